/*
 * Runs execute on its own thread and reports progress to a ProgressDialog by storing values in
 * fields and posting Swing tasks that copy them into the dialog's widgets. The dialog field must
 * be set before start, and when execute ends, normally or by exception, the close task disposes
 * the dialog.
 */
package unnamed;

import javax.swing.SwingUtilities;

public abstract class ProgressWorker extends Thread
{
	public ProgressDialog dialog;

	public int getProgress()
	{
		return progress;
	}
	private int progress;

	public String getDetail()
	{
		return detail;
	}
	public void setDetail(String detail)
	{
		this.detail = detail;
	}
	private String detail;

	public String getMessage()
	{
		return message;
	}
	private String message;

	public void updateStatus(int progressArg, String messageArg)
	{
		progress = progressArg;
		message = messageArg;
		try
		{
			SwingUtilities.invokeLater(updateProgressTask);
			// Each update pauses the worker 50 ms, giving the event thread time to apply it; a
			// detail set through setDetail shows only on the next status update.
			Thread.sleep(50);
		}
		catch (Exception e)
		{
		}
	}

	public Runnable updateProgressTask = new Runnable()
	{
		public void run()
		{
			dialog.progressBar.setValue(progress);
			dialog.taskLabel.setText(message);
			dialog.detailLabel.setText(detail);
		}
	};

	public void setMaximum(int maximumArg)
	{
		maximum = maximumArg;
		try
		{
			SwingUtilities.invokeLater(updateMaximumTask);
			Thread.sleep(50);
		}
		catch (Exception e)
		{
		}
	}
	private int maximum;

	public Runnable updateMaximumTask = new Runnable()
	{
		public void run()
		{
			dialog.progressBar.setMaximum(maximum);
		}
	};

	public void setTitle(String title)
	{
		dialog.setTitle(title);
	}

	@Override
	public void run()
	{
		try
		{
			execute();
		}
		finally
		{
			SwingUtilities.invokeLater(closeTask);
		}
	}

	public abstract void execute();

	public Runnable closeTask = new Runnable()
	{
		public void run()
		{
			dialog.dispose();
		}
	};
}
