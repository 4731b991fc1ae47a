package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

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
 * Table cell renderer showing a task's start time, struck through when the
 * task is completed.
 */
public class TimeCellRenderer extends JLabel implements TableCellRenderer {
    /**
     * Set per call from the rendered task and read by paint(). One instance draws every cell, so
     * it must be reassigned on each call or a completed row's line would leak into the next cell.
     */
    private boolean strikeThrough;

    public TimeCellRenderer () {
        super("", SwingConstants.LEFT);

        strikeThrough = false;

        // Same family and size as the look-and-feel font, forced to plain so the time is never
        // bold.
        Font f = getFont();
        setFont(new Font(f.getName(), Font.PLAIN, f.getSize()));
        // Without opacity the label would not fill its background, and the selection colour would
        // not show.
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
        Border border = hasFocus ?
            UIManager.getBorder("List.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1);
        Color background = isSelected ?
            UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.background");
        Color foreground = isSelected ?
            UIManager.getColor("Table.selectionForeground") : UIManager.getColor("Table.foreground");

        setBorder(border);
        setBackground(background);
        setForeground(foreground);

        // Assumes the column's value is a Task. A null or other type throws here rather than
        // drawing an empty cell.
        Task task = (Task)value;

        // A new formatter per call, because SimpleDateFormat keeps mutable state. The 12-hour
        // pattern gives, say, "02:05 PM".
        DateFormat fmt = new SimpleDateFormat("hh:mm a");
        String s = fmt.format(task.getStartTime().getTime());

        strikeThrough = task.isCompleted();

        setText(s);

        return this;
    }

    public void paint (Graphics g) {
        super.paint(g);

        if (strikeThrough) {
            g.setColor(getForeground());

            // The line spans only the text, not the whole cell. It starts at x = 0 and ignores the
            // border inset, so it may begin slightly left of the first glyph.
            int w = SwingUtilities.computeStringWidth(getFontMetrics(getFont()),
                                                      getText());
            // Vertical middle of the cell, e.g. 8 for a 16-pixel row.
            int y = getHeight() / 2;

            g.drawLine(0, y, w, y);
        }
    }
}
