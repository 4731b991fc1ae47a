/*
 * Supplies a red Metal theme named "Ruby" by overriding only the three primary colors of
 * DefaultMetalTheme, so other colors and fonts come from that base class.
 */
package app.ui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Red-themed user interface.
 */
public class RubyTheme extends DefaultMetalTheme {
    /**
     * Green stays at 10 in all three shades, while blue goes from 22 to 44 to 66.
     */
    private final ColorUIResource primary1 = new ColorUIResource(80, 10, 22);
    private final ColorUIResource primary2 = new ColorUIResource(193, 10, 44);
    private final ColorUIResource primary3 = new ColorUIResource(244, 10, 66);

    public String getName () {
        return "Ruby";
    }

    protected ColorUIResource getPrimary1 () {
        return primary1;
    }
    
    protected ColorUIResource getPrimary2 () {
        return primary2;
    }
    
    protected ColorUIResource getPrimary3 () {
        return primary3;
    }
}
