/*
 * List cell renderer that shows a look-and-feel entry by its name, taking the border, text color
 * and background from the current UIManager list settings.
 */
package app.ui;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.UIManager.LookAndFeelInfo;

public class LookAndFeelRenderer extends JLabel implements ListCellRenderer
{

  public LookAndFeelRenderer() {
		super((String)null, JLabel.LEFT);
		// A JLabel is clear by default; making it opaque lets the selection background be painted.
		setOpaque(true);
	}
	
	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(JList, Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		setBorder(
			cellHasFocus
				? UIManager.getBorder("List.focusCellHighlightBorder")
				: BorderFactory.createEmptyBorder(1, 1, 1, 1));

		setForeground(
			isSelected
				? UIManager.getColor("List.selectionForeground")
				: UIManager.getColor("List.foreground"));

		setBackground(
			isSelected
				? UIManager.getColor("List.selectionBackground")
				: UIManager.getColor("List.background"));

		// Each item must be a LookAndFeelInfo or null; any other type makes this cast throw.
		LookAndFeelInfo info = (LookAndFeelInfo) value;

		// A null item, such as an empty selection, shows no name rather than the last cell's.
		if (info != null)
			setText(info.getName());
		else
			setText("");

		return this;
	}

}
