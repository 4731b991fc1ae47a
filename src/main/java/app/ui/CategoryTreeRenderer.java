/*
 * Tree cell renderer that shows a category as its name, followed by its size in brackets when the
 * size is above zero. One label is reused for every cell, with colours and border chosen from the
 * selection and focus state.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import app.calendar.PathNode;

/**
 * rendering categories in the chooser tree.
 */
public class CategoryTreeRenderer extends JLabel implements TreeCellRenderer {

    public CategoryTreeRenderer () {
        // The text starts as null and is left-aligned; getTreeCellRendererComponent sets the text
        // for each cell.
        super ( ( String ) null, SwingConstants.LEFT );
        // A JLabel is transparent by default, so without this the selection background would not
        // paint.
        setOpaque ( true );
    }

    public Component getTreeCellRendererComponent ( final JTree tree,
            final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus ) {
        final Color background = selected ? UIManager.getColor ( "Tree.selectionBackground" )
                                          : UIManager.getColor ( "Tree.background" );
        final Color foreground = selected ? UIManager.getColor ( "Tree.selectionForeground" )
                                          : UIManager.getColor ( "Tree.foreground" );

        final Border border = hasFocus ? UIManager.getBorder ( "List.focusCellHighlightBorder" )
                                       : BorderFactory.createEmptyBorder ( 1, 1, 1, 1 );
        setBorder ( border );
        setBackground ( background );
        setForeground ( foreground );

        // Any value that is not a PathNode ends with null text, which leaves a blank label rather
        // than the previous cell's text.
        String text = null;

        if ( value instanceof PathNode ) {

            final PathNode category = ( PathNode ) value;
            final StringBuffer buffer = new StringBuffer ();
            buffer.append ( category.getName () );

            // Example: a category named Work with size 3 shows "Work (3)", and the same category
            // with size 0 shows just "Work".
            final int size = category.size ();

            if ( size > 0 ) {

                buffer.append ( " (" );
                buffer.append ( size );
                buffer.append ( ")" );
            }
            text = buffer.toString ();
        }

        setText ( text );
        return this;
    }
}
