package app.peldavia.settings;

/**
 * This interface defines the tag and attribute names of the XML settings document.
 */
public interface FullSettingsKeys
{
    /** The name of the application */
    public final String appName = "PeldaVia";

    /** The name of the category subtree in the XML data file */
    public final String categoriesTag = "Categories";

    /** The name of the given category in the XML data file */
    public final String categoryTag = "Category";

    /** The name of the category attribute in the XML data file */
    public final String nameAttr = "name";

    /** The description attribute name */
    public final String descriptionAttr = "description";

    /** The name of the sort mode value */
    public final String sortModeAttr = "sortMode";

    /** The name of the sort direction value */
    public final String sortAscendingAttr = "sortAscending";

    /** The name of the task mode value */
    public final String taskModeAttr = "taskMode";

    /** The name of the model index value (for columns) */
    public final String modelIndexAttr = "modelIndex";

    /** The name of the view index value */
    public final String viewIndexAttr = "viewIndex";

    /** The name of the part of the XML file that holds hidden categories */
    public final String hideCategoriesTag = "HideCategories";

    /** The name of the table view subtree in the XML data file */
    public final String tableViewTag = "TableView";

    /** The name of the pending tasks color value */
    public final String pendingTasksColorTag = "PendingTasksColor";

    /** The name of the no pending tasks color value */
    public final String noPendingTasksColorTag = "NoPendingTasksColor";

    /** The name of a column in the XML data file */
    public final String columnTag = "Column";

    /** The main window width value */
    public final String widthAttr = "width";

    /** The name of the window bounds subtree in the XML data file */
    public final String windowViewTag = "WindowView";

    /** The main window height value */
    public final String heightAttr = "height";

    /** The main window x value */
    public final String xAttr = "x";

    /** The main window y value */
    public final String yAttr = "y";

    /** The name of the task starting time subtree in the XML data file */
    public final String startTimeTag = "StartTime";

    /** The name of the task completion time subtree in the XML data file */
    public final String completeTimeTag = "CompleteTime";

    /** The name of the task list subtree in the XML data file */
    public final String tasksTag = "Tasks";

    /** The name of the task tree branch */
    public final String taskTag = "Task";

    /** The Task subject attribute name */
    public final String subjectAttr = "subject";

    /** The Task completed attribute name */
    public final String completedAttr = "completed";

    /** The year value in a tree */
    public final String yearAttr = "year";

    /** The month integer value in a tree */
    public final String monthAttr = "month";

    /** The day integer value in a tree */
    public final String dateAttr = "date";

    /** The hour integer value in a tree */
    public final String hourAttr = "hour";

    /** The minute integer value in a tree */
    public final String minuteAttr = "minute";

    /** The default category attribute name */
    public final String defaultAttr = "default";

    /** The category attribute of a task */
    public final String categoryNameAttr = "categoryName";

    /** The name of the Look and Feel string value */
    public final String lookAndFeelAttr = "lookAndFeel";

    /** The name of the new task category value */
    public final String newTaskCategoryAttr = "newTaskCategory";

    /** Attributes used to save a color value */
    public final String redAttr = "red";
    /**
     * The three color components are read as integers; the loader accepts only values from 0 to
     * 255.
     */
    public final String blueAttr = "blue";
    public final String greenAttr = "green";

    /** Attributes used to save an application preference */
    public final String warnMarkTaskNotCompleteAttr = "warnMarkTaskNotComplete";
    /**
     * These names are matched exactly against root attributes. Renaming one makes previously saved
     * files load the default false, or fail for tabSize.
     */
    public final String selectFirstTaskAttr = "selectFirstTask";
    public final String showSplashScreenAttr = "showSplashScreen";
    public final String minimizeToTrayAttr = "minimizeToTray";
    public final String showStatusBarAttr = "showStatusBar";
    public final String rememberWindowSizeAttr = "rememberWindowSize";
    public final String showClockAttr = "showClock";
    /**
     * This must hold an integer; the loaders parse it without a guard.
     */
    public final String tabSizeAttr = "tabSize";
    public final String lineWrapAttr = "lineWrap";
}
