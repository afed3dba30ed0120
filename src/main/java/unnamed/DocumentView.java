/*
 * Abstract Swing component that lays out, previews, prints and exports a paged document, while
 * subclasses supply page checks, preparation and drawing through the abstract methods. A format
 * set through setPageFormat is checked against a printer's printable area in applyPrinter.
 * recalculate then derives pageBounds, pageWidth and pageHeight from that area, the offset, the
 * scale and the zoom mode, and the setters for these inputs rerun it. Subclasses draw through
 * createScaledGraphics, which maps the page origin and scale onto a graphics copy. exportPdf
 * replays paintPage for each page canShowPage accepts into a PDF file. Render listeners hear only
 * while the suspend counter is zero, and printing and export raise that counter while they run.
 */
package unnamed;

import com.ixsanor.scheduler.sched.SchedulerApp;
import com.lowagie.text.Document;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import sun.font.SunFontManager;

/**
 * A Swing object class that blits rendered pages.
 */
public abstract
class DocumentView extends JComponent implements Printable
{
    /**
     * The {@link java.beans.PropertyChangeEvent} property tag that is fired 
     * when the scale changes its value.
     */
    public static final String      PROPERTY_PRINT_SCALE="GUIRenderer:PrintScale";

    /**
     * The {@link java.beans.PropertyChangeEvent} property tag that is fired 
     * when the scaling style changes its value.
     * <P>
     * Property values are of {@link ZoomMode} type.
     */
    public static final String      PROPERTY_SCALE_STYLE="GUIRenderer:ScaleStyle";

    // Size of the visible page area
    public int pageHeight;
    /**
     * Both sizes are copied from pageBounds by recalculate, so they reflect the offset and, in
     * REFIT mode, the scale, not the raw paper size.
     */
    public int pageWidth;

    /**
     * Current page; setPageIndex also pushes it to PlaceholderExpander, while exportPdf steps it
     * directly and puts the saved value back afterwards.
     */
    public int pageIndex;

    /**
     * Not assigned in this class; hasPages only tests it for being above zero.
     */
    public int pageCount;
    
    public int gap;

    //---------------
    // Attributes
    //---------------

    private double                  scale=1.0;

    /**
     * Taken off the visible width and added to its x in computeVisibleArea; setOffset reruns the
     * layout.
     */
    private int offset;

    /**
     * Held as a private clone, so callers of setPageFormat or getPageFormat cannot change it in
     * place; while it is null, recalculate computes nothing.
     */
    private PageFormat              pageFormat;

    /**
     * Visible page rectangle built by recalculate; null until a page format has been set, so the
     * getArea methods and createScaledGraphics need a format first.
     */
    private Rectangle               pageBounds;

    /**
     * Imageable area returned by the printer's validatePage, with fractional origins rounded up
     * and sizes truncated.
     */
    private Rectangle               printArea;

    /**
     * REFIT divides the visible size by the scale, ZOOM multiplies the origin by it; see
     * computeVisibleArea.
     */
    private ZoomMode             scaleStyle=ZoomMode.ZOOM;

    /**
     * Nesting counter: setPaintSuspended(false) raises it, true lowers it but not below zero, and
     * fireRenderEvent fires only at zero.
     */
    private int                     suspendDepth;

    /**
     * PDF being written by exportPdf; reset to null at the start of each export so the finally
     * block closes only a document this run created.
     */
    public Document pdfDocument;
    
    //-------------
    // Ctors, etc...
    //-------------

    public
    DocumentView(double scale, ZoomMode scaleStyle)
    {
        WrappedTextCell.resetFontTransform();

        this.scale=scale;
        this.scaleStyle=scaleStyle;
        
        // prepare is abstract and runs inside this superclass constructor, so a subclass override
        // executes before that subclass's own field initializers.
        prepare();
    }


    //-----------------
    // Properties, etc.
    //-----------------

    public
    int getPageHeight(){
    	return pageHeight;
    }
    
    public
    int getPageWidth(){
    	return pageWidth;
    }
    
