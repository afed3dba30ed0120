package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

/**
 * The print preview window (window 110): one rendered document, with buttons to page through it,
 * print it and export it as PDF. Showing a new preview replaces the one already open.
 */
public class PrintPreviewFrame extends FrameProxy
{
	public static final int WINDOW_ID = 110;

	private final DocumentView view;
	private final JButton previousButton = new JButton("Previous Page");
	private final JButton nextButton = new JButton("Next Page");

	private PrintPreviewFrame(final DocumentView view)
	{
		super("Print Preview", true, true, true, true);
		this.view = view;

		JButton printButton = new JButton("Print");
		printButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				printDirectly(view);
			}
		});
		JButton pdfButton = new JButton("Export PDF");
		pdfButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.exportPdf();
			}
		});
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.previousPage();
				// Refreshed after each move, since the page index has changed.
				refreshToolBar();
			}
		});
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				view.nextPage();
				refreshToolBar();
			}
		});

		JToolBar toolBar = new StyledToolBar();
		toolBar.add(printButton);
		toolBar.add(pdfButton);
		toolBar.addSeparator();
		toolBar.add(previousButton);
		toolBar.add(nextButton);

		Container content = getContentPane();
		content.setLayout(new BorderLayout());
		content.add(toolBar, BorderLayout.NORTH);
		content.add(new JScrollPane(view), BorderLayout.CENTER);
		// Sets the buttons for the first page before anything is drawn.
		refreshToolBar();
		// A report lays its pages out as they are drawn, so the buttons follow each drawing.
		view.addRenderListener(new RenderListener() {
			public void rendered(RenderEvent e) {
				refreshToolBar();
			}
		});
	}

	/**
	 * Opens the preview window on the given document, closing a preview that is already open.
	 */
	public static PrintPreviewFrame showPreview(DocumentView view)
	{
		// At most one preview is open at a time; it is kept under WINDOW_ID.
		FrameProxy old = SchedulerApp.getWindow(WINDOW_ID);
		if (old != null) {
			old.closeFrame();
		}
		PrintPreviewFrame frame = new PrintPreviewFrame(view);
		SchedulerApp.placeWindow(frame, WINDOW_ID, true);
		return frame;
	}

	/**
	 * Sends the document to a printer chosen in the print dialog; a cancelled dialog prints
	 * nothing.
	 */
	public static void printDirectly(DocumentView view)
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		// The view's own page format is used for every printed page.
		job.setPrintable(view, view.getPageFormat());
		if (job.printDialog()) {
			try {
				job.print();
			}
			catch (PrinterException e) {
				// Errors are reported in a message box, and the job is not retried.
				JOptionPane.showMessageDialog(null, e.getMessage(), "Print", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	public DocumentView getView()
	{
		return view;
	}

	/**
	 * Enables the page buttons only where there is a page to go to.
	 */
	public void refreshToolBar()
	{
		// canShowPage is false below 1 and past the last page, so each button turns off at its
		// end; on page 1 of 3, only Next is enabled.
		previousButton.setEnabled(view.canShowPage(view.pageIndex - 1));
		nextButton.setEnabled(view.canShowPage(view.pageIndex + 1));
	}
}
