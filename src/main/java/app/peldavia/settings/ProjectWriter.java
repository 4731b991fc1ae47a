/*
 * Serialises the application state into the XML layout that ProjectReader20030302 reads back.
 * write copies its arguments into fields, and buildRoot and its helpers then read those fields to
 * build the tree, so the builders can only run inside write. The root carries preferences and view
 * settings as attributes, with children for colors, categories, hidden categories, columns,
 * optional window geometry and tasks. Category references are stored as full paths built by
 * categoryPath, and dates are written to the minute.
 */
package app.peldavia.settings;

import java.awt.Color;
import java.io.FileOutputStream;
import java.util.Calendar;

import app.calendar.CalendarStore;
import app.calendar.CategoryCollection;
import app.calendar.PathNode;
import app.calendar.Task;
import app.calendar.TaskViewSettings;
import app.calendar.TextStyle;
import app.calendar.Tier;
import app.calendar.WindowSettings;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class ProjectWriter
		implements FullSettingsKeys {

	/**
	 * Root attribute that ProjectLoader reads to choose a reader.
	 */
	public static final String VERSION_ATTRIBUTE = "version";

	private WindowSettings window;
	private CalendarStore tasks;
	private Tier[] columns;
	private CategoryCollection categories;
	/**
	 * A fresh Document is built on each write call.
	 */
	private Document document;
	private TextStyle preferences;

	/**
	 * Creates or overwrites the file at path. Any exception is printed rather than thrown, so the
	 * file may be left partly written; the stream is closed either way.
	 */
	public void write(String path,
										WindowSettings window,
										Tier[] columns,
										CalendarStore tasks,
										CategoryCollection categories,
										TextStyle preferences) {
		this.window = window;
		this.columns = columns;
		this.tasks = tasks;
		this.categories = categories;
		this.preferences = preferences;
		try (FileOutputStream fos =
					new FileOutputStream(path)) {

			// Construct document...
			document = new Document();
			Element r = buildRoot();
			document.setRootElement(r);

			XMLOutputter out = new XMLOutputter() {
				// b9 leaves tabs and line breaks bare in attributes, which a reader turns into
				// spaces; as character references a description keeps its lines.
				public String escapeAttributeEntities(String s) {
					return super.escapeAttributeEntities(s).replace("\t", "&#9;")
							.replace("\n", "&#10;").replace("\r", "&#13;");
				}
			};
			// No trimming, so whitespace inside text content is written as it is.
			out.setTrimAllWhite(false);
			out.setNewlines(true);
			out.setIndent(true);

			out.output(document, fos);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes each hidden category as a Category element whose name is its full path, the form that
	 * ProjectReader20030302 resolves with findCategoryByPath.
	 */
	private Element buildHiddenCategories(PathNode[] nodes) {
		int i;
		int length = nodes.length;
		Element e;
		PathNode category;

		Element parent = new Element(XmlTags.HIDE_CATEGORIES_TAG);

		for (i = 0; i < length; i++) {
			e = new Element(XmlTags.CATEGORY_TAG);
			category = nodes[i];
			e.setAttribute(XmlTags.NAME_ATTR, categoryPath(category));

			parent.addContent(e);
		}

		return parent;
	}

	/**
	 * columns must be non-null; each Tier becomes one Column, in array order.
	 */
	private Element buildTableView() {
		int i;
		int length = columns.length;
		Element parent = new Element(XmlTags.TABLE_VIEW_TAG);
		Element c;

		for (i = 0; i < length; i++) {
			c = new Element(XmlTags.COLUMN_TAG);
			Tier tcol = columns[i];

			c.setAttribute(XmlTags.WIDTH_ATTR, String.valueOf(tcol.getWidth()));
			c.setAttribute(XmlTags.MODEL_INDEX_ATTR, String.valueOf(tcol.getModelIndex()));
			c.setAttribute(XmlTags.VIEW_INDEX_ATTR, String.valueOf(tcol.getViewIndex()));

			parent.addContent(c);
		}

		return parent;
	}

	private Element buildRoot() {
		Element e;
		Element parent = new Element(XmlTags.MOON_TASK_TAG);

		parent.setAttribute("lookAndFeel", preferences.getLookAndFeel());
		parent.setAttribute("lineWrap", String.valueOf(preferences.isLineWrap()));
		parent.setAttribute("tabSize", String.valueOf(preferences.getTabSize()));

		// The colors are child elements; the reader fetches them by name with getChild, so their
		// position among the children does not matter.
		Color c = preferences.getPendingColor();
		e = new Element("PendingTasksColor");
		parent.addContent(e);
		e.setAttribute("red", String.valueOf(c.getRed()));
		e.setAttribute("green", String.valueOf(c.getGreen()));
		e.setAttribute("blue", String.valueOf(c.getBlue()));
		c = preferences.getNoPendingColor();
		e = new Element("NoPendingTasksColor");
		parent.addContent(e);
		e.setAttribute("red", String.valueOf(c.getRed()));
		e.setAttribute("green", String.valueOf(c.getGreen()));
		e.setAttribute("blue", String.valueOf(c.getBlue()));

		parent.setAttribute("warnMarkTaskNotComplete", String.valueOf(preferences.isWarnNotComplete()));
		parent.setAttribute("selectFirstTask", String.valueOf(preferences.isSelectFirstTask()));
		parent.setAttribute("showSplashScreen", String.valueOf(preferences.isShowSplash()));
		parent.setAttribute("showStatusBar", String.valueOf(preferences.isShowStatusBar()));
		parent.setAttribute("showClock", String.valueOf(preferences.isShowClock()));
		parent.setAttribute("minimizeToTray", String.valueOf(preferences.isMinimizeToTray()));
		parent.setAttribute("rememberWindowSize", String.valueOf(preferences.isRememberWindowSize()));

		// buildCategories returns null for an empty collection, so no empty Categories element is
		// written.
		Element temp = buildCategories(categories);
		if (temp != null)
			parent.addContent(temp);

		// Always the newest version, so ProjectLoader hands this file to ProjectReader20030302.
		parent.setAttribute(VERSION_ATTRIBUTE, "20030302");
		// Sort mode
		TaskViewSettings view = tasks.getSettings();

		parent.setAttribute(XmlTags.SORT_MODE_ATTR, String.valueOf(view.getSortMode()));
		parent.setAttribute(XmlTags.SORT_ASCENDING_ATTR, String.valueOf(view.isAscending()));
		parent.setAttribute(XmlTags.TASK_MODE_ATTR, String.valueOf(view.getTaskMode()));

		// Hidden categories
		PathNode[] hiddenCategories = view.getHiddenCategories();
		if (hiddenCategories.length > 0)
			parent.addContent(buildHiddenCategories(hiddenCategories));
		// Columns
		parent.addContent(buildTableView());
		// Window view
		if(preferences.isRememberWindowSize())
			parent.addContent(buildWindowView());
		// buildTasks returns null when the store has no entries, and then no Tasks element is
		// written.
		temp = buildTasks();
		if (temp != null)
			parent.addContent(temp);

		return parent;
	}

	private Element buildTasks() {
		Element parent = null;
		Task[] t = tasks.getAllEntries();
		int i;
		int length = t.length;

		if (length > 0) {
			parent = new Element(XmlTags.TASKS_TAG);

			for (i = 0; i < length; i++)
				parent.addContent(buildTask(t[i]));
		}

		return parent;
	}

	/**
	 * Walks up from the category through parents that are PathNodes, prepending each name and a
	 * SEPARATOR, and stops at the first parent that is not a PathNode. Example: Email under Work
	 * under the top collection gives Work, SEPARATOR, Email. A null category gives null.
	 */
	private static String categoryPath(PathNode category) {
		String result = null;
		if(category != null) {
			StringBuffer buf = new StringBuffer();
			CategoryCollection parent;

			while(category != null) {
				buf.insert(0, category.getName());
				parent = category.getParent();

				if(parent instanceof PathNode) {
					category = (PathNode)parent;
					buf.insert(0, PathNode.SEPARATOR);
				}
				else {
					category = null;
				}
			}
			result = buf.toString();
		}

		return result;
	}

	/**
	 * Subject and start time are always written, so a task needs a non-null start time;
	 * description, category path and complete time are written only when non-null.
	 */
	private Element buildTask(Task t) {
		Element e = new Element(XmlTags.TASK_TAG);
		e.setAttribute(XmlTags.SUBJECT_ATTR, t.getSubject());
		String description = t.getDescription();
		if (description != null)
			e.setAttribute(XmlTags.DESCRIPTION_ATTR, description);
		e.setAttribute(XmlTags.COMPLETED_ATTR, String.valueOf(t.isCompleted()));
		if (t.getCategory() != null)
			e.setAttribute(XmlTags.CATEGORY_NAME_ATTR, categoryPath(t.getCategory()));
		e.addContent(buildStartTime(t.getStartTime()));
		Calendar cal = t.getCompleteTime();
		if (cal != null)
			e.addContent(buildCompleteTime(cal));

		return e;
	}

	/**
	 * Month is Calendar's zero-based field and hour is HOUR_OF_DAY, 0 to 23. Seconds are not
	 * written, matching ProjectReader20030302, which sets them to zero.
	 */
	private Element buildStartTime(Calendar t) {
		Element e = new Element(XmlTags.START_TIME_TAG);
		e.setAttribute(XmlTags.YEAR_ATTR, String.valueOf(t.get(Calendar.YEAR)));
		e.setAttribute(XmlTags.MONTH_ATTR, String.valueOf(t.get(Calendar.MONTH)));
		e.setAttribute(XmlTags.DATE_ATTR, String.valueOf(t.get(Calendar.DATE)));
		e.setAttribute(XmlTags.HOUR_ATTR, String.valueOf(t.get(Calendar.HOUR_OF_DAY)));
		e.setAttribute(XmlTags.MINUTE_ATTR, String.valueOf(t.get(Calendar.MINUTE)));

		return e;
	}

	/**
	 * Writes the same fields as buildStartTime under the CompleteTime tag.
	 */
	private Element buildCompleteTime(Calendar t) {
		Element e = new Element(XmlTags.COMPLETE_TIME_TAG);
		e.setAttribute(XmlTags.YEAR_ATTR, String.valueOf(t.get(Calendar.YEAR)));
		e.setAttribute(XmlTags.MONTH_ATTR, String.valueOf(t.get(Calendar.MONTH)));
		e.setAttribute(XmlTags.DATE_ATTR, String.valueOf(t.get(Calendar.DATE)));
		e.setAttribute(XmlTags.HOUR_ATTR, String.valueOf(t.get(Calendar.HOUR_OF_DAY)));
		e.setAttribute(XmlTags.MINUTE_ATTR, String.valueOf(t.get(Calendar.MINUTE)));

		return e;
	}

	/**
	 * Recurses through buildCategory, because each PathNode is also a CategoryCollection. Returns
	 * null when nodes is empty, so leaf categories get no empty Categories child.
	 */
	private Element buildCategories(CategoryCollection nodes) {
		Element parent = null;
		Element temp;
		PathNode category;
		int i;
		int size;

		size = nodes.size();

		if (size > 0) {
			parent = new Element(XmlTags.CATEGORIES_TAG);

			for (i = 0; i < size; i++) {
				category = nodes.getCategory(i);
				temp = buildCategory(category);
				parent.addContent(temp);
			}
		}

		return parent;
	}

	private Element buildCategory(PathNode category) {
		Element parent = new Element(XmlTags.CATEGORY_TAG);
		parent.setAttribute(XmlTags.NAME_ATTR, category.getName());

		// The default flag is read from the parent collection, so each level can mark its own
		// default.
		if (category.getParent().isDefaultCategory(category)) {
			parent.setAttribute(XmlTags.DEFAULT_ATTR,
					String.valueOf(true));
		}

		String description = category.getDescription();
		if (description != null)
			parent.setAttribute(XmlTags.DESCRIPTION_ATTR, description);

		Element temp = buildCategories(category);

		if (temp != null)
			parent.addContent(temp);

		return parent;
	}

	/**
	 * Called only when rememberWindowSize is on; otherwise the file has no WindowView, and the
	 * reader leaves its window null.
	 */
	private Element buildWindowView() {
		Element e = new Element(XmlTags.WINDOW_VIEW_TAG);
		e.setAttribute(XmlTags.X_ATTR, String.valueOf(window.getX()));
		e.setAttribute(XmlTags.Y_ATTR, String.valueOf(window.getY()));
		e.setAttribute(XmlTags.WIDTH_ATTR, String.valueOf(window.getWidth()));
		e.setAttribute(XmlTags.HEIGHT_ATTR, String.valueOf(window.getHeight()));

		return e;
	}
}
