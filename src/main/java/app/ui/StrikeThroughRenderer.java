/*
 * Table cell renderer that shows the name of a task's category and strikes it through when the
 * task is completed. One label is reused for every cell: getTableCellRendererComponent resets the
 * colours, border, text and flag on each call, and paint draws the line afterwards.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.calendar.PathNode;
import app.calendar.Task;

public class StrikeThroughRenderer extends JLabel implements TableCellRenderer {
    private boolean strikeThrough = false;

    public StrikeThroughRenderer() {
        // The cast to String is needed because a bare null would match both the text and the icon
        // constructors of JLabel.
        super((String) null, SwingConstants.LEFT);
        Font font = getFont();
        // Keeps the default font's name and size but forces a plain style.
        setFont(new Font(font.getName(), Font.PLAIN, font.getSize()));
        setOpaque(true);
    }

    public void paint(Graphics g) {
        super.paint(g);
        if (strikeThrough) {
            g.setColor(getForeground());
            final FontMetrics metrics = getFontMetrics(getFont());
            // The line covers only the width of the text as measured in the label's font, not the
            // whole cell.
            final int width = SwingUtilities.computeStringWidth(metrics, getText());
            final int y = getHeight() / 2;
            g.drawLine(0, y, width, y);
        }
    }

    public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column) {
        final Border border = hasFocus ? UIManager.getBorder("List.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1);
        final Color bg = isSelected ? UIManager.getColor("Table.selectionBackground") : UIManager.getColor("Table.background");
        final Color fg = isSelected ? UIManager.getColor("Table.selectionForeground") : UIManager.getColor("Table.foreground");

        setBorder(border);
        setBackground(bg);
        setForeground(fg);

        final Task task = (Task) obj;
        String text = null;
        PathNode category = task.getCategory();
        // Set for every task, so a task without a category doesn't keep the flag of the previous
        // cell.
        strikeThrough = task.isCompleted();
        // A task with no category gets an empty cell, though a completed one still keeps the flag.
        if (category != null) {
            text = category.getName();
        }

        setText(text);
        return this;
    }
}
