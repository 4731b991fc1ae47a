/*
 * Reads the newest project layout, the one ProjectWriter produces. Besides tasks, categories,
 * window and columns, parseRoot copies the look and feel, two colors, several display flags, tab
 * size and line wrap into the TextStyle passed to load, so load needs a non-null preferences
 * object. Categories may nest, and hidden and task categories are resolved by full path rather
 * than by plain name. As in the older reader, a first pass over the root's children builds the
 * categories, and a second reads everything that refers to them.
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
import app.calendar.TextStyle;
import app.calendar.Tier;
import app.calendar.WindowSettings;
import app.event.ObjectList;

import org.jdom.Document;
import org.jdom.Element;

public class ProjectReader20030302
		extends ProjectData
		implements FullSettingsKeys {

	private TextStyle preferences;
	/**
	 * Taken from the root attribute during load and also pushed into preferences; null when the
	 * attribute is absent.
	 */
	private String lookAndFeel;

	private final CalendarCache tasks = new CalendarCache();
	private final DefaultCategoryCollection categories =
			new DefaultCategoryCollection();

	private WindowSettings window;
	private Tier[] columns;

	public ProjectReader20030302(Document d) {
		super(d);
	}

	public void load(TextStyle preferences) {
		this.preferences = preferences;
		parseRoot(document.getRootElement());
	}

	/**
	 * Meaningful only after load has run.
	 */
	public String getLookAndFeel() {
		return lookAndFeel;
	}

	private void parseRoot(Element root) {
		List c;
		Element temp;
		int i;
		int size;
		String tagName;
		TaskViewSettings view = new TaskViewSettings();

		tasks.setSettings(view);
		view.setAscending(Boolean.valueOf(root.getAttributeValue(XmlTags.SORT_ASCENDING_ATTR)).booleanValue());
		// Preferences are changed in place, so the caller's TextStyle is updated as soon as load
		// runs.
		lookAndFeel = root.getAttributeValue("lookAndFeel");preferences.setLookAndFeel(lookAndFeel);

			int r,g,b;
			// Each color has its own try. A missing element makes getChild return null and the
			// resulting exception is swallowed, as is a bad number or a component outside 0 to 255
			// that Color rejects, so only that color keeps its previous value.
			Element colors = root.getChild("PendingTasksColor");
			try {
				r = Integer.parseInt(colors.getAttributeValue("red"));
				g = Integer.parseInt(colors.getAttributeValue("green"));
				b = Integer.parseInt(colors.getAttributeValue("blue"));
				preferences.setPendingColor(new Color(r, g, b));
			}
			catch (Exception ignore) {
			}
			colors = root.getChild("NoPendingTasksColor");
			try {
				r = Integer.parseInt(colors.getAttributeValue("red"));
				g = Integer.parseInt(colors.getAttributeValue("green"));
				b = Integer.parseInt(colors.getAttributeValue("blue"));
				preferences.setNoPendingColor(new Color(r, g, b));
			}
			catch (Exception ignore) {
			}

			// new Boolean(null) is false, so any flag absent from the file turns that preference
			// off rather than leaving it as it was.
			boolean value = new Boolean(root.getAttributeValue("warnMarkTaskNotComplete")).booleanValue();
			preferences.setWarnNotComplete(value);
			value = new Boolean(root.getAttributeValue("selectFirstTask")).booleanValue();
			preferences.setSelectFirstTask(value);
			value = new Boolean(root.getAttributeValue("showSplashScreen")).booleanValue();
			preferences.setShowSplash(value);
			value = new Boolean(root.getAttributeValue("minimizeToTray")).booleanValue();
			preferences.setMinimizeToTray(value);
			value = new Boolean(root.getAttributeValue("rememberWindowSize")).booleanValue();
			preferences.setRememberWindowSize(value);
			value = new Boolean(root.getAttributeValue("showStatusBar")).booleanValue();
			preferences.setShowStatusBar(value);
			value = new Boolean(root.getAttributeValue("showClock")).booleanValue();
			preferences.setShowClock(value);
			// Unlike the colors, a missing or non-numeric tabSize is not caught: it ends load with
			// a NumberFormatException after the earlier preferences were already set.
			int tabSize = Integer.parseInt(root.getAttributeValue("tabSize"));
			preferences.setTabSize(tabSize);
			value = Boolean.valueOf(root.getAttributeValue("lineWrap")).booleanValue();
		preferences.setLineWrap(value);

		view.setSortMode(Integer.parseInt(root.getAttributeValue(XmlTags.SORT_MODE_ATTR)));
		view.setTaskMode(Integer.parseInt(root.getAttributeValue(XmlTags.TASK_MODE_ATTR)));

		c = root.getChildren();
		size = c.size();

		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			tagName = temp.getName();
			// parse Categories
			if (XmlTags.CATEGORIES_TAG.equals(tagName)) {
				parseCategories(categories, temp);
			}
			// parse WindowView
			else if (XmlTags.WINDOW_VIEW_TAG.equals(tagName)) {
				parseWindowView(temp);
			}
			// parse TableView
			else if (XmlTags.TABLE_VIEW_TAG.equals(tagName)) {
				parseTableView(temp);
			}
		}

		// Hidden categories and task categories are resolved only after the first pass has built
		// the whole category tree.
		for (i = 0; i < size; i++) {
			temp = (Element) c.get(i);
			tagName = temp.getName();
			// parse HideCategories
			if (XmlTags.HIDE_CATEGORIES_TAG.equals(tagName)) {
				view.setHiddenCategories(parseHiddenCategories(temp));
			} else if (XmlTags.TASKS_TAG.equals(tagName)) {
				parseTasks(temp);
			}
		}

		// The view never ends up with null hidden categories.
		if (view.getHiddenCategories() == null)
			view.setHiddenCategories(new PathNode[]{});
	}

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
			String path = temp.getAttributeValue(XmlTags.NAME_ATTR);
			// Paths use the same "////"-joined form that ProjectWriter.categoryPath writes. A path
			// of a category removed since is skipped.
			PathNode category = categories.findCategoryByPath(path);
			if (category != null)
				result.add(category);
		}

		PathNode[] nodes = new PathNode[result.size()];
		result.copyTo(nodes);
		return nodes;
	}

	private void parseWindowView(Element w) {
		int x = Integer.parseInt(w.getAttributeValue(XmlTags.X_ATTR));
		int width = Integer.parseInt(w.getAttributeValue(XmlTags.WIDTH_ATTR));
		int height = Integer.parseInt(w.getAttributeValue(XmlTags.HEIGHT_ATTR));
		int y = Integer.parseInt(w.getAttributeValue(XmlTags.Y_ATTR));

		window = new WindowSettings();
		window.setX(x);
		window.setY(y);
		window.setWidth(width);
		window.setHeight(height);
	}

	/**
	 * Takes the target collection as a parameter so it can recurse. The parameter shadows the
	 * field, so every add here goes to the collection passed in: top-level Category elements go
	 * into the field's collection, and a Categories element inside a Category adds its children to
	 * that PathNode. Example: Categories > Category name=Work > Categories > Category name=Email
	 * gives Work with the child Email. A default flag is set on the collection that holds that
	 * category.
	 */
	private void parseCategories(CategoryCollection categories, Element e) {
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
			name = temp.getAttributeValue(XmlTags.NAME_ATTR);
			description = temp.getAttributeValue(XmlTags.DESCRIPTION_ATTR);

			category = new PathNode();
			category.setName(name);
			category.setDescription(description);
			categories.addCategory(category);

			String def = temp.getAttributeValue(XmlTags.DEFAULT_ATTR);
			if (def != null) {
				if (Boolean.valueOf(def).booleanValue() != false) {
					categories.setDefaultCategory(category);
				}
			}

			// Read subcategories if any
			List sub = temp.getChildren();
			int j;
			int jsize = sub.size();

			for (j = 0; j < jsize; j++) {
				Element t = (Element) sub.get(j);
				if (XmlTags.CATEGORIES_TAG.equals(t.getName())) {
					parseCategories(category, t);
				}
			}
		}
	}

	/**
	 * Same as the older reader, except that categoryName holds a full path, matching what
	 * ProjectWriter.buildTask writes.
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

			task.setSubject(temp.getAttributeValue(XmlTags.SUBJECT_ATTR));
			task.setDescription(temp.getAttributeValue(XmlTags.DESCRIPTION_ATTR));
			task.setCompleted(Boolean.valueOf(temp.getAttributeValue(XmlTags.COMPLETED_ATTR)).booleanValue());

			String cat = temp.getAttributeValue(XmlTags.CATEGORY_NAME_ATTR);
			task.setCategory(categories.findCategoryByPath(cat));

			List times = temp.getChildren();
			int j;
			int timesSize = times.size();
			Element time;
			String name;

			for (j = 0; j < timesSize; j++) {
				time = (Element) times.get(j);
				name = time.getName();

				if (XmlTags.START_TIME_TAG.equals(name)) {
					task.setStartTime(parseDate(time));
				} else if (XmlTags.COMPLETE_TIME_TAG.equals(name)) {
					task.setCompleteTime(parseDate(time));
				}
			}

			tasks.add(task);
		}
	}

	/**
	 * Each Column child becomes one Tier in document order, the order ProjectWriter wrote the
	 * array in.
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
			int modelIndex = Integer.parseInt(column.getAttributeValue(XmlTags.MODEL_INDEX_ATTR));
			int viewIndex = Integer.parseInt(column.getAttributeValue(XmlTags.VIEW_INDEX_ATTR));
			int width = Integer.parseInt(column.getAttributeValue(XmlTags.WIDTH_ATTR));

			tcol.setModelIndex(modelIndex);
			tcol.setViewIndex(viewIndex);
			tcol.setWidth(width);

			temp.add(tcol);
		}

		columns = new Tier[temp.size()];
		temp.copyTo(columns);
	}

	/**
	 * Month is zero-based and hour is 0 to 23, matching what ProjectWriter writes from
	 * Calendar.MONTH and HOUR_OF_DAY; milliseconds keep the current instant's value.
	 */
	private Calendar parseDate(Element e) {
		Calendar cal = Calendar.getInstance();
		cal.set(
				Integer.parseInt(e.getAttributeValue(XmlTags.YEAR_ATTR)),
				Integer.parseInt(e.getAttributeValue(XmlTags.MONTH_ATTR)),
				Integer.parseInt(e.getAttributeValue(XmlTags.DATE_ATTR)),
				Integer.parseInt(e.getAttributeValue(XmlTags.HOUR_ATTR)),
				Integer.parseInt(e.getAttributeValue(XmlTags.MINUTE_ATTR)),
				0); // seconds are not stored

		return cal;
	}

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
