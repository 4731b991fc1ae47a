/*
 * Reads a JDOM settings document into the loader's state: a task cache with its view settings, a
 * category tree, window bounds, table columns and the look-and-feel name. Display options are
 * written into a TextStyle that the caller supplies. The constructor only stores the document, and
 * nothing is parsed until load is called; after that the getters return what was read.
 * parseSettings reads the root attributes first, then walks the root's child elements in two
 * passes. Numeric attributes outside the two colour elements must be present and parse as int, or
 * load throws NumberFormatException.
 */
package app.peldavia.settings;

import java.awt.Color;
import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarCache;
import app.calendar.CalendarStore;
import app.calendar.CategoryCollection;
import app.calendar.DefaultCategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;
import app.calendar.TaskViewSettings;
import app.calendar.Tier;
import app.calendar.TextStyle;
import app.calendar.WindowSettings;
import app.event.ObjectList;

import org.jdom.Document;
import org.jdom.Element;

/**
 * the xml settings loader.
 */
public class SettingsLoader extends ProjectData implements FullSettingsKeys {

    /**
     * Filled only by parseTasks, and it holds the TaskViewSettings built during parsing. getTasks
     * returns this same instance, which stays empty until a Tasks element is read.
     */
    private final CalendarCache tasks = new CalendarCache();

    /**
     * Top-level category collection. parseCategories adds to it, and both the task lookup and the
     * hidden-category lookup search it by name.
     */
    private final DefaultCategoryCollection categories = new DefaultCategoryCollection();

    /**
     * Stays null unless a WindowView element is read; a later WindowView replaces an earlier one.
     */
    private WindowSettings windowBounds;

    /**
     * Stays null unless a TableView element is read; a later TableView replaces an earlier one.
     */
    private Tier[] tableColumns;

    /**
     * The caller's options object, stored by load; parseSettings writes display options into it
     * rather than creating its own.
     */
    private TextStyle settings;

    /**
     * Null when the root has no lookAndFeel attribute, because JDOM returns null for an absent
     * attribute.
     */
    private String lookAndFeel;

    public SettingsLoader ( final Document document ) {
        super ( document );
    }

    /**
     * The options must be passed here before parsing, because parseSettings writes straight into
     * them and would throw on null.
     */
    public void load ( TextStyle settings ) {
        this.settings = settings;
        // Parsing starts at the root element of the document that was handed to the constructor.
        parseSettings ( document.getRootElement () );
    }

    public String getLookAndFeel () {
        return lookAndFeel;
    }

