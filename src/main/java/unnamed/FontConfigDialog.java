/*
 * Shows a modal dialog for editing text-field font and colours, panel colours, or both, and hands
 * the edited settings back to the caller. Each static entry method builds a dialog, shows it, and
 * blocks until Cancel or Accept hides it. The constructor copies the settings into the static
 * activeSettings, and every handler writes there and refreshes a preview. Accept stores
 * activeSettings into the static editBuffer, and the entry method then returns a clone from
 * editBuffer. All three static fields are overwritten on each call, so the handlers always act on
 * the most recent dialog.
 */
package unnamed;

import com.ep.xdiscclient.ui.EPUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class FontConfigDialog extends JDialog
	{
		/**
		 * The dialog most recently built by an entry method; the Cancel and Accept handlers hide
		 * the dialog through this field rather than through the instance that registered them.
		 */
		private static FontConfigDialog currentDialog = null;
		/**
		 * Result slot read by the entry methods after the modal dialog returns; it starts as a
		 * fresh UiDefaults and is replaced by whatever Accept stores.
		 */
		private static UiDefaults editBuffer = new UiDefaults();
		/**
		 * Working copy rebuilt by every constructor call and edited by every handler; getFontSize
		 * also falls back to its field font size.
		 */
		private static UiDefaults activeSettings = new UiDefaults();
		
		/**
		 * Created only when the fonts section is built, and read only by handlers that are
		 * registered under that same flag.
		 */
		private JList fontList;
		
		/**
		 * Blocks until the modal dialog closes; Cancel leaves editBuffer as it was, so a copy of
		 * the caller's settings is returned.
		 */
		public static UiDefaults editUiSettings(Component parent, UiDefaults defaults)
			{
				// Resolves the window that will own the modal dialog; Swing falls back to its
				// shared owner frame when the component has no Frame ancestor.
				Frame parentFrame = JOptionPane.getFrameForComponent(parent);
				// The clone becomes the Cancel result, because a Cancel leaves editBuffer
				// untouched until the return below.
				editBuffer = (UiDefaults) defaults.clone();
				// Both flags are true, so the panel previews and the field font controls are shown
				// together.
				currentDialog = new FontConfigDialog(parentFrame, "EP UserInterface Configuration", defaults, true, true);
				currentDialog.setLocationRelativeTo(parent);
				currentDialog.setVisible(true);
				// Reached only after the dialog is hidden, because the constructor makes it modal.
				return (UiDefaults) editBuffer.clone();
			}
		
		public static FieldDefaults editFieldSettings(Component parent, FieldDefaults defaults)
			{
				Frame parentFrame = JOptionPane.getFrameForComponent(parent);
				// The dialog edits a copy, so on Cancel the caller's unchanged values come back.
				editBuffer.fieldDefaults = defaults;
				// Only the fields section is shown, but the constructor still clones editBuffer's
				// panelDefaults, so that part has to be present in editBuffer.
				currentDialog = new FontConfigDialog(parentFrame, "EP Field Configuration", editBuffer, false, true);
				currentDialog.setLocationRelativeTo(parent);
				currentDialog.setVisible(true);
				// After Accept, editBuffer is the activeSettings object, so this clones the edited
				// field defaults. After Cancel, it clones the caller's own object.
				return (FieldDefaults) editBuffer.fieldDefaults.clone();
			}
		
		public static PanelDefaults editPanelSettings(Component parent, PanelDefaults defaults)
			{
				Frame parentFrame = JOptionPane.getFrameForComponent(parent);
				// Replaces only the panel part of the shared editBuffer; its field part keeps
				// whatever the previous call left there.
				editBuffer.panelDefaults = defaults;
				// Panels only: fonts is false, so no font list, sample field or field colour
				// buttons are built.
				currentDialog = new FontConfigDialog(parentFrame, "EP Panel Configuration", editBuffer, true, false);
				currentDialog.setLocationRelativeTo(parent);
				currentDialog.setVisible(true);
				return (PanelDefaults) editBuffer.panelDefaults.clone();
			}
		
		private FontConfigDialog(Frame parentFrame, String title, UiDefaults defaults, boolean panels, boolean fonts)
			{
				// The true modal flag is what makes setVisible(true) in the entry methods block
				// until Cancel or Accept.
				super(parentFrame, title, true);
				
				// Every colour and font handler below writes into this copy, not into the caller's
				// objects.
				activeSettings = (UiDefaults) defaults.clone();
				// The nested defaults are cloned explicitly here, on top of the outer clone.
				activeSettings.fieldDefaults = (FieldDefaults) defaults.fieldDefaults.clone();
				activeSettings.panelDefaults = (PanelDefaults) defaults.panelDefaults.clone();
			
				String sampleText = "Sample text field";
				// The preview later selects this word so that the selection colours are visible.
				// In "Sample text field" it starts at index 7, so the caret goes to 7 and is
				// dragged to 11.
				String highlighText = "text";
				final TrimmingTextField sampleField = new TrimmingTextField(sampleText);
				FocusPanel panel1 = new FocusPanel("SELECTED panel");
				FocusPanel panel1a = new FocusPanel("non selected panel");
				// Starts out showing the current field font size; getFontSize reads it back on
				// focus loss, list click and Accept.
				final TrimmingTextField fontSizeBox = new TrimmingTextField(String.valueOf(FontConfigDialog.activeSettings.fieldDefaults.font.getSize()), 4);
				// Built in every mode but filled and added to the content pane only when fonts is
				// true.
				final FocusPanel fieldsPanel = new FocusPanel("Fields");
				final JPanel fontPanel = new JPanel();
				// panel1a previews the dark (non-selected) colours and panel1 previews the normal
				// ones, which the buttons label "Selected".
				if (panels)
					{
						panel1a.setForeground(FontConfigDialog.activeSettings.panelDefaults.darkForegroundColor);
						panel1a.setBackground(FontConfigDialog.activeSettings.panelDefaults.darkBackgroundColor);
						panel1.setForeground(FontConfigDialog.activeSettings.panelDefaults.foregroundColor);
						panel1.setBackground(FontConfigDialog.activeSettings.panelDefaults.backgroundColor);
					}
				if (fonts)
					{
						sampleField.setText(sampleText);
						int hlbegin = sampleText.indexOf(highlighText);
						sampleField.setCaretPosition(hlbegin);
						sampleField.moveCaretPosition(hlbegin + highlighText.length());
						// A mouse click on the preview then does not pull focus into it.
						sampleField.setRequestFocusEnabled(false);
						sampleField.setFont(FontConfigDialog.activeSettings.fieldDefaults.font);
						sampleField.setForeground(FontConfigDialog.activeSettings.fieldDefaults.foregroundColor);
						sampleField.setBackground(FontConfigDialog.activeSettings.fieldDefaults.backgroundColor);
						sampleField.setSelectionColor(FontConfigDialog.activeSettings.fieldDefaults.selectionBackground);
						sampleField.setSelectedTextColor(FontConfigDialog.activeSettings.fieldDefaults.selectionForeground);
						fontSizeBox.addFocusListener(new FocusAdapter() 
							{
								// Snapshot of the trimmed box text at focus gain, compared against
								// the text on focus loss.
								public String previousText = null;
								@Override
								public void focusGained(FocusEvent e)
									{
										previousText = fontSizeBox.getText().trim();
									}
		                
								@Override
								public void focusLost(FocusEvent e)
									{
										// The size is applied only when it changed while focused.
										// A non-numeric entry keeps the current size.
										if (!previousText.equals(fontSizeBox.getText().trim()))
											{
												String fontName = sampleField.getFont().getFontName();
												// Keeps the sample's current font family, forces
												// PLAIN style, and takes the size from the box.
												FontConfigDialog.getActiveSettings().fieldDefaults.font = new Font(fontName, Font.PLAIN, getFontSize(fontSizeBox));
												sampleField.setFont(FontConfigDialog.getActiveSettings().fieldDefaults.font);
												// revalidate lets the layout react to the field's
												// new preferred size before the repaint.
												sampleField.revalidate();
												sampleField.repaint();
											}
									}
							});				
					}

		    final FocusPaintButton cancelButton = new FocusPaintButton("Cancel");
				cancelButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								// Only hides the dialog; editBuffer is left alone, so the entry
								// method returns the value it had before the dialog opened.
								FontConfigDialog.getCurrentDialog().setVisible(false);
							}
					});
				final FocusPaintButton acceptButton = new FocusPaintButton("Accept");
				acceptButton.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
							{
								if (fonts)
									{
										// With a family selected in the list, Accept rebuilds the
										// font from that family and the size box. With none
										// selected, the font set by the earlier handlers stands.
										String selectedFont = (String) getFontList(FontConfigDialog.this).getSelectedValue();
										if (selectedFont != null)
											FontConfigDialog.getActiveSettings().fieldDefaults.font = new Font(selectedFont, Font.PLAIN, getFontSize(fontSizeBox));
									}
								// editBuffer now refers to the activeSettings object itself; the
								// entry methods take their clone from it after the dialog closes.
								FontConfigDialog.setEditBuffer(FontConfigDialog.getActiveSettings());
								FontConfigDialog.getCurrentDialog().setVisible(false);
							}
					});
				final FocusPaintButton foregroundButton = new FocusPaintButton("Foreground");
				final FocusPaintButton backgroundButton = new FocusPaintButton("Background");
				final FocusPaintButton selectionForegroundButton = new FocusPaintButton("Selected FG");
				final FocusPaintButton selectionBackgroundButton = new FocusPaintButton("Selected BG");
				final ThemedCheckBox antHighlight = new ThemedCheckBox("Ant Highlighting");
				if (fonts)
					{
						antHighlight.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										// Stores the check box state in the working copy straight
										// away; it takes effect only once Accept copies the
										// settings out.
										FontConfigDialog.getActiveSettings().fieldDefaults.underlined = ((ThemedCheckBox) e.getSource()).isSelected();
										
										// Echoes each toggle to standard error.
										System.err.println("Ant Highlighting=" +  FontConfigDialog.getActiveSettings().fieldDefaults.underlined);
									}
							});
						foregroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										// showDialog returns null when the chooser is cancelled.
										// The stored colour changes only on a real choice, while
										// the preview is re-applied either way.
										Color color = JColorChooser.showDialog(null, "Foreground color?", FontConfigDialog.getActiveSettings().fieldDefaults.foregroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().fieldDefaults.foregroundColor = color;
										sampleField.setForeground(FontConfigDialog.getActiveSettings().fieldDefaults.foregroundColor);
										sampleField.repaint();
									}
							});
						backgroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										Color color = JColorChooser.showDialog(null, "Background color?", FontConfigDialog.getActiveSettings().fieldDefaults.backgroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().fieldDefaults.backgroundColor = color;
										sampleField.setBackground(FontConfigDialog.getActiveSettings().fieldDefaults.backgroundColor);
										sampleField.repaint();
									}
							});
						selectionForegroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										// The selection colours take effect on the text selected
										// in the constructor, so the preview shows them at once.
										Color color = JColorChooser.showDialog(null, "Selected Foreground color?", FontConfigDialog.getActiveSettings().fieldDefaults.selectionForeground);
										if (color != null)
											FontConfigDialog.getActiveSettings().fieldDefaults.selectionForeground = color;
										sampleField.setSelectedTextColor(FontConfigDialog.getActiveSettings().fieldDefaults.selectionForeground);
										sampleField.repaint();
									}
							});
						selectionBackgroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										Color color = JColorChooser.showDialog(null, "Selected Background color?", FontConfigDialog.getActiveSettings().fieldDefaults.selectionBackground);
										if (color != null)
											FontConfigDialog.getActiveSettings().fieldDefaults.selectionBackground = color;
										sampleField.setSelectionColor(FontConfigDialog.getActiveSettings().fieldDefaults.selectionBackground);
										sampleField.repaint();
									}
							});
					}
				FocusPaintButton panelForegroundButton = new FocusPaintButton("Foreground");
				FocusPaintButton panelBackgroundButton = new FocusPaintButton("Background");
				FocusPaintButton panelSelectionForegroundButton = new FocusPaintButton("Selected FG");
				FocusPaintButton panelSelectionBackgroundButton = new FocusPaintButton("Selected BG");
				if (panels)
					{
						panelForegroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										// The panel "Foreground" and "Background" buttons edit the
										// dark colour pair, previewed on panel1a.
										Color color = JColorChooser.showDialog(null, "Foreground color?", FontConfigDialog.getActiveSettings().panelDefaults.darkForegroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().panelDefaults.darkForegroundColor = color;
										panel1a.setForeground(FontConfigDialog.getActiveSettings().panelDefaults.darkForegroundColor);
										panel1a.repaint();
									}
							});
						panelBackgroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										Color color = JColorChooser.showDialog(null, "Background color?", FontConfigDialog.getActiveSettings().panelDefaults.darkBackgroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().panelDefaults.darkBackgroundColor = color;
										panel1a.setBackground(FontConfigDialog.getActiveSettings().panelDefaults.darkBackgroundColor);
										panel1a.repaint();
									}
							});
						panelSelectionForegroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										// The "Selected" buttons edit the normal foregroundColor
										// and backgroundColor pair, previewed on panel1.
										Color color = JColorChooser.showDialog(null, "Selected Foreground color?", FontConfigDialog.getActiveSettings().panelDefaults.foregroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().panelDefaults.foregroundColor = color;
										panel1.setForeground(FontConfigDialog.getActiveSettings().panelDefaults.foregroundColor);
										panel1.repaint();
									}
							});
						panelSelectionBackgroundButton.addActionListener(new ActionListener()
							{
								public void actionPerformed(ActionEvent e)
									{
										Color color = JColorChooser.showDialog(null, "Selected Background color?", FontConfigDialog.getActiveSettings().panelDefaults.backgroundColor);
										if (color != null)
											FontConfigDialog.getActiveSettings().panelDefaults.backgroundColor = color;
										panel1.setBackground(FontConfigDialog.getActiveSettings().panelDefaults.backgroundColor);
										panel1.repaint();
									}
							});
					}	
				// Makes Enter in the dialog trigger Accept through the root pane.
				getRootPane().setDefaultButton(acceptButton);
				if (fonts)
					{
						// Every font family installed in the local graphics environment, listed in
						// the order that environment returns them.
						String[] fontNames = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
						fontList = new JList(fontNames);
						// A contiguous range can be selected, but getSelectedValue returns only
						// the first selected family.
						fontList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
						fontList.addMouseListener(new MouseAdapter()
							{
				        @Override
				        public void mouseClicked(MouseEvent e)
				        	{
												// A click previews the chosen family at once, using
												// the size box the same way Accept does.
												String selectedFont = (String) getFontList(FontConfigDialog.this).getSelectedValue();
												// An empty or non-numeric size box keeps the current
												// size.
												if (selectedFont != null)
													FontConfigDialog.getActiveSettings().fieldDefaults.font = new Font(selectedFont, Font.PLAIN, getFontSize(fontSizeBox));
												// Runs even with no selection, which just re-applies
												// the current font to the preview.
												sampleField.setFont(FontConfigDialog.getActiveSettings().fieldDefaults.font);
												sampleField.repaint();
				        	}
				      });
						JScrollPane fontPane = new JScrollPane(fontList);
						// Fixes the list viewport at 250 by 80 pixels, both as its preferred and
						// as its minimum size.
						fontPane.setPreferredSize(new Dimension(250, 80));
						fontPane.setMinimumSize(new Dimension(250, 80));
						// Left alignment keeps the list flush with its label inside the vertical
						// BoxLayout.
						fontPane.setAlignmentX(Component.LEFT_ALIGNMENT);
						fontPanel.setLayout(new BoxLayout(fontPanel, BoxLayout.Y_AXIS));
						JLabel listLabel = new JLabel("Available Fonts:");
						// Ties the label to the list for accessibility.
						listLabel.setLabelFor(fontList);
						fontPanel.add(listLabel);
						fontPanel.add(Box.createRigidArea(new Dimension(0, 5)));
						fontPanel.add(fontPane);
						fontPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
						fieldsPanel.setLayout(new BoxLayout(fieldsPanel, BoxLayout.Y_AXIS));
						fieldsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
						fieldsPanel.add(antHighlight);
						fieldsPanel.add(foregroundButton);
						fieldsPanel.add(backgroundButton);
						fieldsPanel.add(selectionForegroundButton);
						fieldsPanel.add(selectionBackgroundButton);
						fieldsPanel.add(Box.createVerticalStrut(10));
						fieldsPanel.add(new JLabel("Font Size:"));
						fieldsPanel.add(fontSizeBox);
						EPUI.equalizeButtonSizes(fieldsPanel, EPUI.SIZE_SEPARATE);
					}
				// Always built, but only given buttons and added to the content pane when panels
				// is true.
				FocusPanel panelsPanel = new FocusPanel("Panels");
				if (panels)
					{
						panelsPanel.setLayout(new BoxLayout(panelsPanel, BoxLayout.Y_AXIS));
						panelsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
						panelsPanel.add(panelForegroundButton);
						panelsPanel.add(panelBackgroundButton);
						panelsPanel.add(panelSelectionForegroundButton);
						panelsPanel.add(panelSelectionBackgroundButton);
						EPUI.equalizeButtonSizes(panelsPanel, EPUI.SIZE_SEPARATE);
					}
				JPanel buttonPanel = new JPanel();
				buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
				buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				buttonPanel.add(Box.createHorizontalGlue());
				buttonPanel.add(cancelButton);
				buttonPanel.add(Box.createHorizontalStrut(5));
				buttonPanel.add(acceptButton);
				EPUI.equalizeButtonSizes(buttonPanel, EPUI.SIZE_SEPARATE);
				JPanel upperPanel = new JPanel();
				upperPanel.setLayout(new BoxLayout(upperPanel, BoxLayout.Y_AXIS));
				// The content pane holds the previews at NORTH, panel buttons at EAST, field
				// controls at WEST, the font list at CENTER and Cancel/Accept at SOUTH.
				if (panels)
					{
						upperPanel.add(panel1a);
						upperPanel.add(Box.createVerticalStrut(10));
						upperPanel.add(panel1);
						upperPanel.add(Box.createVerticalStrut(10));
					}
				if (fonts)
					upperPanel.add(sampleField);
				upperPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
				Container cp = getContentPane();
				cp.add(upperPanel, BorderLayout.NORTH);
				if (panels)
					cp.add(panelsPanel, BorderLayout.EAST);
				if (fonts)
					{
						cp.add(fieldsPanel, BorderLayout.WEST);
						cp.add(fontPanel, BorderLayout.CENTER);
					}
				cp.add(buttonPanel, BorderLayout.SOUTH);
				// Sizing the dialog here gives the entry methods' setLocationRelativeTo a real
				// size to centre.
				pack();
				cancelButton.requestFocus();
			}

		/**
		 * Static accessors through which the anonymous handlers reach the shared fields and the
		 * dialog's font list.
		 */
		public static UiDefaults getActiveSettings() { return FontConfigDialog.activeSettings; }
		public static FontConfigDialog getCurrentDialog() { return FontConfigDialog.currentDialog; }
		public static JList getFontList(FontConfigDialog dialog) { return dialog.fontList; }
		/**
		 * Stores the reference itself, without cloning, and returns it.
		 */
		public static UiDefaults setEditBuffer(UiDefaults buffer) { FontConfigDialog.editBuffer = buffer; return FontConfigDialog.editBuffer; }

		/** The size typed in the box, or the current font's size when the box holds no number. */
		private static int getFontSize(TrimmingTextField box)
			{
				try
					{
						return Integer.parseInt(box.getText().trim());
					}
				catch (NumberFormatException e)
					{
						return FontConfigDialog.activeSettings.fieldDefaults.font.getSize();
					}
			}
	}
