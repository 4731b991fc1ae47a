/*
 * Element and attribute names shared by the project readers and ProjectWriter. A name changed here
 * changes both what is written and what is read, so values in files saved under the old name would
 * no longer be found. The color and preference names are written as string literals in the reader
 * and writer rather than listed here.
 */
package app.peldavia.settings;

public interface XmlTags {

	/**
	 * Root element name that ProjectWriter writes; ProjectLoader does not check it.
	 */
	public static final String MOON_TASK_TAG = "PeldaVia";
	public static final String CATEGORIES_TAG = "Categories";
	public static final String CATEGORY_TAG = "Category";
	public static final String NAME_ATTR = "name";
	public static final String DESCRIPTION_ATTR = "description";
	public static final String SORT_MODE_ATTR = "sortMode";
	public static final String SORT_ASCENDING_ATTR = "sortAscending";
	public static final String TASK_MODE_ATTR = "taskMode";
	public static final String MODEL_INDEX_ATTR = "modelIndex";
	public static final String VIEW_INDEX_ATTR = "viewIndex";
	public static final String HIDE_CATEGORIES_TAG = "HideCategories";
	public static final String TABLE_VIEW_TAG = "TableView";
	public static final String COLUMN_TAG = "Column";
	public static final String WIDTH_ATTR = "width";
	public static final String WINDOW_VIEW_TAG = "WindowView";
	public static final String HEIGHT_ATTR = "height";
	public static final String X_ATTR = "x";
	public static final String Y_ATTR = "y";
	public static final String START_TIME_TAG = "StartTime";
	public static final String COMPLETE_TIME_TAG = "CompleteTime";
	public static final String TASKS_TAG = "Tasks";
	public static final String TASK_TAG = "Task";
	public static final String SUBJECT_ATTR = "subject";
	public static final String COMPLETED_ATTR = "completed";
	public static final String YEAR_ATTR = "year";
	/**
	 * Holds Calendar's zero-based month, so January is 0.
	 */
	public static final String MONTH_ATTR = "month";
	public static final String DATE_ATTR = "date";
	public static final String HOUR_ATTR = "hour";
	public static final String MINUTE_ATTR = "minute";
	public static final String DEFAULT_ATTR = "default";
	/**
	 * Read only by ProjectReader20021015; ProjectWriter writes no seconds.
	 */
	public static final String SECOND_ATTR = "second";
	/**
	 * Holds a plain category name for ProjectReader20021015, and a full path for
	 * ProjectReader20030302 and ProjectWriter.
	 */
	public static final String CATEGORY_NAME_ATTR = "categoryName";

}
