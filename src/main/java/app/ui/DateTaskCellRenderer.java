/*
 * Table cell renderer for the days of a calendar grid. Each cell value is a DateKey, or null for
 * an empty cell. For each day the renderer asks the CalendarStore about entries on that date: days
 * with pending entries take the pending colour and an HTML tooltip that lists them, and days with
 * only other entries take the no-pending colour. The static helpers build that tooltip: toHex
 * gives the colour strings, escapeHtml protects task subjects, and brighten and darken make the
 * alternating row shades.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;

import app.calendar.CalendarStore;
import app.calendar.DateKey;
import app.calendar.MonthNames;
import app.calendar.Task;
import app.calendar.TextStyle;

/**
 * renderer for the days in the calendar view.
 */
public class DateTaskCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Both fonts are derived once, in the constructor, from the label's default font; they differ
     * only in weight.
     */
    private Font plainFont;

    private Font boldFont;

    private final CalendarStore tasks;

    private TextStyle preferences;

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat (
                "dd MMM, yyyy" );

    /**
     * brighten divides each colour channel by this factor and darken multiplies by it. For
     * example, 200 becomes 222 when brightened and 180 when darkened.
     */
    private static final double SHADE_FACTOR = .9;

    public DateTaskCellRenderer ( TextStyle preferences, CalendarStore tasks ) {
        super ( ( String ) null, SwingConstants.CENTER );
        this.preferences = preferences;
        this.tasks = tasks;
        setOpaque ( true );

        final Font font = getFont ();
        plainFont = new Font ( font.getName (), Font.PLAIN, font.getSize () );
        boldFont = new Font ( font.getName (), Font.BOLD, font.getSize () );
    }

    /** get the cell renderer. */
    public Component getTableCellRendererComponent ( final JTable table,
            final Object value, final boolean isSelected,
            final boolean cellHasFocus, final int rowIndex, final int colIndex ) {

        final Border border = cellHasFocus ?
                                UIManager.getBorder ( "List.focusCellHighlightBorder" )
                                             :
                              BorderFactory
                                           .createEmptyBorder ( 1, 1, 1, 1 );
        final Color background = isSelected ? UIManager.getColor ( "Table.selectionBackground" )
                                                   : UIManager.getColor ( "Table.background" );
        final Color foreground = isSelected ? UIManager.getColor ( "Table.selectionForeground" )
                                                   : UIManager.getColor ( "Table.foreground" );

        // The single label is reused for every cell, so the foreground, text and tooltip are
        // cleared before each cell to stop values carrying over.
        setBorder ( border );
        setBackground ( background );
        setForeground ( null );
        setText ( null );
        // The cast requires the cell value to be a DateKey or null; any other type throws
        // ClassCastException.
        final DateKey key = ( DateKey ) value;
        setToolTipText ( null );

        if ( key == null ) {

            setText ( null );
            setForeground ( foreground );
        }
        else {

            final String dayLabel = String.valueOf ( key.getDay () );
            // Only year, month and day are set below, so the time of day stays at the current
            // clock time.
            Calendar date = Calendar.getInstance ();

            Color textColor = UIManager.getColor ( "ToolTip.foreground" );
            Color backgroundColor = UIManager.getColor ( "ToolTip.background" );

            // The month goes through MonthNames.MONTH_CODES before reaching Calendar.set, so that table
            // must hold values Calendar accepts.
            date.set ( key.getYear (),
                       MonthNames.MONTH_CODES[key.getMonth ()],
                       key.getDay () );

            // Days that have pending entries take the configured pending colour; the tooltip lists
            // each task with alternating row shades.
            if ( tasks.hasEntries ( date, false ) ) {
                // The pending colour replaces the selection background set earlier, so a selected
                // day shows its selection only through the bold font.
                setBackground ( preferences.getPendingColor () );
                Color lightShade = brighten ( backgroundColor );
                Color darkShade = darken ( backgroundColor );

                String[] shades = new String[]{
                                                  toHex ( lightShade ),
                                                  toHex ( darkShade )
                                              };
                Task[] dateTasks = tasks.getEntries ( date, false );
                StringBuffer tooltip = new StringBuffer ();
                int count = dateTasks.length;
                tooltip.append ( "<html>" );
                tooltip.append ( "<table><tr>" );
                // The header cell swaps the tooltip colours: the cell background uses the tooltip
                // text colour and the heading text uses the tooltip background.
                tooltip.append ( "<td bgcolor=\"" ).append ( toHex ( textColor ) ).append ( "\" colspan=\"2\">" );
                tooltip.append ( "<font face=\"Dialog\" color=\"" ).append ( toHex ( backgroundColor ) )
                .append ( "\"><b>" ).append ( dateFormat.format ( date.getTime () ) )
                .append ( "</b></font>" );
                tooltip.append ( "</td></tr><tr><td colspan=\"2\"><b>" ).append ( count ).append ( " pending task" );
                // A count of 1 reads "1 pending task:" and a count of 3 reads "3 pending tasks:".
                if ( count > 1 ) { tooltip.append ( "s" ); }
                tooltip.append ( ":</b></td></tr>" );
                for ( int i = 0; i < count; i++ ) {
                    // Rows alternate between the brightened and darkened shades, starting with the
                    // brighter one; the numbering shown starts at 1.
                    int colorIndex = i % 2;
                    tooltip.append ( "<tr><td align=\"right\" bgcolor=\"" ).append ( shades[colorIndex] )
                    .append ( "\">" );
                    tooltip.append ( "<font face=\"Dialog\">" );
                    tooltip.append ( i + 1 );
                    tooltip.append ( "</font></td><td bgcolor=\"" ).append ( shades[colorIndex] )
                    .append ( "\">" );
                    tooltip.append ( "<font face=\"Dialog\">" )
                    .append ( escapeHtml ( dateTasks[i].getSubject () ) )
                    .append ( "</font></td></tr>" );
                }
                tooltip.append ( "</table></html>" );
                setToolTipText ( tooltip.toString () );
            }
            else {

                StringBuffer tooltip = new StringBuffer ();
                tooltip.append ( "<html>" );
                tooltip.append ( "<table><tr>" );
                tooltip.append ( "<td bgcolor=\"" ).append ( toHex ( textColor ) ).append ( "\">" );
                tooltip.append ( "<font face=\"Dialog\" color=\"" ).append ( toHex ( backgroundColor ) )
                .append ( "\"><b>" ).append ( dateFormat.format ( date.getTime () ) )
                .append ( "</b></font>" );
                tooltip.append ( "</td></tr><tr><td><i>No pending task</i></td></tr></table>" );
                tooltip.append ( "</html>" );
                setToolTipText ( tooltip.toString () );

                // A day with no pending entries but with at least one entry of any kind gets the
                // configured no-pending colour.
                if ( tasks.countEntries ( date, false ) > 0 ) {

                    setBackground ( preferences.getNoPendingColor () );
                }

            }

            setText ( dayLabel );
            setForeground ( foreground );
            setFont ( isSelected ? boldFont : plainFont );
        }

        return this;
    }



    /**
     * Builds a "#rrggbb" string and ignores alpha. Each channel is padded to two hex digits, so
     * Color(5, 200, 16) gives "#05c810".
     */
    public static String toHex ( Color color ) {
        String redString = Integer.toHexString ( color.getRed () );

        if ( redString.length () == 1 ) {

            redString = new StringBuffer ().append ( "0" ).append ( redString ).toString ();
        }

        String greenString = Integer.toHexString ( color.getGreen () );

        if ( greenString.length () == 1 ) {

            greenString = new StringBuffer ().append ( "0" ).append ( greenString ).toString ();
        }

        String blueString = Integer.toHexString ( color.getBlue () );

        if ( blueString.length () == 1 ) {

            blueString = new StringBuffer ().append ( "0" ).append ( blueString ).toString ();
        }

        StringBuffer result = new StringBuffer ();
        result.append ( "#" ).append ( redString ).append ( greenString ).append ( blueString );
        return result.toString ();

    }

    /**
     * Escapes the characters that HTML reads as markup, so a tooltip shows a subject such as
     * "x < y" as it was typed.
     */
    public static String escapeHtml ( String text ) {
        // The ampersand is replaced first so that the entities added by the later replacements are
        // not escaped again. A null text throws NullPointerException.
        return text.replace ( "&", "&amp;" ).replace ( "<", "&lt;" ).replace ( ">", "&gt;" );
    }

    public Color brighten ( Color base ) {
        int r = base.getRed ();
        int g = base.getGreen ();
        int b = base.getBlue ();
        final int minimum = 10;
        final int maximumColor = 255;

        // Pure black cannot be scaled up by division, so it returns a fixed dark grey of 10 on
        // each channel.
        if ( r == 0 && g == 0 && b == 0 ) {
            return new Color ( minimum, minimum, minimum );
        }

        // A non-zero channel below 10 is raised to 10 so that dividing makes a visible change,
        // while a zero channel stays 0. For example, (0, 5, 250) gives (0, 11, 255), because 250 /
        // 0.9 is capped at 255.
        if ( r > 0 && r < minimum ) {

            r = minimum;
        }

        if ( g > 0 && g < minimum ) {

            g = minimum;
        }

        if ( b > 0 && b < minimum ) {

            b = minimum;
        }

        return new Color ( Math.min ( ( int ) ( r / SHADE_FACTOR ), maximumColor ),
                           Math.min ( ( int ) ( g / SHADE_FACTOR ), maximumColor ),
                           Math.min ( ( int ) ( b / SHADE_FACTOR ), maximumColor ) );
    }

    /**
     * Each channel is multiplied by 0.9 and truncated, so (10, 10, 10) becomes (9, 9, 9).
     */
    public Color darken ( Color color ) {
        return new Color ( Math.max ( ( int ) ( color.getRed () * SHADE_FACTOR ), 0 ),
                           Math.max ( ( int ) ( color.getGreen () * SHADE_FACTOR ), 0 ),
                           Math.max ( ( int ) ( color.getBlue () * SHADE_FACTOR ), 0 ) );
    }
}