    public
    int getGap() { return gap; }
    
    public
    void setGap(int gap) { this.gap=gap; }
    
    public
    int getPageIndex(){ return pageIndex; }
    
    public
    void setPageIndex(int pageIndex){
       this.pageIndex=pageIndex;
       
       // Keeps the static page number in PlaceholderExpander in step with the view; there is no
       // range check here, so callers test canShowPage first, as nextPage and previousPage do.
       PlaceholderExpander.setPageNumber(this.pageIndex);
    }

    public abstract int countPages(); // PageCount

    public abstract boolean canShowPage(int pgIndex);
    
    public
    void nextPage()
    {
    	// Moves only when canShowPage accepts the next index, so at the last page the index stays
    	// put; repaint runs either way.
    	int next = pageIndex + 1;
    	
    	if (canShowPage(next)) {
    		setPageIndex(next);
    	}
    	
    	repaint();
    }

    public
    void previousPage()
    {
    	// canShowPage alone guards the lower end; nothing here stops a negative index.
    	int prev = pageIndex - 1;    	
    	
    	if (canShowPage(prev)){
    		setPageIndex(prev);
    	}
    	repaint();
    }
    
    
    public
    boolean hasPages()
    {
    	return pageCount > 0;
    }
    
    @Override
    public
    Dimension getPreferredSize()
    {
    	// Preferred size is the whole paper in page-format units, unaffected by scale and offset.
    	return new Dimension(getPageFormatWidth(), getPageFormatHeight());
    }


    public
    PageFormat getPageFormat()
    {
        // A clone is returned so callers cannot alter the stored format; with no format set this
        // throws a NullPointerException.
        return (PageFormat)pageFormat.clone();
    }

    public
    void setPageFormat(PageFormat format)
    {
        // Stores a clone, then validates it against the default printer job, which also
        // recalculates the layout.
        pageFormat=(PageFormat)format.clone();

        applyPrinter((PrinterJob)null);
    }

    public
    void applyPrinter(PrinterJob job)
    {
        if (job == null)
        {
            // A null job falls back to the default printer job.
            job=PrinterJob.getPrinterJob();
        }

        Paper   dimensions=pageFormat.getPaper();
        
        //
        // Configure page and use margins to their max
        //

        dimensions.setImageableArea(0.0,
                                    0.0,
                                    dimensions.getWidth(),
                                    dimensions.getHeight());

        // validatePage is given a clone that carries the full-sheet paper, so the printer, not the
        // old margins, decides the printable area.
        PageFormat  customPaper=(PageFormat)pageFormat.clone();

        customPaper.setPaper(dimensions);
        
        //
        // Restrict page to target printer's printable area
        //
        
        PageFormat  validatedPaper=job.validatePage(customPaper);

        // validatePage trims the full-sheet area to what the printer can reach; a 612 by 792 sheet
        // might come back as 18,18,576,756, which becomes printArea.
        printArea=imageableRect(validatedPaper);

        recalculate();
    }

    public
    Rectangle getPrintArea()
    {
        // Returns a copy, so callers cannot move the stored area.
        return new Rectangle(printArea);
    }


    public
    int getAreaX()
    {
        return pageBounds.x;
    }

    public
    int getAreaY()
    {
        return pageBounds.y;
    }

    public
    int getAreaWidth()
    {
        return pageBounds.width;
    }

    public
    int getAreaHeight()
    {
        return pageBounds.height;
    }

    public
    int getPageFormatWidth()
    {
        // Truncated to int, so a width of 595.27 gives 595.
        return (int)pageFormat.getWidth();
    }

    public
    int getPageFormatHeight()
    {
        return (int)pageFormat.getHeight();
    }

    //--------
    // Context
    //--------

    public abstract  int print(Graphics graph, PageFormat format, int i);

	@Override
	public
	void paint(Graphics graph)
	{
	    // Hints go on before super.paint so paintComponent and child painting use them on this
	    // graphics.
	    applyRenderingHints(graph);
	
	    super.paint(graph);
	}
	