    private void parseSettings ( final Element root ) {
        // The view settings are attached to the cache before they are filled, so the sort mode,
        // task mode and hidden categories set below land in the object the cache holds.
        final TaskViewSettings taskSettings = new TaskViewSettings();
        tasks.setSettings ( taskSettings );
        // Boolean.valueOf is true only for "true" in any case, so an absent sortAscending
        // attribute gives descending order.
        taskSettings.setAscending ( Boolean.valueOf ( root.getAttributeValue ( "sortAscending" ) ).booleanValue () );
        lookAndFeel = root.getAttributeValue ( "lookAndFeel" );
        settings.setLookAndFeel ( lookAndFeel );

        // A missing element or a bad number is swallowed by the empty catch, so the pending colour
        // keeps its previous value. Color also throws for parts outside 0 to 255, which is
        // swallowed too.
        Element e = root.getChild ( "PendingTasksColor" );
        try {
            final int r = Integer.parseInt ( e.getAttributeValue ( "red" ) );
            final int g = Integer.parseInt ( e.getAttributeValue ( "green" ) );
            final int b = Integer.parseInt ( e.getAttributeValue ( "blue" ) );
            settings.setPendingColor ( new Color ( r, g, b ) );
        } catch ( Exception xe ) {
        }

        e = root.getChild ( "NoPendingTasksColor" );
        try {
            final int r = Integer.parseInt ( e.getAttributeValue ( "red" ) );
            final int g = Integer.parseInt ( e.getAttributeValue ( "green" ) );
            final int b = Integer.parseInt ( e.getAttributeValue ( "blue" ) );
            settings.setNoPendingColor ( new Color ( r, g, b ) );
        } catch ( Exception xe ) {
        }

        // A Boolean built from a string is true only for "true" in any case, and an absent
        // attribute gives null and so false. Each of these flags therefore defaults to off.
        boolean value = ( new Boolean ( root.getAttributeValue ( "warnMarkTaskNotComplete" ) ) )
               .booleanValue ();

        settings.setWarnNotComplete ( value );
        value = ( new Boolean ( root.getAttributeValue ( "selectFirstTask" ) ) )
                    .booleanValue ();
        settings.setSelectFirstTask ( value );

        value = ( new Boolean ( root.getAttributeValue ( "showSplashScreen" ) ) )
                    .booleanValue ();
        settings.setShowSplash ( value );

        value = ( new Boolean ( root.getAttributeValue ( "minimizeToTray" ) ) )
                    .booleanValue ();
        settings.setMinimizeToTray ( value );

        value = ( new Boolean ( root.getAttributeValue ( "rememberWindowSize" ) ) )
                    .booleanValue ();
        settings.setRememberWindowSize ( value );

        value = ( new Boolean ( root.getAttributeValue ( "showStatusBar" ) ) )
                    .booleanValue ();
        settings.setShowStatusBar ( value );

        value = ( new Boolean ( root.getAttributeValue ( "showClock" ) ) )
                    .booleanValue ();
        settings.setShowClock ( value );

        // Unlike the flags, a missing or non-numeric tabSize throws NumberFormatException out of
        // load. The colours and flags already written stay in settings.
        int ivalue = Integer.parseInt ( root.getAttributeValue ( "tabSize" ) );
        settings.setTabSize ( ivalue );

        value = Boolean.valueOf ( root.getAttributeValue ( "lineWrap" ) )
                    .booleanValue ();
        settings.setLineWrap ( value );

        // sortMode and taskMode follow the same rule as tabSize: they must be present and numeric.
        ivalue = Integer.parseInt ( root.getAttributeValue ( "sortMode" ) );
        taskSettings.setSortMode ( ivalue );

        ivalue = Integer.parseInt ( root.getAttributeValue ( "taskMode" ) );
        taskSettings.setTaskMode ( ivalue );

        // getChildren gives only the direct child elements of the root. Both passes skip any
        // element whose name they do not test for.
        final List children = root.getChildren ();
        final int count = children.size ();

        // categories come first, hidden categories and tasks look them up by name
        for ( int index = 0; index < count; index++ ) {

            final Element node = ( Element ) children.get ( index );
            final String nodeName = node.getName ();

            if ( "Categories".equals ( nodeName ) ) {

                parseCategories ( categories, node );
            }
            else if ( "WindowView".equals ( nodeName ) ) {

                parseWindow ( node );
            }
            else if ( "TableView".equals ( nodeName ) ) {

                parseColumns ( node );
            }

        }

        // In the second pass a repeated HideCategories replaces the earlier array, while each
        // Tasks element adds its tasks to the same cache in document order.
        for ( int index = 0; index < count; index++ ) {

            final Element node = ( Element ) children.get ( index );
            final String nodeName = node.getName ();

            if ( "HideCategories".equals ( nodeName ) ) {

                taskSettings.setHiddenCategories ( parseHiddenCategories ( node ) );
            }
            else if ( "Tasks".equals ( nodeName ) ) {

                parseTasks ( node );
            }

        }

        // If no HideCategories element set a value, an empty array is stored so that readers get
        // an array rather than null.
        final PathNode[] selectedCategories = taskSettings.getHiddenCategories ();

        if ( selectedCategories == null ) {

            taskSettings.setHiddenCategories ( new PathNode[0] );
        }

    }

    /**
     * Returns one entry per child element, in document order and whatever the element's name. Each
     * entry is what findCategoryNamed returns for the child's name attribute, so duplicate names
     * give duplicate entries.
     */
    private PathNode[] parseHiddenCategories ( final Element fileNode ) {
        final ObjectList listSelectedCategories = new ObjectList();
        final List children = fileNode.getChildren ();
        final int count = children.size ();

        for ( int index = 0; index < count; index++ ) {

            final Element nodeChild = ( Element ) children.get ( index );
            final String nodeName = nodeChild.getAttributeValue ( "name" );
            final PathNode category = categories.findCategoryNamed ( nodeName );
            listSelectedCategories.add ( category );
        }

        final PathNode[] selectedCategories = new PathNode[listSelectedCategories
            .size ()];
        listSelectedCategories.copyTo ( selectedCategories );
        return selectedCategories;
    }

    /**
     * All four attributes are parsed before the object is built, so a bad value throws without
     * replacing an earlier windowBounds.
     */
    private void parseWindow ( final Element node ) {
        final int x = Integer.parseInt ( node.getAttributeValue ( "x" ) );
        final int w = Integer
                      .parseInt ( node.getAttributeValue ( "width" ) );
        final int h = Integer.parseInt ( node.getAttributeValue ( "height" ) );
        final int y = Integer.parseInt ( node.getAttributeValue ( "y" ) );

        windowBounds = new WindowSettings();
        windowBounds.setX ( x );
        windowBounds.setY ( y );
        windowBounds.setWidth ( w );
        windowBounds.setHeight ( h );
    }

