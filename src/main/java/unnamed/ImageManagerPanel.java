package unnamed;

import com.ixsanor.scheduler.attachment.ImageAttachment;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Presents a panel which allows the user to manage images associated with a
 * source.
 */
@SuppressWarnings("serial")
public class ImageManagerPanel
    extends AttachmentListPanel<ImageAttachment>
    implements ItemSource2, Refreshable
{
    // Constants

    private static final String PREV_IMAGE      = "prevImage";
    private static final String NEXT_IMAGE      = "nextImage";
    private static final String PREV_RECEPTACLE = "prevReceptacle";
    private static final String NEXT_RECEPTACLE = "nextReceptaclee";

    private static final String IMAGE_MANAGER_NAME = "ImageManager";
    private static final String EDGE_PROPERTY_SUFFIX = "_imagePanelEdge";

    // Members

    private ImageStrip strip;
    private JSplitPane splitPane;
    private ListDataListener listDataListener;
    private PropertyChangeListener changeListener;
    private ScheduleDocument document;
    private String lastDirectory;

    /**
     * Instantiates this panel, initializing its content.
     * @param document The document to which this panel belongs.
     */
    public ImageManagerPanel(ScheduleDocument document) {
        // The title is passed already translated; the attachment type fixes which lists this panel
        // reads.
        super(ImageAttachment.class, MessageResources.translate("IMAGEMGR_TITLE"),
            document, true, true);

        this.document = document;
        // The UI must be built before the key setup below, which reads strip and the table.
        buildUi();
        finishInitialization();

        // Define a listener with which to synchronize the image strip's contents
        // with the relevant list.
        listDataListener = new ListDataListener() {

            /**
             * Indicate that the images have been modified.
             * {@inheritDoc}
             */
            @Override
            public void contentsChanged(ListDataEvent e) {
                syncImage();
            }

            /**
             * Indicate that the images have been modified.
             * {@inheritDoc}
             */
            @Override
            public void intervalAdded(ListDataEvent e) {
                syncImage();
            }

            /**
             * Indicate that the images have been modified.
             * {@inheritDoc}
             */
            @Override
            public void intervalRemoved(ListDataEvent e) {
                syncImage();
            }
        };
        // Define a listener with which to update the preferred image.
        changeListener = new PropertyChangeListener() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                syncImage();
            }
        };

        // The key bindings and their actions are installed only when the content panel is a
        // JComponent. With any other container the panel has no keyboard navigation.
        Container cp = getContentPanel();
        if (cp instanceof JComponent) {

            JComponent c = (JComponent)cp;
            KeyStroke lr = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
            KeyStroke k1 = KeyStroke.getKeyStroke(KeyEvent.VK_KP_LEFT, 0);
            KeyStroke rr = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
            KeyStroke k2 = KeyStroke.getKeyStroke(KeyEvent.VK_KP_RIGHT, 0);
            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                lr, PREV_IMAGE);

            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                k1, PREV_IMAGE);

            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                rr, NEXT_IMAGE);

            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                k2, NEXT_IMAGE);

            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), PREV_RECEPTACLE);
            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                KeyStroke.getKeyStroke(KeyEvent.VK_KP_UP, 0), PREV_RECEPTACLE);
            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), NEXT_RECEPTACLE);
            SwingUtils.bindKey(c, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
                KeyStroke.getKeyStroke(KeyEvent.VK_KP_DOWN, 0), NEXT_RECEPTACLE);

            // Prevent the bindings from also affecting the table.
            final InputMap inputMap = getTable().getInputMap(
                JComponent.WHEN_FOCUSED);
            // Only the left and right keystrokes are cleared from the table's own map. Swing
            // checks WHEN_FOCUSED bindings before ancestor bindings, so this lets the arrows fall
            // through to image navigation even while the table has focus. Up and down keep the
            // table's own behaviour when the table is focused, and reach the row-moving actions
            // only from other focused descendants.
            SwingUtils.putKeyBinding(inputMap, lr, null);
            SwingUtils.putKeyBinding(inputMap, k1, null);
            SwingUtils.putKeyBinding(inputMap, rr, null);
            SwingUtils.putKeyBinding(inputMap, k2, null);

            // These action names must match the names used in the bindKey calls above, or the keys
            // would do nothing.
            ActionMap actions = ((JComponent)cp).getActionMap();
            actions.put(PREV_IMAGE, strip.getNavigationAction(
                ImageNavigation.PREVIOUS));
            actions.put(NEXT_IMAGE, strip.getNavigationAction(
                ImageNavigation.NEXT));
            actions.put(PREV_RECEPTACLE, new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    moveSelection(false);
                }
            });
            actions.put(NEXT_RECEPTACLE, new AbstractAction() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    moveSelection(true);
                }
            });
        }
    }

    /**
     * Build the GUI, assigning it to this object.
     */
    private final void buildUi() {
        strip = new ImageStrip(true);
        strip.addPropertyChangeListener("imageDescription",
            new PropertyChangeListener() {

                /**
                 * Changes the description of the current image if it
                 * changes in the UI.
                 *
                 * {@inheritDoc}
                 */
                @Override
                public void propertyChange(PropertyChangeEvent e) {
                    ImageItem image = strip.getCurrentImage();
                    if (image != null) {
                        String desc = (String)e.getNewValue();
                        // A cleared description is stored as an empty string, never as null.
                        if (desc == null) {
                            desc = "";
                        }
                        image.setDescription(desc);
                        // Editing a description counts as a document change.
                        document.setDocumentModified(true);
                    }
                }
            }
        );
        // The attachment actions (remove, change, prefer) act on the image selected in the strip.
        setSelectionModel(strip.getSelectionModel());
        JScrollPane scroller = new JScrollPane((Component)getTable());

        DisplayAction addAction = new DisplayAction("IMAGEMGR_ADD_NAME",
            "IMAGEMGR_ADD_TOOLTIP",
            "Document/Doc_New_Document_L.gif") {

            /**
             * Adds an image attachment to the selected source.
             * @param e The event to be responded to.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                addImage();
            }
        };
        addAction.setConvertedValue(DisplayAction.shortNameKey,
            "IMAGEMGR_ADD_SHORT_NAME");
        putAction(AttachmentAction.ADD, addAction);

        DisplayAction removeAction = new DisplayAction("IMAGEMGR_REMOVE_NAME",
            "IMAGEMGR_REMOVE_TOOLTIP",
            "Edit/Edit_Delete_L.gif") {

            /**
             * Removes an image attachment from the selected source.
             * @param e The event to be responded to.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                removeSelected();
            }
        };
        removeAction.setConvertedValue(DisplayAction.shortNameKey,
            "IMAGEMGR_REMOVE_SHORT_NAME");
        putAction(AttachmentAction.REMOVE, removeAction);

        DisplayAction changeAction = new DisplayAction("IMAGEMGR_CHANGE_NAME",
            "IMAGEMGR_CHANGE_TOOLTIP",
            "Document/Doc_Revert_L.gif") {

            /**
             * Changes the selected image attachment for the selected source.
             * @param e The event to be responded to.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                changeSelected();
            }
        };
        changeAction.setConvertedValue(DisplayAction.shortNameKey,
            "IMAGEMGR_CHANGE_SHORT_NAME");
        putAction(AttachmentAction.CHANGE, changeAction);

        DisplayAction preferAction = new DisplayAction("IMAGEMGR_PREFER_NAME",
            "IMAGEMGR_PREFER_TOOLTIP",
            null) {

            /**
             * Marks this attachment as preferred for the source to which it is
             * attached.
             * @param e The event to be responded to.
             */
            @Override
            public void actionPerformed(ActionEvent e) {
                preferSelected();
            }
        };
        preferAction.setConvertedValue(DisplayAction.shortNameKey,
            "IMAGEMGR_PREFER_SHORT_NAME");
        putAction(AttachmentAction.PREFER, preferAction);

        addSourceListener(new PropertyChangeListener() {

            /**
             * Reacts to a change of the selected source.
             * @param e The event to be responded to.
             */
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                // The source listener may receive other properties as well, so only a source
                // change is acted on. The old source is passed along so its listeners can be
                // removed.
                if (e.getPropertyName().equals(AttachmentListPanel.SOURCE_PROPERTY)) {
                    selectionChanged((AttachmentSource)e.getOldValue());
                }
            }
        });

        ActionToolBar sb = new ActionToolBar();
        sb.add(addAction.createButton(ActionAppearance.ICON_ONLY));
        sb.add(changeAction.createButton(ActionAppearance.ICON_ONLY));
        sb.add(removeAction.createButton(ActionAppearance.ICON_ONLY));

        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true,
            scroller, strip);
        // Matching the toolbar's X alignment keeps BoxLayout from offsetting the two stacked
        // children.
        splitPane.setAlignmentX(sb.getAlignmentX());
        // Where the list's and the strip's preferred widths don't fit, they share the room rather
        // than the list keeping only its minimum width.
        splitPane.setResizeWeight(0.5);

        Container cp = getContentPanel();
        // The content is a vertical stack with the toolbar above the table and strip split.
        cp.setLayout(new BoxLayout(cp, BoxLayout.Y_AXIS));
        cp.add(sb);
        cp.add(splitPane);
    }

    /**
     * Records the window, strip and divider settings under the image
     * manager's name.
     */
    public void saveWindowState() {
        WindowPropertyHelper.saveWindow(this, IMAGE_MANAGER_NAME);
        strip.saveStripHeight(IMAGE_MANAGER_NAME);
        // The divider position is stored as a decimal string, for example 240 becomes "240". It is
        // read back through setDividerFromString under the same key.
        UserPreferences.setProperty(IMAGE_MANAGER_NAME + EDGE_PROPERTY_SUFFIX,
            splitPane.getDividerLocation() + "");
    }

    /**
     * Applies the window, strip and divider settings recorded under the image
     * manager's name.
     */
    public void restoreWindowState() {
        WindowPropertyHelper.restoreWindow(this, IMAGE_MANAGER_NAME, new WindowProperties(10, 10, 590, 540));
        strip.restoreStripHeight(IMAGE_MANAGER_NAME);
        // The preference key must be built the same way as the key that stores the divider
        // location, or the saved position would not be found.
        SwingUtils.setDividerFromString(splitPane,
            UserPreferences.getProperty(IMAGE_MANAGER_NAME + EDGE_PROPERTY_SUFFIX));
    }

    /**
     * Indicates that this panel is persistent.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean isPersistent() { return true; }

    /**
     * Provides the list of items which can be added to an item holder.
     * @return The list of items.
     */
    @SuppressWarnings("rawtypes")
    public ArrayList getItems() {
        // Items come in this order: the four attachment actions, a separator, then one navigation
        // item for each ImageNavigation value in enum order.
        ArrayList items = new ArrayList();

        items.add(getAction(AttachmentAction.ADD).createMenuItem(
            ActionAppearance.NAME_ONLY));

        items.add(getAction(AttachmentAction.REMOVE).createMenuItem(
            ActionAppearance.NAME_ONLY));

        items.add(getAction(AttachmentAction.CHANGE).createMenuItem(
            ActionAppearance.NAME_ONLY));

        items.add(getAction(AttachmentAction.PREFER).createMenuItem(
            ActionAppearance.NAME_ONLY));
        items.add(new JToolBar.Separator());

        for (ImageNavigation i : ImageNavigation.values()) {
            items.add(strip.getNavigationAction(i).createMenuItem(
                ActionAppearance.NAME_ONLY));
        }

        return items;
    }

    public void attachmentChanged(
        final ImageAttachment nue,
        final ImageItem old)
    {
        addAttachment(nue);
        // A null old image means there is nothing to select on the strip.
        if (old != null) {
            strip.selectImage(old);
        }
        // The button states are refreshed after the attachment list changes.
        updateButtons();
    }

    /**
     * Selects the holder (a sheet or an element) and, when given, one of its images.
     */
    public void showImages(Attachment2 board, ImageItem image) {
        getTable().selectBoard(board);
        if (image != null) {
            strip.selectImage(image);
        }
    }

    private final void addImage() {
        ImageAttachment nue = chooseImage();
        if (nue != null) {
            addAttachment(nue);
            strip.selectImage(nue);
        }
    }

    private final void removeSelected() {
        // This does nothing when no row is selected.
        if (hasSelection()) {
            removeAttachment();
        }
    }

    private final void preferSelected() {
        // This does nothing when no row is selected.
        if (hasSelection()) {
            makePreferred();
        }
    }

    private final void changeSelected() {
        // The file chooser opens only when there is a selection, and a cancelled or failed choice
        // leaves the attachment unchanged.
        if (hasSelection()) {
            ImageAttachment nue = chooseImage();
            if (nue != null) {
                replaceAttachment(nue);
            }
        }
    }

    private final ImageAttachment chooseImage() {

        // Choose a target file.
        String title = MessageResources.translate("IMAGEMGR_SELECT_TITLE_FORMAT");
        File choice = chooseFile(title, new ImageAttachment.ImageFileFilter(),
            lastDirectory);
        if (choice == null) {
            return null;
        }

        // A bare file name has no parent. In that case the previous folder is kept for the next
        // chooser.
        String parent = choice.getParent();
        if (parent != null) {
            // Note the new folder if it is not null.
            lastDirectory = parent;
        }
        ImageAttachment nue;
        try {
            nue = new ImageAttachment(choice);
        }
        catch (IOException ex) {
            String s = String.format(MessageResources.translate(
                "IMAGEMGR_CANT_READ_FILE"), choice.getName());
            JOptionPane.showMessageDialog(getDialogParent(), s);
            return null;
        }
        // A freshly chosen image starts with no context.
        nue.setOwner((Attachment2)null);

        return nue;
    }

    /**
     * Listeners are detached from the old source's list before being attached to the new one.
     * Otherwise edits to the old list would still call syncImage, which always reads the currently
     * selected source.
     */
    private final void selectionChanged(AttachmentSource old) {
        if (old != null) {
            // Stop listening.
            AttachmentListModel<ImageAttachment> oldList = listFor(old);
            oldList.removeListDataListener(listDataListener);
            oldList.removeChangeListener(changeListener);
        }
        AttachmentSource current = getSelectedSource();
        if (current == null) {
            strip.setModel((ListModel)null);
        }
        else {
            AttachmentListModel<ImageAttachment> observed = listFor(current);

            // Configure image strip with new selection.
            observed.addListDataListener(listDataListener);
            observed.addChangeListener(changeListener);

            strip.setModel(observed);
            // An empty list leaves the strip showing its new model with no row selected and no
            // image added.
            if (strip.getModel().getSize() > 0) {
                strip.setSelectedIndex(0);
                // The strip shows the preferred image, or the first one if none is preferred,
                // rather than the image at index 0.
                strip.focusImage((ImageItem)observed.getPreferredOrFirst());
            }
        }
    }

    private final AttachmentListModel<ImageAttachment> listFor(
        AttachmentSource as)
    {
        // Each source's images come from its board's list for the ImageAttachment type.
        return as.getBoard().getAttachmentList(ImageAttachment.class);
    }

    /**
     * A source must be selected, because listFor dereferences its argument. Any list or preference
     * change also marks the document modified.
     */
    private final void syncImage() {
        document.setDocumentModified(true);
        strip.focusImage((ImageItem)(this
            .listFor(getSelectedSource())
            .getPreferredOrFirst()));
    }

    private final void moveSelection(boolean forward) {
        BoardSelector table = getTable();
        // The step is one row forward or back from the lowest selected row. For example, with row
        // 3 selected, forward gives 4. With 5 rows and row 4 selected, forward gives 5, which
        // fails the bound, so the selection stays put. Backward from row 0 gives -1 and is
        // likewise ignored.
        int sel = table.getMinSelectionRow() + (forward ? 1 : -1);
        if ((sel >= 0) && (sel < table.getRowCount())) {
            table.setSelectionInterval(sel, sel);
            table.scrollRowToVisible(sel);
        }
    }
}