	@Override
	public
    void print(Graphics graph)
    {
        // Suspends render notifications while printing; finally undoes it even if painting throws,
        // keeping the counter balanced.
        setPaintSuspended(false);

        try
        {
            applyRenderingHints(graph);

            super.print(graph);
        }

        finally
        {
            setPaintSuspended(true);
        }
    }


    //-------------
    // PDF Exporter
    //-------------

    public
    void exportPdf()
    {
        // Does nothing when no scheduler document is open.
        if (SchedulerApp.hasDocument())
        {
        	// Saved so the finally block can return the view to the page it showed before export.
        	int index = this.pageIndex;
            String      fileName=null;
            FileChooser         fileChooser=null;
            String      startFolder=AppConfig.getOpenPath();

            this.pdfDocument=null;
            
            // Render events stay suspended for the whole export; every return inside try still
            // reaches finally, which lowers the counter again.
            setPaintSuspended(false);
            
            try
            {
                // Starts in the configured open path, or in the document's schedule folder when
                // none is set.
                fileChooser=new FileChooser((startFolder == null)
                                             ? SchedulerApp.getDocument().getScheduleDir()
                                             : startFolder);

                fileChooser.setMultiSelectionEnabled(false);

                String[]    fileFilter={"pdf"};
                
                FileExtensionFilter extFilter=
                    new FileExtensionFilter(fileFilter, "PDF (*.pdf)");
                    
                fileChooser.addChoosableFileFilter(extFilter);
                fileChooser.setFileFilter(extFilter);

                fileChooser.setApproveButtonText("Save");
                
                fileChooser.setDialogTitle("Save as PDF");

                fileChooser.setSelectedFile(new File(getDefaultFileName()));

                // Loops only to ask again after an overwrite prompt that neither confirms nor
                // cancels.
                while (true)
                {
                    // Any result other than approve, such as cancel or closing the dialog, ends
                    // the export with nothing written.
                    if (fileChooser.showSaveDialog(SchedulerApp.getInstance().getContentPane()) != JFileChooser.APPROVE_OPTION)
                    {
                        return;
                    }

                    fileName=fileChooser.getSelectedFile().toString();

                    if (fileName == null)
                    {
                        return;
                    }

                    fileName=fileName.trim();

                    if (fileName.length() == 0)
                    {
                        return;
                    }

                    // A name with no extension gets .pdf, so report becomes report.pdf; a name
                    // with another extension is kept as typed.
                    if (PageTimeUtil.getExtension(fileName).length() == 0)
                    {
                        fileName+=".pdf";
                    }
                    
                    if (new File(fileName).exists())
                    {
                        int     choice=MessageDialogs.confirm(
                                           "FILE_OVERWRITE_OK",
                                           "78",
                                           MessageResources.translate(
                                                 (Object)fileName));

                        //
                        // 0 overwrites the file, 2 cancels, anything else asks again
                        //
                                                 
                        if (choice == 2)
                        {
                            return;
                        }

                        else if (choice != 0)
                        {
                            continue;
                        }
                    }

                    // Reached when the file is new or the overwrite was confirmed.
                    break;
                }

                setCursor(Cursor.getPredefinedCursor(
                              Cursor.WAIT_CURSOR));

                // PDF page size equals the page format size in 1/72-inch units, so one view page
                // fills one PDF page.
                pdfDocument=new Document();
                
                pdfDocument.setPageSize(
                      new com.lowagie.text.Rectangle(
                              getPageFormatWidth(),
                              getPageFormatHeight()));

                // Opening the stream creates or truncates the file; a failure here goes to the
                // catch block below.
                PdfWriter           pdfWriter=
                    PdfWriter.getInstance(pdfDocument,
                                          new FileOutputStream(fileName));

                pdfDocument.open();
                
                // The mapper turns the AWT fonts used by paintPage into PDF fonts; adding the
                // platform font folder lets it find installed fonts, and the checks skip an empty,
                // missing or non-directory path.
                DefaultFontMapper fontResolver=new DefaultFontMapper();

                String fontPath=SunFontManager.getInstance().getPlatformFontPath(false);

                if (fontPath != null  &&  fontPath.length() > 0 &&
                    new File(fontPath).isDirectory())
                {
                    fontResolver.insertDirectory(fontPath);
                }

                // Direct content is the page layer that each page's Graphics2D draws into.
                PdfContentByte      contentByte=pdfWriter.getDirectContent();

                // Lets the subclass rebuild its pages first; the loop then starts from whatever
                // pageIndex holds afterwards.
                this.prepare();

                //
                // Continue printing pages until there are no more
                //

                boolean     insideDocument=true;

                // Stops at the first index canShowPage rejects; pageIndex is stepped directly
                // rather than through setPageIndex, and finally restores it.
                while (this.canShowPage(this.pageIndex))
                {
                    //
                    // Begin a new page for every page after the first
                    //

                    if (!insideDocument)
                    {
                        pdfDocument.newPage();
                    }
                    
                    //
                    // Print current page
                    //
                  
                    Graphics2D      paper=
                        contentByte.createGraphics(
                             this.getPageFormatWidth(),
                             this.getPageFormatHeight(),
                             fontResolver);

                    // Each page gets a fresh graphics, so the hints must be set again every time.
                    applyRenderingHints(paper);
                    
                    this.paintPage(paper);
                    
                    // Disposing ends this page's drawing on the content layer before newPage
                    // starts the next one.
                    paper.dispose();
                    
                    this.pageIndex++;

                    insideDocument=false;
                }
            }

            catch (Exception e)
            {
                // Any failure, from opening the file to drawing a page, is reported with the
                // exception class and, when present, its message.
                String title = "Save - Error";
                
                String msg = "Can't generate the PDF file.\n("+e.getClass().getName();
                String info = e.getMessage();
                
                if ( info != null ) 
                	msg += ":\n" + info+")" ;
                else
                	msg += ")";
                
                LogHelper.error(msg, title);
            }
            
            finally
            {
                // Balances the setPaintSuspended(false) made before the try.
                setPaintSuspended(true);

                if (pdfDocument != null)
                {
                    // Closing finishes the PDF; it also runs after a failure part-way through, for
                    // whatever was already written.
                    pdfDocument.close();
                }

                this.pageIndex = index;
                
                setCursor(Cursor.getPredefinedCursor(
                              Cursor.DEFAULT_CURSOR));
            }
        }
    }


