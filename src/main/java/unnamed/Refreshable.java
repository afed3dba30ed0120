package unnamed;

public interface Refreshable {
    /**
     * Records the window's place, and any column widths or divider it keeps, in the user
     * preferences; restoreWindowState puts them back.
     */
    void saveWindowState();

    void restoreWindowState();
}
