package com.bradania.scheduler.ui;

import java.awt.Dimension;

import javax.swing.Box;

/**
 * An invisible component of a fixed width and height, which keeps a gap between the components
 * around it. Being a filler, it gets no tool bar separator after it.
 */
public class Spacer extends Box.Filler
{
    public Spacer(int width, int height)
    {
        // Minimum, preferred and maximum sizes are all the same, so no layout stretches or shrinks
        // the gap.
        super(new Dimension(width, height), new Dimension(width, height),
              new Dimension(width, height));
    }
}