    //-------------------------
    // Graphics context related
    //-------------------------    

    /**
     * Creates a scaled graphics instance according to the 
     * receiver's scaling configuration.
     * <P>
     * The graphics instance is always adjusted to match the current page
     * boundaries.
     * @param display The graphics instance to adjust.
     * @return The newly created graphics instance.
     */
    public
    Graphics2D createScaledGraphics(Graphics2D display)
    {
        // Works on a copy so the caller's transform stays untouched; the caller owns the copy and
        // should dispose it.
        Graphics2D      pageView=(Graphics2D)display.create();
        
        //
        // Map origin to page axis
        //

        pageView.translate(pageBounds.x, pageBounds.y);

        //
        // Scale the page to required page size
        //

        pageView.scale(this.scale, this.scale);

        // Translation comes before scaling, so the origin is in device units: with pageBounds at
        // (112,72) and scale 2, page point (10,10) lands at (132,92).
        return pageView;
    }

    public abstract
    void paintPage(Graphics2D graph);


    public abstract
    void prepare();
    
    public abstract
    String getDefaultFileName();

    
    public abstract
    String getDescription();


    public
    void setOffset(int offset)
    {
        this.offset = offset;

        // Recalculates even when the offset is unchanged.
        recalculate();
    }


    public
    void setScale(double scale)
    {
        // Only a real change fires PROPERTY_PRINT_SCALE and reruns the layout; the old value is
        // sent as null, so the event is never dropped as equal.
        double prevScale=this.scale;
        
        this.scale=scale;

        if (this.scale != prevScale)
        {
            // Listeners run before recalculate, so during the event pageBounds still reflects the
            // old scale.
            firePropertyChange(PROPERTY_PRINT_SCALE,
                               null,
                               new Double(this.scale));
                               
            recalculate();
        }
    }


