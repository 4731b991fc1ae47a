package app.peldavia.settings;

import java.awt.Color;
import java.util.Calendar;
import java.util.List;

import app.calendar.CalendarCache;
import app.calendar.CalendarStore;
import app.calendar.CategoryCollection;
import app.calendar.DefaultCategoryCollection;
import app.calendar.PathNode;
import app.calendar.TaskViewSettings;
import app.calendar.Task;
import app.calendar.TextStyle;
import app.calendar.Tier;
import app.calendar.WindowSettings;
import app.event.ObjectList;

import org.jdom.Document;
import org.jdom.Element;

/**
 * This class knows how to load data from an XML document into the program.
 *
 * A ProjectData implementation is in charge of loading the given document
 * with the application settings previously saved by the program.
 */
public class FullSettingsLoader extends ProjectData implements FullSettingsKeys
{
    /** The application settings being loaded. */
    private TextStyle appSettings;

    /** The name of the application Look and Feel. */
    private String lookAndFeel;

    /** The set of tasks. */
    private final CalendarCache taskList = new CalendarCache();

    /** The set of categories. */
    private final DefaultCategoryCollection categoryModel =
                new DefaultCategoryCollection();

    /** The last saved window bounds. */
    private WindowSettings windowBounds;

    /** The last saved table columns. */
    private Tier [] tableColumns;


    /**
     * Create a ProjectData implementation for an XML document. The precise
     * set of tags in the tree determines what data will be loaded.
     *
     * @param     doc set of XML settings
     */
    public FullSettingsLoader(Document doc)
    {
        // The document is handed to ProjectData and read back as the inherited document field when
        // load runs.
        super(doc);
    }


    /**
     * This method re-populates the application from the document. The details
     * of the data are not checked, so make sure the document is valid.
     *
     * @param     object the indicated application store for data
     */
    public void load(TextStyle object)
    {
        // The target must be stored before applySettings runs, because every preference below is
        // written into it.
        appSettings = object;
        // The root element carries the scalar preferences as attributes and the categories,
        // window, columns, hidden categories and tasks as child elements.
        applySettings(document.getRootElement());
    }


    /**
     * Answer the name of the application Look and Feel.
     *
     * @return    the name of the application Look and Feel.
     */
    public String getLookAndFeel()
    {
        return(lookAndFeel);
    }


