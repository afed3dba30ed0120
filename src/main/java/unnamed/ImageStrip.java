/*
 * Builds a vertical panel: a split pane with a horizontally scrolling thumbnail list above a
 * larger view of the selected image, then an info panel. Selection and list data changes drive
 * showImage. showImage swaps the current ImageItem and moves the property listener to it. It also
 * fills the labels, starts an asynchronous image load and refreshes the four navigation actions.
 * Those actions call navigate, which only changes the list selection; the selection listener does
 * the rest. In editable mode, edits to the description fire IMAGE_DESCRIPTION_PROPERTY. Otherwise
 * the description is a label kept in step with the item's description property.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.EnumMap;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A widget for viewing images.  Images are displayed in a ThumnailList with
 * the selected item rendered larger.  An information panel displays the
 * selected image's source file and other attributes.
 */
public class ImageStrip extends Box {
    public static final String IMAGE_DESCRIPTION_PROPERTY = "imageDescription";
    /**
     * Appended to a caller-supplied screen prefix to form the preference key for the divider
     * location.
     */
    private static final String IMAGE_STRIP_HEIGHT_SUFFIX = "_imageStripHeight";

    private static final String SOURCE_PATH_LABEL =
            MessageResources.translate("IMAGEDISPLAY_SOURCE_PATH");
    private static final String DESCRIPTION_LABEL =
            MessageResources.translate("IMAGEDISPLAY_DESCRIPTION");

    private static final int STRUT_WIDTH = 5;
    private static final int PREFERRED_HEIGHT_BASE = 64;
    /**
     * Taken from the look-and-feel "ScrollBar.width", falling back to 16 when that is absent or
     * not an Integer; it sizes the list scroller's height.
     */
    private static int scrollBarWidth;

    static {
        Object obj = UIManager.get("ScrollBar.width");

        if(obj instanceof Integer) {
            scrollBarWidth = (Integer)obj;
        } else {
            scrollBarWidth = 16;
        }
    }

