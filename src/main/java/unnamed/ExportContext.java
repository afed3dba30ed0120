/*
 * Carries one export run's inputs to an ExportHandler: the schedule document, the chosen format
 * and the target file name. It also holds an output slot that starts null and that clearOutput
 * empties again.
 */
package unnamed;

public class ExportContext {

    private ScheduleDocument project;
    private ExportFormat format;
    private Object output = null;
    /**
     * Empty until setFileName; ExportController sets the chosen path here before calling the
     * handler.
     */
    private String fileName = "";

    public ExportContext(ScheduleDocument project, ExportFormat format) {
        this.project = project;
        this.format = format;
    }


    public ScheduleDocument getProject() {
        return project;
    }


    public void setProject(ScheduleDocument project) {
        this.project = project;
    }

    public ExportFormat getFormat() {
        return format;
    }

    public void setFormat(ExportFormat format) {
        this.format = format;
    }

    public Object getOutput() {
        return output;
    }

    public void setOutput(Object output) {
        this.output = output;
    }

    public void clearOutput() {
        this.output = null;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

}
