/*
 * Metal theme named "Charcoal" that sets all six primary and secondary colors: black as the
 * darkest primary, then lighter blue-grey and grey shades. Every other color still comes from
 * DefaultMetalTheme.
 */
package app.ui;

import java.awt.Color;

import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;

public class CharcoalTheme extends DefaultMetalTheme
{
	/**
	 * primary1 is the darkest primary, used here as pure black.
	 */
	private final ColorUIResource primary1Color = new ColorUIResource(Color.black);
	private final ColorUIResource primary2Color = new ColorUIResource(142, 142, 223);
	private final ColorUIResource primary3Color = new ColorUIResource(192, 192, 192);
	/**
	 * The three secondary colors take the place of DefaultMetalTheme's grey secondaries.
	 */
	private final ColorUIResource secondary1Color = new ColorUIResource(94, 94, 144);
	private final ColorUIResource secondary2Color = new ColorUIResource(133, 133, 146);
	private final ColorUIResource secondary3Color = new ColorUIResource(12, 192, 192);
	private final ColorUIResource paleGray = new ColorUIResource(222, 222, 222);
	private final ColorUIResource black = new ColorUIResource(0, 0, 0);

  @Override
  public String getName() {
    return "Charcoal";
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

	@Override
  protected ColorUIResource getSecondary1() {
		return secondary1Color;
	}

	@Override
  protected ColorUIResource getSecondary2() {
		return secondary2Color;
	}

	@Override
  protected ColorUIResource getSecondary3() {
		return secondary3Color;
	}

}
