/*
 * Paints toolbar separators as a two-pixel groove: a line in the look-and-feel's ToolBar.shadow
 * colour with a ToolBar.highlight line one pixel beside it. Swing calls the static createUI
 * factory to get the delegate, then calls paint.
 */
package app.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicToolBarSeparatorUI;

public class ToolBarSeparatorUI
  extends BasicToolBarSeparatorUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new ToolBarSeparatorUI();
  }

  public void paint(Graphics g, JComponent c)
  {
    Color oldColor = g.getColor();
    UIDefaults defaults     = UIManager.getLookAndFeelDefaults();           
    Color shadowColor        = defaults.getColor("ToolBar.shadow");
    Color highlightColor     = defaults.getColor("ToolBar.highlight");

    Dimension size = c.getSize();

    // A VERTICAL separator draws a vertical line. A horizontal toolbar gives its separators that
    // orientation, so the groove runs across the short side.
    if (((JSeparator) c).getOrientation() == JSeparator.VERTICAL) {
      // For example, a width of 10 gives middle = 4. The shadow line is then drawn at x=4 and the
      // highlight at x=5, each stopping 2 pixels short of both ends.
      int middle = (size.width / 2) - 1;
    
      g.setColor(shadowColor);
      g.drawLine(middle, 2, middle, size.height - 2);

      g.setColor(highlightColor);
      g.drawLine(middle + 1, 2, middle + 1, size.height - 2);

    } else {
      int middle = (size.height / 2) - 1;

      g.setColor(shadowColor);
      g.drawLine(2, middle, size.width - 2, middle);

      g.setColor(highlightColor);
      g.drawLine(2, middle + 1, size.width - 2, middle + 1);
    }

    // Restores the caller's colour so later painting with the same Graphics is unaffected.
    g.setColor(oldColor);
  }
} 
// End public class ToolBarSeparatorUI extends BasicToolBarSeparatorUI
