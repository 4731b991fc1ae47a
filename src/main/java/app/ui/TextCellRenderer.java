package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.calendar.Task;

/**
 * Cell renderer for table.
 */
public class TextCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Reassigned on every render call because the one renderer instance is shared by all cells,
     * and read by paint().
     */
    private boolean strikeThrough;

    public TextCellRenderer () {
        // Passing a null text here is harmless, because getTableCellRendererComponent always sets
        // the text.
        super((String)null, SwingConstants.LEFT);

        strikeThrough = false;

        Font f = getFont();
        setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        setOpaque(true);
    }

    /**
     * Implements <code>TableCellRenderer.getTableCellRendererComponent()</code>.
     *
     * @param table      the JTable that is asking the renderer to draw; can be
     *                   null.
     * @param value      the value of the cell to be rendered. It is up to the
     *                   specific renderer to interpret and draw the value. For
     *                   example, if value is the string "true", it could be
     *                   rendered as a string or it could be rendered as a
     *                   check box that is checked. null is a valid value.
     * @param isSelected true if the cell is to be rendered with the selection
     *                   highlighted; otherwise false.
     * @param hasFocus   if true, render cell appropriately. For example, put a
     *                   special border on the cell, if the cell can be edited,
     *                   render in the color used to indicate editing.
     * @param row        the row index of the cell being drawn. When drawing the
     *                   header, the value of row is -1.
     * @param column     the column index of the cell being drawn.
     *
     * @return the component used for drawing the cell.
     */
    public Component getTableCellRendererComponent (JTable table, Object value,
                                                    boolean isSelected,
                                                    boolean hasFocus,
                                                    int row, int column) {
        // The focus border uses the List key, not a Table key, which matches TimeCellRenderer.
        Border border = hasFocus ?
            UIManager.getBorder("List.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1);
        Color background = isSelected ?
            UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.background");
        Color foreground = isSelected ?
            UIManager.getColor("Table.selectionForeground") : UIManager.getColor("Table.foreground");

        setBorder(border);
        setBackground(background);
        setForeground(foreground);

        // Requires a Task in the cell. Null or any other type throws.
        Task task = (Task)value;

        String s = task.getSubject();

        strikeThrough = task.isCompleted();

        setText(s);

        return this;
    }

    public void paint (Graphics g) {
        super.paint(g);

        if (strikeThrough) {
            g.setColor(getForeground());

            // The strike line covers only the subject's width. For a null or empty subject the
            // width is 0, so only a single point is drawn.
            int w = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),
                                                      getText());
            int y = getHeight() / 2;

            g.drawLine(0, y, w, y);
        }
    }
}
