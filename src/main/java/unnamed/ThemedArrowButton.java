/*
 * Arrow button that paints its own flat background, a raised two-tone border (or a sunken outline
 * while pressed) and a centered triangle sized to the button, then restores the original Graphics
 * color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class ThemedArrowButton extends BasicArrowButton {
  public ThemedArrowButton(int direction) {
super(direction);
  }

  public void paint(Graphics g) {
int w = getSize().width;
int h = getSize().height;
Color origColor;
boolean isPressed, isEnabled;
int size;

// save draw context..
origColor = g.getColor();

isPressed = getModel().isPressed();
isEnabled = isEnabled();

// paint background
g.setColor(getBackground());
g.fillRect(1, 1, w - 2, h - 2);

// draw border..
if (isPressed) {
  g.setColor(UIManager.getColor("controlShadow"));
  g.drawRect(0, 0, w - 1, h - 1);
} else {
  g.setColor(UIManager.getColor("controlLtHighlight"));
  g.drawLine(0, 0, 0, h - 1);
  g.drawLine(1, 0, w - 2, 0);

  g.setColor(UIManager.getColor("controlShadow"));
  g.drawLine(0, h - 1, w - 1, h - 1);
  g.drawLine(w - 1, h - 1, w - 1, 0);
}

// A button under 5 px on either side gets only background and border, with no arrow.
if (h < 5 || w < 5) {
  g.setColor(origColor);
  return;
}

if (isPressed) {
  g.translate(1, 1);
}

// The arrow is a third of the smaller inner side, at least 2: a 16x16 button gets (16-4)/3 = 4.
size = Math.max(Math.min((h - 4) / 3, (w - 4) / 3), 2);
paintTriangle(g, (w - size) / 2, (h - size) / 2,
  size, direction, isEnabled);

if (isPressed) {
  g.translate(-1, -1);
}

g.setColor(origColor);
  }
}

//- == {{{END OF "ThemedArrowButton.java"}}} == -
