package unnamed;

/**
 * Marks a window of the application that stands for a desktop frame (FrameProxy).
 */
public interface WindowProxy {
}
