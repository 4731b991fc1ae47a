/*
 * Reads the older, flat project layout: the root's attributes hold the sort settings, and its
 * children hold categories, window geometry, table columns, hidden categories and tasks. load
 * stores the preferences and walks the root; the getters then return the filled cache, category
 * collection, window and column array. Categories are matched by plain name here, and every date
 * carries seconds. parseRoot reads the children in two passes, so that name lookups see every
 * category whatever the element order.
 */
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

public class ProjectReader20021015
		extends ProjectData
		implements XmlTags {
	
	private TextStyle preferences;

	/**
	 * Filled by parseTasks; parseRoot gives it a new view settings object each time it runs.
	 */
	private final CalendarCache tasks = new CalendarCache();
	private final DefaultCategoryCollection categories =
			new DefaultCategoryCollection();

	/**
	 * Stays null when the file has no WindowView element; columns likewise stays null without a
	 * TableView.
	 */
	private WindowSettings window;
	private Tier[] columns;

	public ProjectReader20021015(Document d) {
		super(d);
	}

	public void load(TextStyle preferences) {
		this.preferences = preferences;
		parseRoot(document.getRootElement());
	}

	private void parseRoot(Element root) {
		List c;
		Element temp;
		int i;
		int size;
		String tagName;
		// The view is handed to the cache before it is filled, so the cache holds the same object
		// that receives the sort settings and hidden categories below.
		TaskViewSettings view = new TaskViewSettings();

		tasks.setSettings(view);
		// Boolean.valueOf gives false for a missing or non-"true" value, but Integer.parseInt on a
		// missing sortMode or taskMode throws NumberFormatException out of load.
		view.setAscending(Boolean.valueOf(root.getAttributeValue(SORT_ASCENDING_ATTR)).booleanValue());
		view.setSortMode(Integer.parseInt(root.getAttributeValue(SORT_MODE_ATTR)));
		view.setTaskMode(Integer.parseInt(root.getAttributeValue(TASK_MODE_ATTR)));

		c = root.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			tagName = temp.getName();
			// parse Categories
			if (CATEGORIES_TAG.equals(tagName)) {
				parseCategories(temp);
			}
			// parse WindowView
			else if (WINDOW_VIEW_TAG.equals(tagName)) {
				parseWindowView(temp);
			}
			// parse TableView
			else if (TABLE_VIEW_TAG.equals(tagName)) {
				parseTableView(temp);
			}
		}

		// Second pass: hidden categories and task categories are looked up by name in categories,
		// so they need every Category added by the first pass, even when HideCategories or Tasks
		// come before Categories in the file.
		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			tagName = temp.getName();
			// parse HideCategories
			if (HIDE_CATEGORIES_TAG.equals(tagName)) {
				view.setHiddenCategories(parseHiddenCategories(temp));
			} else if (TASKS_TAG.equals(tagName)) {
				parseTasks(temp);
			}
		}

		// Without a HideCategories element the view gets an empty array rather than null;
		// ProjectWriter reads its length.
		if (view.getHiddenCategories() == null)
			view.setHiddenCategories(new PathNode[]{});
	}

	/**
	 * Resolves each child's name attribute with findCategoryNamed and returns whatever that lookup
	 * gives, in document order.
	 */
	private PathNode[] parseHiddenCategories(Element e) {
		Element temp;
		List c;
		int i;
		int size;
		ObjectList result = new ObjectList();

		c = e.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			String path = temp.getAttributeValue(NAME_ATTR);
			PathNode hide = categories.findCategoryNamed(path);
			result.add(hide);
		}

		PathNode[] nodes = new PathNode[result.size()];
		result.copyTo(nodes);
		return nodes;
	}

	private void parseWindowView(Element w) {
		int x = Integer.parseInt(w.getAttributeValue(X_ATTR));
		int width = Integer.parseInt(w.getAttributeValue(WIDTH_ATTR));
		int height = Integer.parseInt(w.getAttributeValue(HEIGHT_ATTR));
		int y = Integer.parseInt(w.getAttributeValue(Y_ATTR));

		window = new WindowSettings();
		window.setX(x);
		window.setY(y);
		window.setWidth(width);
		window.setHeight(height);
	}

	/**
	 * Adds a single level of categories; nested elements are not read in this layout. A default
	 * attribute equal to "true" in any letter case marks the category as default.
	 */
	private void parseCategories(Element e) {
		Element temp;
		List c;
		String name;
		String description;
		int i;
		int size;
		PathNode category;

		c = e.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			name = temp.getAttributeValue(NAME_ATTR);
			description = temp.getAttributeValue(DESCRIPTION_ATTR);

			category = new PathNode();
			category.setName(name);
			category.setDescription(description);
			categories.addCategory(category);

			String def = temp.getAttributeValue(DEFAULT_ATTR);
			if (def != null) {
				if (Boolean.valueOf(def).booleanValue() != false) {
					categories.setDefaultCategory(category);
				}
			}
		}
	}

	/**
	 * Builds one Task per child. A StartTime or CompleteTime child sets the matching date and
	 * other child elements are skipped; the category is found by its plain name.
	 */
	private void parseTasks(Element e) {
		List c;
		int i;
		int size;
		Element temp;
		Task task;

		c = e.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			task = new Task();

			task.setSubject(temp.getAttributeValue(SUBJECT_ATTR));
			task.setDescription(temp.getAttributeValue(DESCRIPTION_ATTR));
			task.setCompleted(Boolean.valueOf(temp.getAttributeValue(COMPLETED_ATTR)).booleanValue());

			String cat = temp.getAttributeValue(CATEGORY_NAME_ATTR);
			task.setCategory(categories.findCategoryNamed(cat));

			List times = temp.getChildren();
			int j;
			int timesSize = times.size();
			Element time;
			String name;

			for (j = 0; j < timesSize; j++) {
				time = (Element) times.get(j);
				name = time.getName();

				if (START_TIME_TAG.equals(name)) {
					task.setStartTime(parseDate(time));
				} else if (COMPLETE_TIME_TAG.equals(name)) {
					task.setCompleteTime(parseDate(time));
				}
			}

			tasks.add(task);
		}
	}

	/**
	 * Each Column child becomes one Tier with model index, view index and width, kept in document
	 * order; a missing or non-numeric attribute throws.
	 */
	private void parseTableView(Element e) {
		ObjectList temp = new ObjectList();
		Element column;
		Tier tcol;
		int i;
		int size;

		List c = e.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			column = (Element) c.get(i);
			tcol = new Tier();
			int modelIndex = Integer.parseInt(column.getAttributeValue(MODEL_INDEX_ATTR));
			int viewIndex = Integer.parseInt(column.getAttributeValue(VIEW_INDEX_ATTR));
			int width = Integer.parseInt(column.getAttributeValue(WIDTH_ATTR));

			tcol.setModelIndex(modelIndex);
			tcol.setViewIndex(viewIndex);
			tcol.setWidth(width);

			temp.add(tcol);
		}

		columns = new Tier[temp.size()];
		temp.copyTo(columns);
	}

	/**
	 * Starts from the current instant in the default time zone and overwrites six fields, so
	 * milliseconds keep their current value. The month is Calendar's zero-based field: month="0"
	 * with date="15" is the fifteenth of January.
	 */
	private Calendar parseDate(Element e) {
		Calendar cal = Calendar.getInstance();
		cal.set(
				Integer.parseInt(e.getAttributeValue(YEAR_ATTR)),
				Integer.parseInt(e.getAttributeValue(MONTH_ATTR)),
				Integer.parseInt(e.getAttributeValue(DATE_ATTR)),
				Integer.parseInt(e.getAttributeValue(HOUR_ATTR)),
				Integer.parseInt(e.getAttributeValue(MINUTE_ATTR)),
				Integer.parseInt(e.getAttributeValue(SECOND_ATTR)));

		return cal;
	}

	/**
	 * The same instance load filled, not a copy.
	 */
	public CalendarStore getTasks() {
		return tasks;
	}

	public CategoryCollection getCategories() {
		return categories;
	}

	public WindowSettings getWindow() {
		return window;
	}

	public Tier[] getColumns() {
		return columns;
	}
}