    private ThumbnailList list;
    private ImageLabel imageView;
    private JLabel sourcePathLabel;
    private Description descriptionField;
    private JLabel sizeLabel;
    /**
     * Item whose details are shown; null when nothing, or more than one index, is selected.
     */
    private ImageItem currentImage;
    private JSplitPane splitPane;
    /**
     * Ignores events sent while a selection gesture is still adjusting, so showImage runs once per
     * final selection.
     */
    private ListSelectionListener selectionListener =
            new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
            if (!e.getValueIsAdjusting()) {
                updateSelection();
            }
        }
    };

    private ListDataChangeAdapter listDataListener =
            new ListDataChangeAdapter() {
        // A contents change may alter the shown item, so the navigation buttons and the displayed
        // image are both refreshed.
        public void contentsChanged(ListDataEvent e) {
            listChanged(e);
            updateSelection();
        }

        public void listChanged(ListDataEvent e) {
            updateNavButtons((ListModel)e.getSource());
        }
    };

    /**
     * Created lazily by the first addActionListener call.
     */
    private ActionDispatcher actionDispatcher;
    /**
     * Chosen in buildInfoPanel by the editable mode and attached only to the current item.
     */
    private PropertyChangeListener currentImageListener;
    private EnumMap<ImageNavigation, DisplayAction> navigationActions =
            new EnumMap<ImageNavigation, DisplayAction>(
                    ImageNavigation.class);


    public ImageStrip(boolean editable) {
        super(BoxLayout.Y_AXIS);

        navigationActions.put(ImageNavigation.FIRST,
                new NavigationAction("IMAGEDISPLAY_FIRST_IMAGE_NAME",
                        "IMAGEDISPLAY_FIRST_IMAGE_TOOLTIP",
                        "Navigation/Move_First_L.gif",
                        ImageNavigation.FIRST));
        navigationActions.put(ImageNavigation.PREVIOUS,
                new NavigationAction("IMAGEDISPLAY_PREV_IMAGE_NAME",
                        "IMAGEDISPLAY_PREV_IMAGE_TOOLTIP",
                        "Navigation/Move_Previous_L.gif",
                        ImageNavigation.PREVIOUS));
        navigationActions.put(ImageNavigation.NEXT,
                new NavigationAction("IMAGEDISPLAY_NEXT_IMAGE_NAME",
                        "IMAGEDISPLAY_NEXT_IMAGE_TOOLTIP",
                        "Navigation/Move_Next_L.gif",
                        ImageNavigation.NEXT));
        navigationActions.put(ImageNavigation.LAST,
                new NavigationAction("IMAGEDISPLAY_LAST_IMAGE_NAME",
                        "IMAGEDISPLAY_LAST_IMAGE_TOOLTIP",
                        "Navigation/Move_Last_L.gif",
                        ImageNavigation.LAST));

        // All four actions start disabled until a model and a selection enable them.
        for (Iterator<DisplayAction> i =
                navigationActions.values().iterator(); i.hasNext();) {
            i.next().setEnabled(false);
        }

        // Must run after the actions are in the map, because createNavButton looks them up there.
        buildLayout(editable);
    }

    public void saveStripHeight(String screenPrefix) {
        // Stores the divider location as a string, e.g. prefix "main" gives the key
        // "main_imageStripHeight".
        UserPreferences.setProperty(
                (screenPrefix + IMAGE_STRIP_HEIGHT_SUFFIX),
                String.valueOf(splitPane.getDividerLocation()));
    }

    public void restoreStripHeight(String screenPrefix) {
        SwingUtils.setDividerFromString(splitPane,
                UserPreferences.getProperty(
                        screenPrefix + IMAGE_STRIP_HEIGHT_SUFFIX));
    }

    public ListSelectionModel getSelectionModel() {
        return list.getSelectionModel();
    }

    public ListModel getModel() {
        return list.getDataModel();
    }
    
    public void setModel(ListModel model) {
        // Moves the data listener from the old model to the new one so only the installed model
        // notifies this strip, then clears the display.
        ListModel old = list.getDataModel();
        if (old != null) {
            old.removeListDataListener(listDataListener);
        }
        list.setModel(model);
        if (model != null) {
            model.addListDataListener(listDataListener);
        }

        updateNavButtons(model);

        showImage(-1);
    }

    public void setSelectedIndex(int selectedIndex) {
        list.setSelectedIndex(selectedIndex);
    }

    public void focusImage(ImageItem image) {
        list.deselectItem(image);
    }

    public void selectImage(ImageItem image) {
        list.selectItem(image);
    }

    public ImageItem getCurrentImage() {
        return currentImage;
    }

    public void addActionListener(ActionListener listener) {
        // The first call creates the dispatcher and wires one forwarding listener to the list and
        // the image view; later calls only add to the dispatcher.
        if (actionDispatcher == null) {
            actionDispatcher = new ActionDispatcher();

            ActionListener dispatcher = actionDispatcher.asListener(this);

            list.addActionListener(dispatcher);
            imageView.addActionListener(dispatcher);
        }

        actionDispatcher.add(listener);
    }

    public void removeActionListener(ActionListener listener) {
        if (actionDispatcher != null) {
            actionDispatcher.remove(listener);
        }
    }
     
    public String getDescription() {
        return descriptionField.getText();
    }

    public void setDescription(String description) {
        // The description must not be null, since equals is called on it; an equal text is not set
        // again.
        if (!description.equals(descriptionField.getText())) {
            descriptionField.setText(description);
        }
    }

    private final void updateSelection() {
        ListSelectionModel selModel = list.getSelectionModel();
        int selIndex = selModel.getMinSelectionIndex();
        // Shows an image only when exactly one index is selected: a selection of 2..2 shows item
        // 2, while 2..4 or an empty selection (min -1) shows nothing.
        if (selIndex >= 0 && selIndex == selModel.getMaxSelectionIndex()) {
            showImage(selIndex);
        } else {
            showImage(-1);
        }
    }

    /**
     * Handles only FIRST and LAST; showImage sets PREVIOUS and NEXT. For size 3: selIndex 1
     * enables both, and selIndex -1 disables FIRST but enables LAST, since 0 < 3.
     */
    private final void updateNavButtons(ListModel model) {
        int modelSize = model!=null ? model.getSize() : 0;
        int selIndex = list.getSelectedIndex();

        navigationActions.get(
                ImageNavigation.FIRST).setEnabled(
                selIndex > 0 && modelSize > 0);
        navigationActions.get(
                ImageNavigation.LAST).setEnabled(
                selIndex+1 < modelSize && modelSize > 0);
    }

    private final void showImage(int imageIndex) {
        if (currentImage != null) {
            // Detaches the listener from the outgoing item so its later changes no longer reach
            // this strip.
            if (currentImageListener != null) {
                currentImage.removePropertyChangeListener(currentImageListener);
            }
        }
        imageView.setImage(null);
        currentImage = null;

        if (imageIndex < 0) {
            sourcePathLabel.setText("");
            descriptionField.setText("");
            descriptionField.setEnabled(false);
        } else {
            ImageItem listItem =
                    list.getItem(imageIndex);
            sourcePathLabel.setText(listItem.getSourcePath());
            // The text is set while currentImage is still null, so fireDescriptionChanged does not
            // report this as an edit.
            descriptionField.setText(listItem.getDescription());
            descriptionField.setEnabled(true);

            if (currentImageListener != null) {
                listItem.addPropertyChangeListener(currentImageListener);
            }
            currentImage = listItem;
            // Shows a blank placeholder until the load callback delivers the pixels.
            imageView.setImage(BlankImage.EMPTY);
            // A new callback is registered on each showing; the identity check drops results for
            // an item no longer shown, e.g. a load finishing after the user has moved on.
            currentImage.addImageListener(new ImageCallback() {
                public void imageLoaded(ImageItem image, Image imageData) {
                    if (image == currentImage) {
                        imageView.setImage(imageData);
                    }
                }
            });
        }
        updateSizeLabel();

        ListModel model = list.getModel();
        // PREVIOUS needs an index above 0, and NEXT needs one below the last. For size 4, index 3
        // enables PREVIOUS only, and index -1 disables both.
        navigationActions.get(
                ImageNavigation.PREVIOUS).setEnabled(imageIndex>0);
        navigationActions.get(
                ImageNavigation.NEXT).setEnabled(
                imageIndex>=0 && imageIndex<model.getSize()-1);

        updateNavButtons(model);
    }

    private final void updateSizeLabel() {
        // The size label exists only in editable mode; the size is formatted by PageTimeUtil with
        // a "B" suffix.
        if (sizeLabel != null) {
            if (currentImage != null) {
                sizeLabel.setText(PageTimeUtil.formatSize(
                        currentImage.getSize())+"B");
            } else {
                sizeLabel.setText("");
            }
        }
    }

    public void navigate(ImageNavigation position) {
        // Changes only the selection; the selection listener then updates the view. NEXT with no
        // selection (-1) picks index 0, while NEXT on the last item or PREVIOUS at 0 does nothing.
        int selIndex = list.getSelectedIndex();
        ListModel model = list.getModel();
        int modelSize = model!=null ? model.getSize() : 0;

        if (position!=null){
            switch (position) {
                case FIRST:
                    if (modelSize>0) list.setSelectedIndex(0);
                    break;
                case NEXT:
                    if (selIndex+1<modelSize) list.setSelectedIndex(selIndex+1);
                    break;
                case PREVIOUS:
                    if (selIndex>0) list.setSelectedIndex(selIndex-1);
                    break;
                case LAST:
                    if (modelSize>0) list.setSelectedIndex(modelSize-1);
                    break;
                default:
                    break;
            }
        }
    }

    public DisplayAction getNavigationAction(ImageNavigation currentPosition) {
        return navigationActions.get(currentPosition);
    }

    private static KeyStroke keyStroke(int keyCode) {
        // A key-press stroke with no modifiers.
        return KeyStroke.getKeyStroke(keyCode, 0, false);
    }

    private final void buildLayout(boolean editable) {
        list= new ThumbnailList();
        list.addSelectionListener(selectionListener);

        imageView = new ImageLabel();

        Component infoPanel = buildInfoPanel(editable);

        Box corner = new Box(BoxLayout.X_AXIS);
        corner.add(createNavButton(ImageNavigation.FIRST,
                "Navigation/Move_First_VS"));
        corner.add(createNavButton(ImageNavigation.PREVIOUS,
                "Navigation/Move_Prev_VS"));
        corner.add(createNavButton(ImageNavigation.NEXT,
                "Navigation/Move_Next_VS"));
        corner.add(createNavButton(ImageNavigation.LAST,
                "Navigation/Move_Last_VS"));

        JScrollPane listScroller = new CornerScrollPane(list) {
            public Dimension getMinimumSize() {
                Dimension ps = super.getMinimumSize();

                // The height is fixed and the width comes from the superclass: the minimum is
                // scroll bar width + 32, and the preferred is scroll bar width + 64, e.g. 80 with
                // the fallback width of 16.
                ps.height = ImageStrip.getScrollBarWidth() + 32;

                return ps;
            }

            public Dimension getPreferredSize() {
                Dimension ps = super.getPreferredSize();

                ps.height = ImageStrip.getScrollBarWidth() +
                        PREFERRED_HEIGHT_BASE;

                return ps;
            }
        };
        final JViewport viewPort = listScroller.getViewport();
        viewPort.setBackground(Color.WHITE);

        viewPort.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click on the viewport clears the selection and, if listeners exist, forwards
                // an event with the viewport as source and an empty command.
                list.clearSelection();

                if(actionDispatcher != null) {
                    // We have an action listener, have it process it ...
                    actionDispatcher.sendEvent(new CloneableActionEvent(
                            viewPort, "", e));
                }
            }
        });

        // The lower-left corner holds the four navigation buttons.
        listScroller.setCorner(JScrollPane.LOWER_LEFT_CORNER, corner);
        listScroller.setHorizontalScrollBarPolicy(
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // The second argument turns on continuous layout while the divider is dragged.
        splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,
                listScroller, new JScrollPane(imageView));

        // Aligns the split pane with the info panel so the vertical box lines them up.
        splitPane.setAlignmentX(infoPanel.getAlignmentX());

        add(splitPane);
        add(infoPanel);
    }

    private final Component buildInfoPanel(boolean editable) {
        final JLabel sourcePathPrompt = new JLabel(SOURCE_PATH_LABEL);

        sourcePathLabel = new JLabel(" ");

        Box top = new Box(BoxLayout.X_AXIS);
        top.add(sourcePathPrompt);
        top.add(Box.createHorizontalStrut(STRUT_WIDTH));
        top.add(sourcePathLabel);
        top.setAlignmentX(0.0F);
        final JLabel descriptionPrompt = new JLabel(DESCRIPTION_LABEL);
        // Read-only mode uses a label that follows the item's "description" property. Editable
        // mode uses a text field whose edits are reported, with the item listener tracking only
        // "dataLength" for the size label.
        if (!editable) {
            descriptionField = new DescriptionLabel();

            currentImageListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("description")) {
                        setDescription(currentImage.getDescription());
                    }
                }
            };
        } else {
            DescriptionField tmp = new DescriptionField();
            descriptionField = tmp;
            tmp.getDocument().addDocumentListener(new DocumentChangeAdapter() {
                public void documentChanged(DocumentEvent e) {
                    // Runs on every document change, including setDescription calls while an item
                    // is shown.
                    fireDescriptionChanged();
                }
            });

            currentImageListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("dataLength")) {
                        updateSizeLabel();
                    }
                }
            };
        }
        Box bottom = new Box(BoxLayout.X_AXIS);
        bottom.add(descriptionPrompt);
        bottom.add(Box.createHorizontalStrut(STRUT_WIDTH));
        // The cast is needed because Description is not a Component type; both implementations are
        // components.
        bottom.add((Component)descriptionField);
        if (editable) {
             sizeLabel = new JLabel(" ");
             bottom.add(Box.createHorizontalStrut(10));
             bottom.add(sizeLabel);
        }

        bottom.setAlignmentX(0.0F);


        Box info = new Box(BoxLayout.Y_AXIS) {
            // A minimum width of 0 lets the surrounding layout shrink the panel below its text
            // width.
            public Dimension getMinimumSize() {
                Dimension pref = super.getMinimumSize();
                pref.width = 0;

                return pref;
            }
        };
        // The description row is added above the source path row.
        info.add(bottom);
        info.add(top);
        return info;
    }

    private final AbstractButton createNavButton(ImageNavigation nDirection,
            String iconPath) {
        // The button is built from the shared action, so enabling or disabling the action also
        // affects the button.
        return navigationActions.get(nDirection).createIconButton(
                ActionAppearance.ICON_ONLY, iconPath);
    }

    /**
     * These static accessors expose private members and methods of a given strip to other code in
     * the package.
     */
    public static void updateSelectionOf(ImageStrip strip) {
        strip.updateSelection();
    }

    public static void updateNavButtonsOf(ImageStrip strip, ListModel model) {
        strip.updateNavButtons(model);
    }

    public static int getScrollBarWidth() {
        return scrollBarWidth;
    }

    public static ThumbnailList getList(ImageStrip imageStrip) {
        return imageStrip.list;
    }

    public static ActionDispatcher getActionDispatcher(
            ImageStrip imageStrip) {
        return imageStrip.actionDispatcher;
    }

    public static ImageItem getCurrentImageOf(ImageStrip imageStrip) {
        return imageStrip.currentImage;
    }

    public static void fireDescriptionChangedOf(ImageStrip imageStrip) {
        imageStrip.fireDescriptionChanged();
    }

    public static void updateSizeLabelOf(ImageStrip imageStrip) {
        imageStrip.updateSizeLabel();
    }

    public static ImageLabel getImageViewOf(ImageStrip imageStrip) {
        return imageStrip.imageView;
    }

    private final void fireDescriptionChanged() {
        if (currentImage!=null) {
            // An old value of null makes the change event fire even when the description text is
            // unchanged.
            firePropertyChange(IMAGE_DESCRIPTION_PROPERTY, null,
                    getDescription());
        }
    }

    private static interface Description {
        public String getText();
        public void setText(String text);
        public void setEnabled(boolean isEnabled);
    }

    private static class DescriptionField
            extends JTextField implements Description {
        public Dimension getMaximumSize()
        {
            // Pins the maximum height to the minimum so BoxLayout stretches the field only
            // horizontally.
            Dimension first = super.getMaximumSize();
            Dimension prefFirst = getMinimumSize();
            first.height =   prefFirst.height;
            return  first;
        }

    }

    private static class DescriptionLabel
            extends JLabel implements Description {
    }

    /**
     * Each action carries its direction and moves the selection through navigate when performed.
     */
    private class NavigationAction extends DisplayAction {
        private ImageNavigation position;

        public NavigationAction(String actionNameKey,
                String actionDescriptionKey, String iconPath,
                ImageNavigation position) {
            super(actionNameKey, actionDescriptionKey, iconPath);
            
            this.position = position;
        }
        
        public void actionPerformed(ActionEvent e) {
            navigate(position);
        }
    }
}