    /**
     * Read the settings, categories, window bounds, table columns and tasks
     * from the root element and apply them to the program.
     *
     * @param     node the root element of the document.
     */
    private void applySettings(Element node)
    {
        // A new TaskViewSettings is made on every call and attached to the task list before it is
        // filled in. The list therefore holds the same object that the later setters change.
        TaskViewSettings viewSettings = new TaskViewSettings();
        taskList.setSettings(viewSettings);
        // Boolean.valueOf gives false for a missing attribute, so the sort is descending when
        // sortAscending is absent.
        viewSettings.setAscending(Boolean.valueOf(node.getAttributeValue(sortAscendingAttr)).booleanValue());

        // The Look and Feel name is kept for getLookAndFeel and also passed to the target. It is
        // null when the attribute is missing.
        lookAndFeel = node.getAttributeValue(lookAndFeelAttr);
        appSettings.setLookAndFeel(lookAndFeel);

        // getChild returns null when the element is absent. The catch below then swallows the
        // resulting NullPointerException.
        Element aElement = node.getChild(pendingTasksColorTag);

        // A missing or invalid color element leaves the color unchanged
        try
        {
            // A missing attribute or text that is not an integer throws NumberFormatException. A
            // component outside 0 to 255 makes the Color constructor throw
            // IllegalArgumentException. Either way the catch skips the setter.
            int red = Integer.parseInt(aElement.getAttributeValue(redAttr));
            int green = Integer.parseInt(aElement.getAttributeValue(greenAttr));
            int blue = Integer.parseInt(aElement.getAttributeValue(blueAttr));
            Color color = new Color(red, green, blue);
            appSettings.setPendingColor(color);
        }
        catch(Exception e)
        {
        }

        // This has the same rules as the pending color: a missing or malformed element leaves the
        // no pending color as it was.
        aElement = node.getChild(noPendingTasksColorTag);

        try
        {
            int red = Integer.parseInt(aElement.getAttributeValue(redAttr));
            int green = Integer.parseInt(aElement.getAttributeValue(greenAttr));
            int blue = Integer.parseInt(aElement.getAttributeValue(blueAttr));
            Color color = new Color(red, green, blue);
            appSettings.setNoPendingColor(color);
        }
        catch(Exception e)
        {
        }

        // Every flag below follows the same rule: only the text "true", in any letter case, gives
        // true. A missing attribute gives false.
        Boolean warnNotComplete = new Boolean(node.getAttributeValue(warnMarkTaskNotCompleteAttr));
        appSettings.setWarnNotComplete(warnNotComplete.booleanValue());

        Boolean selectFirst = new Boolean(node.getAttributeValue(selectFirstTaskAttr));
        appSettings.setSelectFirstTask(selectFirst.booleanValue());

        Boolean showSplash = new Boolean(node.getAttributeValue(showSplashScreenAttr));
        appSettings.setShowSplash(showSplash.booleanValue());

        Boolean minimizeToTray = new Boolean(node.getAttributeValue(minimizeToTrayAttr));
        appSettings.setMinimizeToTray(minimizeToTray.booleanValue());

        Boolean rememberWindowSize = new Boolean(node.getAttributeValue(rememberWindowSizeAttr));
        appSettings.setRememberWindowSize(rememberWindowSize.booleanValue());

        Boolean showStatusBar = new Boolean(node.getAttributeValue(showStatusBarAttr));
        appSettings.setShowStatusBar(showStatusBar.booleanValue());

        Boolean showClock = new Boolean(node.getAttributeValue(showClockAttr));
        appSettings.setShowClock(showClock.booleanValue());

        // This has no guard. A missing or non-numeric tabSize throws NumberFormatException out of
        // load before any child element is read.
        int tabSize = Integer.parseInt(node.getAttributeValue(tabSizeAttr));
        appSettings.setTabSize(tabSize);

        Boolean lineWrap = Boolean.valueOf(node.getAttributeValue(lineWrapAttr));
        appSettings.setLineWrap(lineWrap.booleanValue());

        // sortMode and taskMode are required integers and throw NumberFormatException when
        // missing.
        int sortMode = Integer.parseInt(node.getAttributeValue(sortModeAttr));
        viewSettings.setSortMode(sortMode);

        int taskMode = Integer.parseInt(node.getAttributeValue(taskModeAttr));
        viewSettings.setTaskMode(taskMode);

        // First pass: it builds categories, window bounds and columns. Children with any other tag
        // are ignored here.
        List list = node.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            aElement = (Element) list.get(counter);

            String tag = aElement.getName();
            if (categoriesTag.equals(tag))
                readCategories(aElement);
            else    if (windowViewTag.equals(tag))
                        readWindowView(aElement);
                    else    if (tableViewTag.equals(tag))
                                readTableView(aElement);
        }

        // Second round - we need to create all the categories before we
        // compute hidden categories or create tasks with categories

        for(int counter = 0; counter < count; counter++)
        {
            // Second pass: by now categories exist, so names in HideCategories and task
            // categoryName can be resolved. If HideCategories appears more than once, the last one
            // wins.
            aElement = (Element) list.get(counter);
            String tag = aElement.getName();

            if (hideCategoriesTag.equals(tag))
            {
                PathNode[] selection = readHiddenCategories(aElement);
                viewSettings.setHiddenCategories(selection);
            }
            else    if (tasksTag.equals(tag))
                readTasks(aElement);
        }

