/*
 * Table cell renderer that shows a task's completion time on a 12-hour clock and strikes the text
 * through when the task is completed. getTableCellRendererComponent sets the colours, border, text
 * and strike flag on the one label it reuses for every cell. paint then draws the label and, when
 * the flag is set, a line across the text.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.calendar.Task;

public class CompleteTimeCellRenderer extends JLabel implements TableCellRenderer {
    private boolean strikeThrough = false;

    public CompleteTimeCellRenderer() {
        super("", SwingConstants.LEFT);
        Font font = getFont();
        // Keeps the default font's name and size but forces a plain style.
        setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        // Colours and border come from the look and feel, so selected and focused cells match the
        // rest of the table.
        final Border border = hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1);
        final Color bg = isSelected ? UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.background");
        final Color fg = isSelected ? UIManager.getColor("Table.selectionForeground") : UIManager.getColor("Table.foreground");

        setBorder(border);
        setBackground(bg);
        setForeground(fg);

        final Task task = (Task) obj;

        final DateFormat formatter = new SimpleDateFormat("hh:mm a");
        String text = null;
        Calendar time = task.getCompleteTime();
        // The text stays null, which leaves the cell empty, for an open task or for a completed
        // task with no recorded time.
        if (task.isCompleted() && time != null) {
            text = formatter.format(time.getTime());
        }

        // The flag is set on every call, so it never carries over from a previous cell.
        strikeThrough = task.isCompleted();
        setText(text);

        return this;
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (strikeThrough) {
            g.setColor(getForeground());
            final FontMetrics metrics = getFontMetrics(getFont());
            final int width = SwingUtilities.computeStringWidth(metrics, getText());
            // The line runs from the left edge to the width of the text at half the height. For
            // example, y is 8 in a 16-pixel-high cell.
            final int y = getHeight() / 2;
            g.drawLine(0, y, width, y);
        }
    }
}
