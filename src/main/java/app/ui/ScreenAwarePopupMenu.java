package app.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Popup menu that opens towards the left or upwards
 * when it would not fit on the screen.
 */
public class ScreenAwarePopupMenu extends JPopupMenu
{
    /**
     * The check uses screen coordinates but moves the menu in component coordinates.
     */
    public void show (Component comp, int x, int y)
    {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screen_size = toolkit.getScreenSize();
        Dimension menu_size = getPreferredSize();
        // Screen position of the menu's far corner.
        Point p = new Point(x + menu_size.width, y + menu_size.height);
        SwingUtilities.convertPointToScreen(p, comp);

        if (p.x > screen_size.width) {
            x -= menu_size.width;
        }
        // The 30 extra pixels treat the bottom strip of the screen as unusable, for example for a
        // task bar.
        if (p.y + 30 > screen_size.height) {
            y -= menu_size.height;
        }
        super.show(comp, x, y);
    }
}
