/*
 * Keeps a modal dialog from being hidden or disposed before focus has settled inside it, by
 * watching the keyboard focus manager. Each constructor resolves an owner frame and registers one
 * listener for both focusOwner and permanentFocusOwner changes. While isFocusBlocked holds,
 * dispose and setVisible(false) only set disposePending or hidePending. When focus later reaches
 * the dialog or a component inside it, the listener collects those flags through takePendingAction
 * and runs the resulting action on the event dispatch thread. dispose removes the listener only
 * when it actually proceeds.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/** A dialog owned by a JFrame that defers hiding and disposal while it is modal, visible and has not yet received focus;
 *  the deferred action runs once focus reaches the dialog. */
public class FocusTrackingDialog extends JDialog
{
	private static final boolean FLAG_FALSE = false;
	private static final boolean FLAG_TRUE = true;

	public FocusTrackingDialog()
	{
		// A null proxy makes frameFor fall back to WindowRegistry.findVisibleWindow, and then to
		// the application instance when that window is not a JFrame.
		this((FrameProxy)null);
	}

	public FocusTrackingDialog(boolean modal)
	{
		this((FrameProxy)null, modal);
	}

	public FocusTrackingDialog(FocusTrackingDialog owner)
	{
		super(owner);
		registerFocusListeners();
	}

	public FocusTrackingDialog(FrameProxy mainFrameProxy)
	{
		super(frameFor(mainFrameProxy));
		registerFocusListeners();
	}

	public FocusTrackingDialog(JComponent topLevelComponent)
	{
		super(frameFor(topLevelComponent));
		registerFocusListeners();
	}

	public FocusTrackingDialog(FocusTrackingDialog owner, boolean modal)
	{
		super(owner, modal);
		registerFocusListeners();
	}

	public FocusTrackingDialog(FrameProxy mainFrameProxy, boolean modal)
	{
		super(frameFor(mainFrameProxy), modal);
		registerFocusListeners();
	}

	public FocusTrackingDialog(JComponent topLevelComponent, boolean modal)
	{
		super(frameFor(topLevelComponent), modal);
		registerFocusListeners();
	}

	public void attachToOwner()
	{
		PageTimeUtil.positionDialog(getOwner(), this);
	}

	public void dispose()
	{
		// While focus has not yet reached the modal dialog, only record that disposal is pending;
		// the focus listener performs it later.
		synchronized (this)
		{
			// Blocked means focus tracking is on and the dialog is visible, modal and not focused.
			if (isFocusBlocked())
			{
				disposePending = FLAG_TRUE;
				return;
			}
		}

		// Once disposal really proceeds, both focus-manager registrations are removed, so the
		// dialog stops receiving focus changes.
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		keyManager.removePropertyChangeListener("permanentFocusOwner", focusListener);
		keyManager.removePropertyChangeListener("focusOwner", focusListener);
		super.dispose();
	}

	public void setVisible(boolean visible)
	{
		if (visible)
		{
			if (isVisible())
				return;

			// A show request while a hide is pending cancels that hide and returns without calling
			// the superclass, so the dialog simply stays visible.
			if (consumeDeferredHide())
				return;
		}
		else if (tryDeferHide())
			return;

		super.setVisible(visible);
	}

	/**
	 * trackFocus starts false and is set only by the focus listener, when a non-window component
	 * inside this dialog gains focus; until then isFocusBlocked is false and nothing is deferred.
	 */
	private boolean trackFocus;
	private boolean hidePending;
	private boolean disposePending;

	private PropertyChangeListener focusListener = new PropertyChangeListener()
	{
		public void propertyChange(PropertyChangeEvent evt)
		{
			Object focused = evt.getNewValue();

			// See whether the newly focused component is this dialog or lies inside it.
			if (!(focused instanceof Component))
				return;

			Runnable pending = null;

			// Focus on the dialog window itself releases pending actions only while tracking is
			// still off; once tracking is on, only focus on a component inside the dialog does.
			if (focused == FocusTrackingDialog.this)
			{
				synchronized (this)
				{
					if (!isFocusTracking(FocusTrackingDialog.this))
						pending = pendingActionOf(FocusTrackingDialog.this);
				}
			}
			else if (!(focused instanceof Window) && SwingUtilities.windowForComponent((Component)focused) == FocusTrackingDialog.this)
			{
				// Focus on a component inside the dialog turns tracking on and takes any pending
				// action.
				synchronized (this)
				{
					setFocusTracking(FocusTrackingDialog.this, true);
					pending = pendingActionOf(FocusTrackingDialog.this);
				}
			}

			if (pending != null)
			{
				// On the event dispatch thread the action runs at once; on any other thread
				// invokeAndWait blocks until it has run, and both interruption and an exception
				// thrown by the action are ignored.
				if (SwingUtilities.isEventDispatchThread())
				{
					pending.run();
					return;
				}

				// Run the deferred action on the event dispatch thread and wait for it.
				try
				{
					SwingUtilities.invokeAndWait(pending);
				}
				catch (InterruptedException e)
				{
				}
				catch (InvocationTargetException e)
				{
				}
			}
		}
	};

