package unnamed;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints built in one call, in GridBagConstraints' own argument order.
 */
public class LayoutConstraints extends GridBagConstraints {
    public LayoutConstraints(int gridx, int gridy, int gridwidth, int gridheight, double weightx, double weighty,
                             int anchor, int fill, Insets insets, int ipadx, int ipady) {
        // Every argument is passed on unchanged and in the same order, so swapped ints of similar
        // meaning would compile silently.
        super(gridx, gridy, gridwidth, gridheight, weightx, weighty, anchor, fill, insets, ipadx, ipady);
    }
}
