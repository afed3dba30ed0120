package unnamed;

/**
 * How a document view sets its scale: ZOOM keeps the scale it is given, REFIT fits the page to the view.
 */
public enum ZoomMode
{
    ZOOM,
    REFIT
}