	private boolean isFocusBlocked()
	{
		return trackFocus && (isVisible() && (isModal() && !isFocused()));
	}

	private String toDebugString()
	{
		return String.valueOf(this);
	}

	/**
	 * Called from setVisible(false); returns true when the hide was recorded instead of performed.
	 */
	private final boolean tryDeferHide()
	{
		synchronized (this)
		{
			if (isFocusBlocked())
			{
				hidePending = FLAG_TRUE;
				return FLAG_TRUE;
			}

			return FLAG_FALSE;
		}
	}

	/**
	 * Clears a recorded hide and reports whether there was one, so that the matching show request
	 * can be dropped.
	 */
	private final boolean consumeDeferredHide()
	{
		synchronized (this)
		{
			if (hidePending)
			{
				hidePending = FLAG_FALSE;
				return FLAG_TRUE;
			}

			return FLAG_FALSE;
		}
	}

	/**
	 * Registers the same listener for focusOwner and permanentFocusOwner and adds the dialog to
	 * WindowRegistry; dispose undoes only the focus-manager part.
	 */
	private final void registerFocusListeners()
	{
		KeyboardFocusManager keyManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		keyManager.addPropertyChangeListener("permanentFocusOwner", focusListener);
		keyManager.addPropertyChangeListener("focusOwner", focusListener);
		WindowRegistry.register(FocusTrackingDialog.this);
	}

	private static JFrame frameFor(JComponent component)
	{
		return frameFor(SwingUtilities.windowForComponent(component));
	}

	private static JFrame frameFor(FrameProxy mainFrameProxy)
	{
		Window mainFrame = null;
		if (mainFrameProxy != null)
			mainFrame = mainFrameProxy.getFrame();

		else mainFrame = WindowRegistry.findVisibleWindow(1);
		return frameFor(mainFrame);
	}

	/**
	 * The window becomes the owner only when it is a JFrame and the boolean config property is
	 * false; otherwise the SchedulerApp instance owns the dialog.
	 */
	private static JFrame frameFor(Window window)
	{
		if (!AppConfig.getBooleanProperty("MacintoshDebug_appOwnsDialogs", false) && (window instanceof JFrame))
			return (JFrame)window;

		return SchedulerApp.getInstance();
	}

	/** Take the pending dispose or hide action, if any, clearing both flags. */
	private final Runnable takePendingAction()
	{
		boolean hidePending_ = FLAG_FALSE;
		boolean disposePending_ = FLAG_FALSE;

		synchronized (this)
		{
			hidePending_ = hidePending;
			disposePending_ = disposePending;
			hidePending = FLAG_FALSE;
			disposePending = FLAG_FALSE;
		}

		// A pending dispose takes precedence over a pending hide, and both flags are already
		// cleared, so at most one action is returned; the runnables call the public methods, which
		// check isFocusBlocked again.
		if (disposePending_)
			return new Runnable()
			{
				public void run()
				{
					dispose();
				}
			};

		if (hidePending_)
			return new Runnable()
			{
				public void run()
				{
					setVisible(FLAG_FALSE);
				}
			};

		return null;
	}

	/**
	 * The preferred size and bounds that the listener keeps are taken at the moment this method is
	 * called, and every later resize or move is measured against them.
	 */
	public void preserveBounds()
	{
		addComponentListener(new ComponentAdapter()
		{
			public Dimension preferredSize = getPreferredSize();
			public Rectangle bounds = getBounds();

			public void componentResized(ComponentEvent e)
			{
				// Keep the recorded top and height; the width may not shrink below the preferred width,
				// shifting the dialog left when its left edge has moved.
				int oldX = bounds.x;
				int oldY = bounds.y;
				int oldHeight = bounds.height;
				int newX = getX();
				int newWidth = getWidth();

				if (newWidth < preferredSize.width || getHeight() != oldHeight)
				{
					// Example: recorded bounds (100, 50, 300, 200) and preferred width 320; a
					// resize to width 280 with x moved to 120 gives diff 40, so newX becomes 80
					// and the dialog is set to (80, 50, 320, 200).
					int diff = preferredSize.width - newWidth;
					if (diff > 0 && newX != oldX)
						newX -= diff;

					newWidth += Math.max(0, diff);
					setBounds(newX, oldY, newWidth, oldHeight);
				}

				bounds.setBounds(newX, oldY, newWidth, oldHeight);
			}

			public void componentMoved(ComponentEvent e)
			{
				// A move without a size change is recorded; otherwise the recorded bounds are restored.
				if (getWidth() != bounds.width || getHeight() != bounds.height)
				{
					setBounds(bounds);
					return;
				}

				bounds.setLocation(getX(), getY());
			}
		});
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setFocusTracking(FocusTrackingDialog dialog, boolean value)
	{
		return dialog.trackFocus = value;
	}

	public static boolean isFocusTracking(FocusTrackingDialog dialog)
	{
		return dialog.trackFocus;
	}

	/**
	 * Clears both pending flags as a side effect, so each pending action is handed out once.
	 */
	public static Runnable pendingActionOf(FocusTrackingDialog dialog)
	{
		return dialog.takePendingAction();
	}
}
