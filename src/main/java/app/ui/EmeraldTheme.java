/*
 * Supplies a green Metal theme named "Emerald" by overriding only the three primary colors of
 * DefaultMetalTheme, so other colors and fonts come from that base class.
 */
package app.ui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

/**
 * Green-themed user interface.
 */
public class EmeraldTheme extends DefaultMetalTheme {
    /**
     * Each shade adds 51 to every channel, from (51, 142, 71) up to (153, 244, 173).
     */
    private final ColorUIResource primary1 = new ColorUIResource(51, 142, 71);
    private final ColorUIResource primary2 = new ColorUIResource(102, 193, 122);
    private final ColorUIResource primary3 = new ColorUIResource(153, 244, 173);

    public String getName () {
        return "Emerald";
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
