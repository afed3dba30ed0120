/*
 * A modal, fixed-layout dialog showing a progress bar and two labels for a ProgressWorker. The
 * constructor links itself to the worker, starts its thread and then opens the dialog, which
 * blocks the constructing thread until the worker's close task disposes it.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog extends FocusTrackingDialog
{
	public boolean sizeAdjusted = false;

	public JProgressBar progressBar = new JProgressBar();
	public JLabel taskLabel = new JLabel();
	public JLabel detailLabel = new JLabel();

	private ProgressWorker worker;

	public ProgressDialog(ProgressWorker workerParm)
	{
		super();

		worker = workerParm;
		worker.dialog = this;

		setResizable(false);
		setModal(true);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

		getContentPane().setLayout(null);
		setSize(550, 95);
		setVisible(false);

		progressBar.setStringPainted(true);
		getContentPane().add(progressBar);
		progressBar.setBounds(14, 56, 500, 22);
		getContentPane().add(taskLabel);
		taskLabel.setBounds(14, 25, 500, 21);
		getContentPane().add(detailLabel);
		detailLabel.setBounds(14, 2, 500, 21);
		worker.start();
		setVisible(true);
	}

	@Override
	public void setVisible(boolean b)
	{
		if (b)
			setLocation(50, 50);
		PageTimeUtil.centerComponent(this);
		super.setVisible(b);
	}

	@Override
	public void addNotify()
	{
		// Size is read before the native peer exists; the first call then adds the insets, e.g.
		// 550x95 with insets top 30, left, right and bottom 8 becomes 566x133.
		Dimension d = this.getSize();

		super.addNotify();

		if (sizeAdjusted)
			return;

		sizeAdjusted = true;

		// Grow the window so the content area keeps its intended size.
		Insets insets = getInsets();
		setSize(insets.left + insets.right + d.width, insets.top + insets.bottom + d.height);
	}
}
