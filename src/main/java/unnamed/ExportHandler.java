/*
 * Contract for one export: showDialog gates the run, export reports success.
 */
package unnamed;

public interface ExportHandler {

    public boolean showDialog();

    public boolean export(ExportContext ctx);

}
