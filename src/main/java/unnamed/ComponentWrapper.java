/*
 * Adapts a ComponentStyle to the ComponentHandler interface, so handling a component just applies
 * the wrapped style to it.
 */
package unnamed;

import java.awt.Component;

public class ComponentWrapper implements ComponentHandler {
  private ComponentStyle target;

  public ComponentWrapper(ComponentStyle target) {
this.target = target;
  }

  public void handle(Component c) {
target.applyTo(c);
  }

  public ComponentStyle getTarget() {
return target;
  }

}

//- == {{{END OF "ComponentWrapper.java"}}} == -
