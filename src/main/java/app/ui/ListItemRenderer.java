package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

import app.calendar.PathNode;

/**
 * List cell renderer for path nodes and other list items.
 */
public class ListItemRenderer extends JLabel implements ListCellRenderer {
    public ListItemRenderer () {
        super("", SwingConstants.LEFT);
        setOpaque(true);
    }

    /**
     * Return a component that has been configured to display the specified
     * value. That component's <code>paint</code> method is then called to
     * "render" the cell. If it is necessary to compute the dimensions of a list
     * because the list cells do not have a fixed size, this method is called to
     * generate a component on which <code>getPreferredSize</code> can be
     * invoked.
     *
     * @param list         the JList we're painting.
     * @param value        the value returned by
     *                     <code>list.getModel().getElementAt(index)</code>.
     * @param index        the cells index.
     * @param isSelected   true if the specified cell was selected.
     * @param cellHasFocus true if the specified cell has the focus.
     *
     * @return a component whose <code>paint()</code> method will render the
     * specified value.
     */
    public Component getListCellRendererComponent (JList list, Object value,
                                                   int index, boolean isSelected,
                                                   boolean cellHasFocus) {
        // Colours come from the List.* UI keys, so cells follow the active theme when it changes.
        Border border = cellHasFocus ?
            UIManager.getBorder("List.focusCellHighlightBorder") : BorderFactory.createEmptyBorder(1, 1, 1, 1);
        Color background = isSelected ?
            UIManager.getColor("List.selectionBackground") : UIManager.getColor("List.background");
        Color foreground = isSelected ?
            UIManager.getColor("List.selectionForeground") : UIManager.getColor("List.foreground");

        setBorder(border);
        setBackground(background);
        setForeground(foreground);

        // Path nodes show their name as text and their description as a tooltip. Other values fall
        // back to toString().
        if (value instanceof PathNode) {
            PathNode item = (PathNode)value;

            setText(item.getName());

            // Null clears any tooltip left by a previous cell, because this single instance is
            // reused for every row.
            String toolTip = null;

            // A blank or whitespace-only description gives no tooltip.
            if ((item.getDescription() != null) && (item.getDescription().trim().length() > 0)) {
                StringBuffer buf = new StringBuffer();
                String description = item.getDescription();

                // The <pre> tag keeps the description's line breaks and spacing. The Dialog font
                // overrides the monospace font that <pre> would otherwise use. The description goes
                // in unescaped, so any markup inside it is rendered as HTML.
                buf.append("<html><pre>");
                buf.append("<font face=\"");
                buf.append("Dialog");
                buf.append("\">");
                buf.append(description);
                buf.append("</font></pre></html>");

                toolTip = buf.toString();
            }

            setToolTipText(toolTip);
        } else if (value != null) {
            setText(value.toString());
            setToolTipText(null);
        } else {
            // A null item shows this placeholder instead of an empty cell.
            setText("<Unspecified>");
            setToolTipText(null);
        }

        return this;
    }
}