        // With no HideCategories element the selection stays null. It is replaced by an empty
        // array so callers never see null.
        if (viewSettings.getHiddenCategories() == null)
            viewSettings.setHiddenCategories(new PathNode[0]);
    }


    /**
    * Retrieve the hidden category nodes from the document tree.
    *
    * @param    root the tree branch containing hidden categories.
    *
    * @return    the set of nodes representing the hidden categories.
    */
    private PathNode[] readHiddenCategories(Element root)
    {
        // The entries follow document order. The result holds whatever findCategoryNamed returns
        // for each name, so names that match no category are not filtered out.
        ObjectList nodeList = new ObjectList();
        List list = root.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            Element element = (Element) list.get(counter);
            String nodeName = element.getAttributeValue(nameAttr);
            PathNode node = categoryModel.findCategoryNamed(nodeName);
            nodeList.add(node);
        }

        // The array is sized from the list, so an empty element gives a zero-length array.
        PathNode [] answer = new PathNode[nodeList.size()];
        nodeList.copyTo(answer);
        return(answer);
    }


    /**
     * Read the last-saved view of the main window from the data file. Store the window
     * bounds into <t>windowBounds</t>.
     *
     * @param     node the DOM tree that is the window tree
     */
    private void readWindowView(Element node)
    {
        // All four attributes are required. Any missing one throws NumberFormatException before
        // windowBounds is replaced. If the element is absent entirely, getWindow returns null.
        int x = Integer.parseInt(node.getAttributeValue(xAttr));
        int width = Integer.parseInt(node.getAttributeValue(widthAttr));
        int height = Integer.parseInt(node.getAttributeValue(heightAttr));
        int y = Integer.parseInt(node.getAttributeValue(yAttr));
        windowBounds = new WindowSettings();
        windowBounds.setX(x);
        windowBounds.setY(y);
        windowBounds.setWidth(width);
        windowBounds.setHeight(height);
    }


    /**
    * Recreate the available categories from the trunk <tt>node</tt>.
    *
    * @param    node the tree branch containing categories.
    */
    private void readCategories(Element node)
    {
        // Categories are added in document order. A category is marked default only when its
        // attribute reads true. If several are marked, the last one wins.
        List list = node.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            Element aElement = (Element) list.get(counter);
            String name = aElement.getAttributeValue(nameAttr);
            String description = aElement.getAttributeValue(descriptionAttr);

            PathNode newNode = new PathNode();
            newNode.setName(name);
            newNode.setDescription(description);
            categoryModel.addCategory(newNode);

            // This is null when the attribute is absent. The check keeps the category from being
            // made default in that case.
            String defaultValue = aElement.getAttributeValue(defaultAttr);

            if (defaultValue != null)
            {
                if (Boolean.valueOf(defaultValue).booleanValue() == true)
                    categoryModel.setDefaultCategory(newNode);
            }
        }
    }


    /**
    * Create the Task instances from the trunk root.
    *
    * @param    node the tree branch containing tasks.
    */
    private void readTasks(Element node)
    {
        // Each child becomes one Task. A missing subject or description is passed on as null, and
        // a missing completed attribute means not completed.
        List list = node.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            Element aElement = (Element) list.get(counter);
            Task aTask = new Task();
            String elementValue = aElement.getAttributeValue(subjectAttr);
            aTask.setSubject(elementValue);
            elementValue = aElement.getAttributeValue(descriptionAttr);
            aTask.setDescription(elementValue);
            elementValue = aElement.getAttributeValue(completedAttr);
            Boolean completed = Boolean.valueOf(elementValue);
            aTask.setCompleted(completed.booleanValue());
            String categoryName = aElement.getAttributeValue(categoryNameAttr);
            // The lookup runs after the first pass has created all categories. A task naming an
            // unknown category gets whatever findCategoryNamed returns for it.
            PathNode category = categoryModel.findCategoryNamed(categoryName);
            aTask.setCategory(category);
            List dateList = aElement.getChildren();
            int dateCount = dateList.size();

            // Only StartTime and CompleteTime children are read. If a tag repeats, the later value
            // replaces the earlier one.
            for(int counter2 = 0; counter2 < dateCount; counter2++)
            {
                Element dateElement = (Element) dateList.get(counter2);
                String elementName = dateElement.getName();

                if (startTimeTag.equals(elementName))
                {
                    Calendar stamp = parseCalendar(dateElement);
                    aTask.setStartTime(stamp);
                }
                else    if (completeTimeTag.equals(elementName))
                {
                    Calendar stamp = parseCalendar(dateElement);
                    aTask.setCompleteTime(stamp);
                }
            }

            taskList.add(aTask);
        }
    }


    /**
    * Read the set of visible columns in the table and their associated column widths.
    *
    * @param    root the tree node containing view settings.
    */
    private void readTableView(Element root)
    {
        // Columns keep document order. The stored values are passed as they are. If there is no
        // TableView element, getColumns returns null.
        ObjectList columnList = new ObjectList();
        List list = root.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            Element element = (Element) list.get(counter);
            Tier aColumn = new Tier();
            int modelIndex = Integer.parseInt(element.getAttributeValue(modelIndexAttr));
            int viewIndex = Integer.parseInt(element.getAttributeValue(viewIndexAttr));
            int width = Integer.parseInt(element.getAttributeValue(widthAttr));
            aColumn.setModelIndex(modelIndex);
            aColumn.setViewIndex(viewIndex);
            aColumn.setWidth(width);
            columnList.add(aColumn);
        }

        tableColumns = new Tier[columnList.size()];
        columnList.copyTo(tableColumns);
    }


    /**
    * Return a Calendar instance set from this node's attributes.
    *
    * @param    root the tree node with year, month, date, hour and minute attributes.
    *
    * @return    the calendar set to the stored date and time.
    */
    private Calendar parseCalendar(Element root)
    {
        // Calendar.getInstance starts from the current time in the default zone. set does not
        // touch milliseconds, so they keep the current value.
        Calendar answer = Calendar.getInstance();

        // The month is passed straight to Calendar, which counts from zero, so a stored "0" means
        // January and "11" means December. Seconds are forced to 0. A missing attribute throws
        // NumberFormatException.
        answer.set(Integer.parseInt(root.getAttributeValue(yearAttr)),
                Integer.parseInt(root.getAttributeValue(monthAttr)),
                Integer.parseInt(root.getAttributeValue(dateAttr)),
                Integer.parseInt(root.getAttributeValue(hourAttr)),
                Integer.parseInt(root.getAttributeValue(minuteAttr)),
                0);
        return(answer);
    }


    /**
     * Answer the CalendarStore instance created by this loader.
     *
     * @return    the CalendarStore instance created by this loader.
     *
     * @see    #load(TextStyle)
     */
    @Override
    public CalendarStore getTasks()
    {
        // This returns the loader's own cache, which is empty until load has run.
        return(taskList);
    }


    /**
     * Answer the CategoryCollection instance created by this loader.
     *
     * @return    the CategoryCollection instance created by this loader.
     *
     * @see    #load(TextStyle)
     */
    @Override
    public CategoryCollection getCategories()
    {
        return(categoryModel);
    }


    /**
     * Answer the WindowSettings saved from the last save of the program. This
     * object, will contain the last used x, y, width, and height of the main
     * task window.
     *
     * @return    The last saved choice of window settings (x, y, width, height).
     */
    @Override
    public WindowSettings getWindow()
    {
        // This is null when the document has no WindowView element or load has not been called.
        return(windowBounds);
    }


    /**
     * Answer the set of columns saved from the last save of the program.
     *
     * @return    The last saved choices for columns (index, width).
     */
    @Override
    public Tier[] getColumns()
    {
        // This is null when the document has no TableView element or load has not been called.
        return(tableColumns);
    }
}
