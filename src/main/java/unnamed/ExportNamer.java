/*
 * Decides whether it accepts an export context and gives a file extension.
 */
package unnamed;

public interface ExportNamer {
    boolean accept(final ExportContext ctx);
    String getFileExtension();
}
