package app.peldavia.settings;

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
public class TabSettingsLoader extends ProjectData implements TabSettingsKeys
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
    public TabSettingsLoader(Document doc)
    {
        // The document is kept by ProjectData until load is called.
        super(doc);
    }


    /**
     * This method re-populates the application from the document. The details
     * of the data are not checked, so make sure the document is valid.
     *
     * @param     object the indicated application store for data
     */
    @Override
    public void load(TextStyle object)
    {
        appSettings = object;
        // The target must be set before applySettings writes preferences into it.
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
        // The settings object is attached to the task list before being filled, so later setters
        // reach the list.
        TaskViewSettings viewSettings = new TaskViewSettings();
        taskList.setSettings(viewSettings);
        viewSettings.setAscending(Boolean.valueOf(node.getAttributeValue(sortAscendingAttr)).booleanValue());

        lookAndFeel = node.getAttributeValue(lookAndFeelAttr);
        appSettings.setLookAndFeel(lookAndFeel);

        // tabSize is required here. If it is missing or not numeric, load throws
        // NumberFormatException before any category or task is read.
        int tabSize = Integer.parseInt(node.getAttributeValue(tabSizeAttr));
        appSettings.setTabSize(tabSize);

        // A missing lineWrap reads as false.
        Boolean lineWrap = Boolean.valueOf(node.getAttributeValue(lineWrapAttr));
        appSettings.setLineWrap(lineWrap.booleanValue());

        // Both are required integers.
        int sortMode = Integer.parseInt(node.getAttributeValue(sortModeAttr));
        viewSettings.setSortMode(sortMode);

        int taskMode = Integer.parseInt(node.getAttributeValue(taskModeAttr));
        viewSettings.setTaskMode(taskMode);

        List list = node.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            // First pass: categories, window bounds and columns.
            Element aElement = (Element) list.get(counter);

            String tag = aElement.getName();
            if (categoriesTag.equals(tag))
                readCategories(aElement);
            else    if (windowViewTag.equals(tag))
                        readWindowView(aElement);
                    else    if (tableViewTag.equals(tag))
                                readTableView(aElement);
        }

// Second round - we need to create all the categories before we compute hidden
// categories or create tasks with categories

        for(int counter = 0; counter < count; counter++)
        {
            // Second pass: it runs after every category exists, so names resolve. If
            // HideCategories appears more than once, the last one wins.
            Element aElement = (Element) list.get(counter);
            String tag = aElement.getName();
            if (hideCategoriesTag.equals(tag))
            {
                PathNode[] selection = readHiddenCategories(aElement);
                viewSettings.setHiddenCategories(selection);
            }
            else    if (tasksTag.equals(tag))
                readTasks(aElement);
        }

        // A document without HideCategories gets an empty selection rather than null.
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
        // The lookup results are kept in document order, with no filtering of unknown names.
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
        // Each bounds attribute is required. If one is missing, the earlier windowBounds value is
        // kept and an exception leaves load.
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

            // This is absent on most categories. Only "true" makes the category the default, and
            // the last one marked wins.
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
        List list = node.getChildren();
        int count = list.size();

        for(int counter = 0; counter < count; counter++)
        {
            // A missing completed attribute gives false, and a missing subject or description
            // passes null.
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
            // This relies on the first pass having added every category.
            PathNode category = categoryModel.findCategoryNamed(categoryName);
            aTask.setCategory(category);
            List dateList = aElement.getChildren();
            int dateCount = dateList.size();

            for(int counter2 = 0; counter2 < dateCount; counter2++)
            {
                Element dateElement = (Element) dateList.get(counter2);
                String elementName = dateElement.getName();

                // Children other than StartTime and CompleteTime are skipped.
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
        // There is one Tier per child, in document order.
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
        // The calendar starts at the current time, so milliseconds are not reset by set.
        Calendar answer = Calendar.getInstance();

        // Calendar months count from zero, so a stored "11" means December. Seconds are forced to
        // 0.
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
        // This is null unless a WindowView element was read.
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
        // This is null unless a TableView element was read.
        return(tableColumns);
    }
}
