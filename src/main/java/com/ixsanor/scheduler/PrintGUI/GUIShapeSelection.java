/*
 * Holds a caller-supplied list of shapes, kept by reference and returned unchanged by its getter.
 */
package com.ixsanor.scheduler.PrintGUI;

import java.util.ArrayList;

public class GUIShapeSelection {
    public ArrayList shapes;

    public GUIShapeSelection(ArrayList shapes)
    {
        this.shapes = shapes;
    }

    public ArrayList getShapes()
    {
        return shapes;
    }
}
