/*
 * Base for readers that turn one parsed JDOM project document into tasks, categories, window and
 * column settings; the shown subclasses fill these in load.
 */
package app.peldavia.settings;

import app.calendar.CalendarStore;
import app.calendar.CategoryCollection;
import app.calendar.TextStyle;
import app.calendar.Tier;
import app.calendar.WindowSettings;

import org.jdom.Document;

public abstract class ProjectData {

	/**
	 * Parsed tree handed in by the constructor; load walks it.
	 */
	protected final Document document;

	public ProjectData(Document d) {
		document = d;
	}

	public abstract void load(TextStyle preferences);

	public abstract CalendarStore getTasks();

	public abstract CategoryCollection getCategories();

	public abstract WindowSettings getWindow();

	public abstract Tier[] getColumns();
}
