package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Rectangle;

import javax.swing.BoxLayout;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * Root pane that places a status bar below the content pane.
 */
public class StatusRootPane extends JRootPane {
    private static final Color BACKGROUND_COLOR = new Color(240, 240, 240);

    private BasePanel statusBar;

    private Container contentHolder;

    public StatusRootPane() {
        // When the desktop has a focused component, it is wrapped in a panel together with the
        // status bar; otherwise the status bar goes straight into the layered pane.
        Component component = SchedulerApp.getViewManager().createResizeSpacer();
        if (component == null) {
            contentHolder = layeredPane;
        } else {
            contentHolder = new JPanel();
            contentHolder.setBackground(BACKGROUND_COLOR);
            contentHolder.setLayout(new BoxLayout(contentHolder, BoxLayout.X_AXIS));
            contentHolder.add(component);
            layeredPane.add(contentHolder, JLayeredPane.FRAME_CONTENT_LAYER);
        }

        setStatusBar(createStatusBar());
    }

    /**
     * Sets a status bar to <code>statusBar</code>.
     *
     * @param statusBar2 a status bar
     */
    public void setStatusBar(BasePanel statusBar2) {
        // The old bar is removed only if it is still in contentHolder, so a bar moved elsewhere is
        // left in place.
        if (this.statusBar != null && this.statusBar.getParent() == contentHolder) {
            contentHolder.remove(this.statusBar);
        }
        this.statusBar = statusBar2;
        if (this.statusBar != null) {
            // Added at index 0 with FRAME_CONTENT_LAYER as the constraint, so it sits at the front
            // of the holder.
            contentHolder.add(this.statusBar, JLayeredPane.FRAME_CONTENT_LAYER, 0);
        }
    }

    /**
     * Returns the status bar.
     *
     * @return a status bar at which <code>null</code> is returned if a status
     * bar isn't being be presented to this root pane
     */
    public BasePanel getStatusBar() {
        return statusBar;
    }

    /**
     * Returns root layout to put all components and a status bar.
     *
     * @return a root layout to put all components and a status bar
     */
    public LayoutManager createRootLayout() {
        return new PaneLayout();
    }

    public BasePanel createStatusBar() {
        return new BasePanel();
    }

    /**
     * Returns <code>statusBar</code> object.
     *
     * @param rootPane a root pane
     * @return <code>statusBar</code> object
     */
    public static BasePanel statusBarOf(StatusRootPane rootPane) {
        return rootPane.statusBar;
    }

    public static Container contentHolderOf(StatusRootPane rootPane) {
        return rootPane.contentHolder;
    }

    /**
     * Returns <code>layeredPane</code> object.
     *
     * @param rootPane a root pane
     * @return <code>layeredPane</code> object
     */
    public static JLayeredPane layeredPaneOf(StatusRootPane rootPane) {
        return rootPane.layeredPane;
    }

    /**
     * Returns <code>contentPane</code> object.
     *
     * @param rootPane a root pane
     * @return <code>contentPane</code> object
     */
    public static Container contentPaneOf(StatusRootPane rootPane) {
        return rootPane.contentPane;
    }

    public static Container contentPaneForBounds(StatusRootPane rootPane) {
        return rootPane.contentPane;
    }

    /**
     * Root layout that also reserves room for the status bar below the content pane.
     */
    protected class PaneLayout extends RootLayout {
        public PaneLayout() {
            super();
        }

        /**
         * The preferred size of a JRootPane is the size of the insets, menu bar,
         * status bar and contentPane.
         *
         * @param container a container to be laid out
         * @return a Dimension object containing the preferred size
         */
        public Dimension preferredLayoutSize(Container container) {
            Dimension preferredSize = super.preferredLayoutSize(container);

            // A status bar that is null or hidden adds nothing; when shown, its height is stacked
            // under the content and the width is the larger of the two.
            if (statusBarOf(StatusRootPane.this) != null && statusBarOf(StatusRootPane.this).isVisible()) {
                Dimension statusBarPreferredSize = statusBarOf(StatusRootPane.this).getPreferredSize();

                preferredSize = new Dimension(Math.max(preferredSize.width, statusBarPreferredSize.width),
                        preferredSize.height + statusBarPreferredSize.height);
            }

            return preferredSize;
        }

        /**
         * The minimum size of a JRootPane is the size of the insets, menubar
         * statusbar and contentPane minimum sizes.
         *
         * @param container a container to be laid out
         * @return a Dimension object containing the minimum size
         */
        public Dimension minimumLayoutSize(Container container) {
            Dimension minimumSize = super.minimumLayoutSize(container);

            if (statusBarOf(StatusRootPane.this) != null && statusBarOf(StatusRootPane.this).isVisible()) {
                Dimension statusBarMinimumSize = statusBarOf(StatusRootPane.this).getMinimumSize();

                minimumSize = new Dimension(Math.max(minimumSize.width, statusBarMinimumSize.width),
                        minimumSize.height + statusBarMinimumSize.height);
            }

            return minimumSize;
        }

        /**
         * The maximum size for a JRootPane is the size of the insets, menubar
         * statusbar and contentPane maximum sizes.
         *
         * @param container a container to be laid out
         * @return a Dimension object containing the maximum size
         */
        public Dimension maximumLayoutSize(Container container) {
            Dimension maxSize = super.maximumLayoutSize(container);

            if (statusBarOf(StatusRootPane.this) != null && statusBarOf(StatusRootPane.this).isVisible()) {
                Dimension statusBarMaximumSize = statusBarOf(StatusRootPane.this).getMaximumSize();

                maxSize = new Dimension(Math.max(maxSize.width, statusBarMaximumSize.width),
                        maxSize.height + statusBarMaximumSize.height);
            }

            return maxSize;
        }

        /**
         * Lays out the root pane, then takes the status bar's preferred height
         * from the bottom of the content pane and places the status bar there.
         *
         * @param container a container to be laid out
         */
        public void layoutContainer(Container container) {
            super.layoutContainer(container);

            // In layered-pane mode the status bar itself is placed; otherwise the whole holder
            // panel is placed.
            Container statusBarParent = (contentHolderOf(StatusRootPane.this) == layeredPaneOf(StatusRootPane.this)) ?
                    statusBarOf(StatusRootPane.this) : contentHolderOf(StatusRootPane.this);

            if (statusBarParent != null)
                if (statusBarParent.isVisible()) {
                    int statusBarHeight = statusBarParent.getPreferredSize().height;
                    Rectangle containerBounds = contentPaneOf(StatusRootPane.this).getBounds();
                    // Example: content height 500 and a bar height of 20 gives content at 480 and
                    // the bar at y+480, 20 high.
                    containerBounds.height -= statusBarHeight;
                    // If the content pane is shorter than the bar, the height becomes negative and
                    // is passed to setBounds as is.
                    contentPaneForBounds(StatusRootPane.this).setBounds(containerBounds);
                    containerBounds.y += containerBounds.height;
                    containerBounds.height = statusBarHeight;
                    statusBarParent.setBounds(containerBounds);
                }
        }
    }
}
