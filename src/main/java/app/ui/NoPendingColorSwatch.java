/*
 * Paints a black-outlined block in its foreground color so OptionsDialog can show the chosen
 * no-pending tasks color.
 */
package app.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JLabel;

class NoPendingColorSwatch extends JLabel
{
	private final OptionsDialog dialog;

	NoPendingColorSwatch(OptionsDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void paint(Graphics graphics)
	{
		super.paint(graphics);
		graphics.setColor(getForeground());
		int width = getWidth();
		int height = getHeight();
		// With a width of 40, the fill and outline span x 4 to 35, which leaves 4 pixels on the
		// right.
		graphics.fillRect(4, 0, width - 9, height - 1);
		graphics.setColor(Color.black);
		graphics.drawRect(4, 0, width - 9, height - 1);
	}
}