    public
    double getScale()
    {
        return scale;
    }

    public
    void setScaleStyle(ZoomMode style)
    {
        ZoomMode   pstyle=this.scaleStyle;
        
        this.scaleStyle=style;

        // Compares ZoomMode by identity and, as in setScale, fires the event before the layout is
        // rerun.
        if (this.scaleStyle != pstyle)
        {
            firePropertyChange(PROPERTY_SCALE_STYLE, null, this.scaleStyle);

            recalculate();
        }
    }


    public
    ZoomMode getScaleStyle()
    {
        return scaleStyle;
    }


    //----
    // API
    //----

    public static
    DocumentView createRenderer(ViewSettings settings)
    {
        DocumentView      comp=null;

        // Report type 9 gives DateRangeBannerPainter, 10 EditableTextFlow, 3 BlankBannerPainter,
        // and any other type ScheduleBannerPainter.
        if (settings instanceof ReportDesign)
        {
            ReportDesign   reportSettings=(ReportDesign)settings;
            
            if (reportSettings.getReportType() == 9)
            {
                comp=new DateRangeBannerPainter(settings);
            }
            
            else if (reportSettings.getReportType() == 10)
            {
            	comp = new EditableTextFlow(settings);
            }
            
            else if (reportSettings.getReportType() == 3)
            {
                comp = new BlankBannerPainter(settings);
            }

            else
            {
                comp=new ScheduleBannerPainter(settings);
            }
        }

        else if (settings instanceof StripDesign2)
        {
            // StripDesign2 settings get a PrintPreview; any other settings type, or null, yields
            // null.
            comp=new PrintPreview(settings);
        }

        return comp;
    }
    

    /**
     * Hook called at the end of each recalculate, after pageWidth and pageHeight are updated.
     */
    public
    void onLayoutChanged()
    {
        //
        // Default implementation does nothing.
        //
    }


    //------------------------
    // Render Notifications API
    //------------------------

    /**
     * Attaches a new render listener to the receiver.
     * @param listener The listener instance to attach.
     */
    public
    void addRenderListener(RenderListener listener)
    {
        listenerList.add(RenderListener.class,listener);
    }


    /**
     * Removes an already attached render listener.
     * @param listener The listener instance to remove.
     */
    public
    void removeRenderListener(RenderListener listener)
    {
        listenerList.remove(RenderListener.class,listener);
    }

    /**
     * Notifies the attached render listeners unless notifications are suspended.
     */
    
    public
    void fireRenderEvent()
    {
        if (suspendDepth == 0)
        {
            RenderEvent     re=
                new RenderEvent(this);
        
            Object[]    sink=listenerList.getListenerList();
            
            // The listener list stores class and listener in pairs, so the loop steps by two from
            // the end and notifies the most recently added listener first.
            for (int i=sink.length-2; i >= 0; i-=2)
            {
                if (sink[i] == RenderListener.class)
                {
                    ((RenderListener)sink[i+1]).rendered(re);
                }
            }
        }
    }

    /**
     * Toggles render notification state.
     * @param flag False to suspend render notifications and true to resume them.
     */
    
    public
    void setPaintSuspended(boolean flag)
    {
        // false means suspend; a true with the counter already at zero is ignored, so extra
        // resumes cannot drive it negative.
        if (!flag)
        {
            suspendDepth++;
        }

        else if (suspendDepth > 0)
        {
            suspendDepth--;
        }
    }
    
    //--------
    // Helpers
    //--------

