package unnamed;

/**
 * Marks an object that holds a desktop frame and its content pane (FrameProxy).
 */
public interface FrameContainer {
}
