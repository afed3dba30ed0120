/*
 * Keeps a status panel registered as a property-change listener on at most one StripList, moving
 * the registration on each setModel. It calls refresh when that model fires the property named by
 * propertyName, once at construction, and after each rebind.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * A StatusPanel that stays bound to a StripList via PropertyChangeListener.
 */
public abstract class ModelBinding extends StatusPanel implements PropertyChangeListener {

    private StripList model;

    public ModelBinding() {
        // This runs inside the superclass constructor chain before subclass field initializers, so
        // a refresh implementation must cope with uninitialized fields and a null model.
        refresh();
    }

    // ---- PropertyChangeListener --------------------------------------------

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equals(propertyName()) && evt.getSource() == model) {
            refresh();
        }
    }

    // ---- Bindings ----------------------------------------------------------

    public void setModel(StripList model) {
        if (this.model != null) this.model.removePropertyChangeListener(this);
        this.model = model;
        if (this.model != null) this.model.addPropertyChangeListener(this);
        refresh();
    }

    public StripList getModel() { return model; }

    public abstract String propertyName();
    public abstract void refresh();
}