    //
    // Text shows without antialiasing
    //
    private final
    void applyRenderingHints(Graphics graph)
    {
        // A plain Graphics gets no hints instead of a ClassCastException.
        if (graph instanceof Graphics2D)
        {
        	Graphics2D tw = (Graphics2D) graph;

	        // compute fractional metrics
    	    tw.setRenderingHint(java.awt.RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

        	// No text antialiasing
        	tw.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        }
	}


    //
    // Calculates the visible rectangle within the 
    // page that matches printable area
    //
    
    private final
    void recalculate()
    {
        // With no page format yet, nothing is computed and onLayoutChanged is not called.
        if (pageFormat != null)
        {
            pageBounds=computeVisibleArea();

            if (printArea != null)
            {
                // The visible origin never lies left of or above the printable area; a computed x
                // of 0 with printArea.x at 18 becomes 18.
                pageBounds.x=Math.max(pageBounds.x, printArea.x);
                pageBounds.y=Math.max(pageBounds.y, printArea.y);
            }

            this.pageHeight = this.pageBounds.height;
            this.pageWidth = this.pageBounds.width;

            onLayoutChanged();
        }
    }


    public 
    Rectangle2D getPrintAreaFrame()
    {
        // bounds holds x1, y1, x2, y2 of the printable area; the local printArea below shadows the
        // field, which is why the field is read as this.printArea.
        double[]      bounds=new double[4];
        Rectangle2D printArea=new Rectangle2D.Double();
        
        //
        // Initialize bounds with bounds frame (no page offsets)
        //

        bounds[0]=bounds[2]=this.printArea.x;
        bounds[1]=bounds[3]=this.printArea.y;
        bounds[2]+=this.printArea.width;
        bounds[3]+=this.printArea.height;

        //
        // Adjust for current page offsets
        //

        bounds[0]-=pageBounds.x;
        // Shifts into page coordinates by subtracting the visible origin.
        bounds[2]-=pageBounds.x;

        bounds[1]-=pageBounds.y;
        bounds[3]-=pageBounds.y;

        if (scaleStyle == ZoomMode.REFIT)
        {
            for (int i=0;  i < bounds.length;  i++)
            {
                // Only REFIT divides by the scale; ZOOM leaves the frame unscaled.
                bounds[i]/=scale;
            }
        }
        
        // Subtracting 1 makes the far corner inclusive: printArea (36,36,540,720) with pageBounds
        // origin (56,36) in REFIT at scale 2 gives (-10,0,260,360), framed from (-10,0) to
        // (259,359).
        printArea.setFrameFromDiagonal(bounds[0], bounds[1],
                                       bounds[2]-1.0, bounds[3]-1.0);
        
        return printArea;
    }
    
    
    private static
    Rectangle imageableRect(PageFormat format)
    {
        return makeRectangle(format.getImageableX(),
                             format.getImageableY(),
                             format.getImageableWidth(),
                             format.getImageableHeight());
    }

    private static
    Rectangle makeRectangle(double x, double y,
                            double width, double height)
    {
        // Origin rounded up and size truncated: (17.5,18.2,576.9,755.6) becomes (18,19,576,755).
        return new Rectangle((int)Math.ceil(x),
                             (int)Math.ceil(y),
                             (int)width,
                             (int)height);
    }

    private final
    Rectangle computeVisibleArea()
    {
        // Area that is both printable by the printer and imageable in the current format.
        Rectangle  intersect=
            printArea.intersection(imageableRect(pageFormat));

        double      px=intersect.x;
        double      py=intersect.y;
        double      width=intersect.width;
        double      height=intersect.height;

        // The offset always shrinks the width; REFIT then divides both sizes by the scale and
        // shifts x by the offset, while ZOOM scales the offset x and y but not the size. With
        // intersect (36,36,540,720), offset 20 and scale 2, REFIT gives (56,36,260,360) and ZOOM
        // gives (112,72,520,720).
        width-=offset;
        
        if (scaleStyle == ZoomMode.REFIT)
        {
            width/=scale;

            height/=scale;

            px+=offset;
        }

        if (scaleStyle == ZoomMode.ZOOM)
        {
            px=(px+offset)*scale;
            py*=scale;
        }

        return makeRectangle(px,
                             py,
                             width,
                             height);
    }
}