    /**
     * Recursive: each child of the Categories element becomes a PathNode added to parentRange. On
     * the first call parentRange is the loader's top-level collection; on nested calls it is the
     * parent category. Nesting depth follows the XML.
     */
    private void parseCategories ( final CategoryCollection parentRange,
                                   final Element parent ) {
        final List children = parent.getChildren ();
        final int count = children.size ();

        for ( int index = 0; index < count; index++ ) {
            final Element node = ( Element ) children.get ( index );

            final String name = node.getAttributeValue ( "name" );
            final String description = node.getAttributeValue ( "description" );
            final PathNode category = new PathNode();
            category.setName ( name );
            category.setDescription ( description );
            parentRange.addCategory ( category );
            final String isDefaultString = node
                                                  .getAttributeValue ( "default" );

            // Only a default attribute reading "true", in any case, calls setDefaultCategory. An
            // absent or other value leaves this collection's default untouched.
            if ( isDefaultString != null ) {

                if ( Boolean.valueOf ( isDefaultString ).booleanValue () ) {

                    parentRange.setDefaultCategory ( category );
                }

            }

            final List childNodes = node.getChildren ();
            final int childCount = childNodes.size ();

            for ( int j = 0; j < childCount; j++ ) {

                final Element child = ( Element ) childNodes.get ( j );

                // A nested Categories element is parsed with the new category as its parent; other
                // child elements are ignored.
                if ( "Categories".equals ( child.getName () ) ) {

                    parseCategories ( category, child );

                }

            }
        }

    }

    /**
     * Each child element becomes one Task added to the cache, whatever the element's name. Its
     * category is looked up by the categoryName attribute in the top-level collection filled in
     * the first pass.
     */
    private void parseTasks ( final Element node ) {
        final List children = node.getChildren ();
        final int count = children.size ();

        for ( int index = 0; index < count; index++ ) {
            final Element child = ( Element ) children.get ( index );
            final Task task = new Task();
            final String subject = child.getAttributeValue ( "subject" );
            task.setSubject ( subject );
            final String description = child.getAttributeValue ( "description" );
            task.setDescription ( description );
            final boolean completed = Boolean.valueOf (
                                          child.getAttributeValue ( "completed" ) ).booleanValue ();
            task.setCompleted ( completed );
            final String categoryName = child
                                                .getAttributeValue ( "categoryName" );
            final PathNode category = categories
                                               .findCategoryNamed ( categoryName );
            task.setCategory ( category );
            final List childNodes = child.getChildren ();
            final int childCount = childNodes.size ();

            for ( int j = 0; j < childCount; j++ ) {

                final Element grandChild = ( Element ) childNodes.get ( j );
                final String grandName = grandChild.getName ();

                // Other child elements are ignored, and a repeated StartTime or CompleteTime
                // overwrites the earlier value.
                if ( "StartTime".equals ( grandName ) ) {

                    task.setStartTime ( parseDate ( grandChild ) );
                }
                else if ( "CompleteTime".equals ( grandName ) ) {

                    task.setCompleteTime ( parseDate ( grandChild ) );
                }

            }

            tasks.add ( task );
        }

    }

    /**
     * Columns keep document order in the array. A missing or non-numeric modelIndex, viewIndex or
     * width throws before tableColumns is replaced.
     */
    private void parseColumns ( final Element node ) {
        final ObjectList listColumns = new ObjectList();
        final List children = node.getChildren ();
        final int count = children.size ();

        for ( int index = 0; index < count; index++ ) {

            final Element nodeChild = ( Element ) children.get ( index );
            final Tier column = new Tier();
            final int modelIndex = Integer.parseInt ( nodeChild
                              .getAttributeValue ( "modelIndex" ) );
            final int viewIndex = Integer.parseInt ( nodeChild
                              .getAttributeValue ( "viewIndex" ) );
            final int width = Integer.parseInt ( nodeChild
                                                     .getAttributeValue ( "width" ) );
            column.setModelIndex ( modelIndex );
            column.setViewIndex ( viewIndex );
            column.setWidth ( width );
            listColumns.add ( column );
        }

        tableColumns = new Tier[listColumns.size()];
        listColumns.copyTo ( tableColumns );
    }

    /**
     * Calendar.set takes the month as zero-based and the hour on the 24-hour clock, so month 0
     * with hour 14 and minute 30 means January at 14:30:00. Seconds are set to 0, but milliseconds
     * keep whatever getInstance read from the clock.
     */
    private Calendar parseDate ( final Element grandChild ) {
        Calendar date = Calendar.getInstance ();
        date.set ( Integer.parseInt ( grandChild.getAttributeValue ( "year" ) ),
                   Integer.parseInt ( grandChild.getAttributeValue ( "month" ) ),
                   Integer.parseInt ( grandChild.getAttributeValue ( "date" ) ),
                   Integer.parseInt ( grandChild.getAttributeValue ( "hour" ) ),
                   Integer.parseInt ( grandChild.getAttributeValue ( "minute" ) ), 0 );
        return date;
    }

    /** get the loaded task list. */
    public CalendarStore getTasks () {
        return tasks;
    }

    /** get the loaded category list. */
    public CategoryCollection getCategories () {
        return categories;
    }

    /** get saved windows bounds. */
    public WindowSettings getWindow () {
        return windowBounds;
    }

    /** get the table column settings. */
    public Tier[] getColumns () {

        return tableColumns;
    }
}
