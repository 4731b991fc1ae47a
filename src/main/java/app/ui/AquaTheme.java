/*
 * Metal theme named "Aqua" that replaces only the three primary colors with blue-green shades; the
 * secondary and other colors come unchanged from DefaultMetalTheme.
 */
package app.ui;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class AquaTheme extends DefaultMetalTheme
{
	/**
	 * Primary colors run darkest to lightest, from primary1 to primary3.
	 */
	private final ColorUIResource primary1Color = new ColorUIResource(102, 153, 153);
	private final ColorUIResource primary2Color = new ColorUIResource(128, 192, 192);
	private final ColorUIResource primary3Color = new ColorUIResource(159, 235, 235);

  @Override
  public String getName() {
    return "Aqua";
  }

	@Override
  protected ColorUIResource getPrimary1() {
		return primary1Color;
	}

	@Override
  protected ColorUIResource getPrimary2() {
		return primary2Color;
	}

	@Override
  protected ColorUIResource getPrimary3() {
		return primary3Color;
	}

}
