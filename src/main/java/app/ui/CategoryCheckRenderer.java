/*
 * Tree cell renderer that draws each category node as a check box. The box's tick comes from the
 * node's own checked flag, while tree selection and focus only change the colours and border. The
 * one JCheckBox instance is reconfigured and returned for every cell.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.tree.TreeCellRenderer;

import app.calendar.TaskNode;

/**
 * rendering category check boxes in the selection trees.
 */
public class CategoryCheckRenderer extends JCheckBox implements TreeCellRenderer {

    /**
     * A check box is transparent by default; making it opaque lets the selection background set
     * per cell actually paint.
     */
    public CategoryCheckRenderer () {
        setOpaque ( true );
    }

    public Component getTreeCellRendererComponent ( final JTree tree,
            final Object value, final boolean selected,
            final boolean expanded, final boolean leaf, final int row,
            final boolean hasFocus ) {
        // The focused cell gets the look-and-feel focus border. Other cells get a one-pixel empty
        // border of the same thickness, so text does not shift when focus moves.
        final Border border = hasFocus ?
                                UIManager.getBorder ( "List.focusCellHighlightBorder" )
                                             :
                              BorderFactory
                                           .createEmptyBorder ( 1, 1, 1, 1 );
        final Color background = selected ? UIManager.getColor ( "Tree.selectionBackground" )
                                                   : UIManager.getColor ( "Tree.background" );
        final Color foreground = selected ? UIManager.getColor ( "Tree.selectionForeground" )
                                                   : UIManager.getColor ( "Tree.foreground" );

        setBorder ( border );
        setBackground ( background );
        setForeground ( foreground );

        // The checkbox mirrors the node's checked state, not the tree selection; other values
        // keep the previous cell's text and check state.
        if ( value instanceof TaskNode )  {

            final TaskNode categoryCheck = ( TaskNode ) value;
            setText ( categoryCheck.getCategory ().getName () );
            setSelected ( categoryCheck.isChecked () );
        }

        return this;
    }
}
