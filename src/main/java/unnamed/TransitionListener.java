package unnamed;

/** Listen for transitions into and out of view. */
public interface TransitionListener
{
	/** Perform any actions to take place when the view has exited. */
	void onExit(FrameProxy page);
	/** Perform any actions to take place when the view has entered. */
	void onEnter(FrameProxy page);
}
