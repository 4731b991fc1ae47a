/*
 * Presents one object that serves as a task store, a category collection and a text style by
 * forwarding calls to two separately injected delegates, while keeping its user interface options
 * itself. Entry queries and edits go to the store, and category queries and edits go to the
 * collection. Each option setter compares the new value with the current one and raises the shared
 * static dirty flag only on a change. Callers read that flag with isDirty and lower it with
 * clearDirty.
 */
package app.settings;

import java.awt.Color;
import java.util.Calendar;

import javax.swing.UIManager;

import app.calendar.CategoryCollection;
import app.calendar.NullSafeEquals;
import app.calendar.PathNode;
import app.calendar.CalendarStore;
import app.calendar.TaskViewSettings;
import app.calendar.TextStyle;
import app.calendar.Task;
import app.event.ObjectList;

/**
 * Combines a task source and a category collection behind one object, and holds the
 * options. Entry calls go to the CalendarStore given to setTasks. Category calls go to the
 * CategoryCollection given to setCategories. Calling either kind before its setter has run throws
 * NullPointerException.
 */
public class AppPreferences 
implements CalendarStore, CategoryCollection, TextStyle
{
    /**
     * Static, so one flag covers every instance. Option setters raise it only when a value actually
     * changes, so reassigning the current value leaves it clear.
     */
    private static boolean dirty = false;

    /**
     * Receives every entry call and the view settings; setTasks can swap it at any time, and later
     * calls then reach the new store.
     */
    private CalendarStore tasks;
    /**
     * Receives every category call, including size and clear.
     */
    private CategoryCollection categories;

    /**
     * The options below are plain fields with their defaults; only their own setters change them.
     */
    private boolean showSplash = true;
    /**
     * Starts as the class name of the look and feel installed when the object is built.
     */
    private String lookAndFeel = UIManager.getLookAndFeel().getClass().getName();
    private boolean lineWrap = true;
    /**
     * The setter stores any int, including zero or negative, since no range is checked.
     */
    private int tabSize = 2;
    private boolean rememberWindowSize = true;
    private boolean minimizeToTray = true;
    private boolean showStatusBar = true;
    private boolean showClock = true;
    private boolean warnNotComplete = true;
    private Color pendingColor = Color.orange;
    private Color noPendingColor = Color.lightGray;
    private boolean selectFirstTask = false;

    /**
     * Raised by each option setter and by setSettings; public, so outside code may raise it too.
     */
    public static void markDirty()
    {
        dirty = true;
    }

    /**
     * The only way the flag is lowered: after setTabSize(4) then setTabSize(2), the value is back
     * to 2 but the flag stays raised.
     */
    public static void clearDirty()
    {
        dirty = false;
    }

    public static boolean isDirty()
    {
        return dirty;
    }

    /**
     * The filtering argument is passed through unchanged; this class applies no filter of its own.
     */
    public ObjectList getEntryList(Calendar c, boolean filtering)
    {
        return tasks.getEntryList(c, filtering);
    }

    public boolean isShowSplash()
    {
        return showSplash;
    }

    public void setShowSplash(boolean b)
    {
        // Compared through the getter, so an equal value skips both the store and markDirty.
        if(b != isShowSplash())
        {
            this.showSplash = b;
            markDirty();
        }
    }

    public void setLookAndFeel(String s)
    {
        // Compared through NullSafeEquals rather than with ==, and marked dirty only when that
        // reports a difference.
        if(!NullSafeEquals.equalsNullSafe(s, getLookAndFeel()))
        {
            this.lookAndFeel = s;
            markDirty();
        }
    }

    public String getLookAndFeel()
    {
        return lookAndFeel;
    }

    public void setLineWrap(boolean b)
    {
        if(b != isLineWrap())
        {
            this.lineWrap = b;
            markDirty();
        }
    }

    public boolean isLineWrap()
    {
        return lineWrap;
    }

    public void setTabSize(int newValue)
    {
        // With the default 2, setTabSize(2) changes nothing, while setTabSize(4) stores 4 and
        // raises the flag.
        if(newValue != getTabSize())
        {
            this.tabSize = newValue;
            markDirty();
        }
    }

    public int getTabSize()
    {
        return tabSize;
    }

    public PathNode findCategoryByPath(String n)
    {
        return categories.findCategoryByPath(n);
    }

    public void setDefaultCategory(PathNode c)
    {
        categories.setDefaultCategory(c);
    }

    public boolean isDefaultCategory(PathNode c)
    {
        return categories.isDefaultCategory(c);
    }

    public PathNode getDefaultCategory()
    {
        return categories.getDefaultCategory();
    }

    public void addCategory(PathNode c)
    {
        categories.addCategory(c);
    }

    public PathNode findCategoryNamed(String n)
    {
        return categories.findCategoryNamed(n);
    }

    public void removeCategory(PathNode c)
    {
        categories.removeCategory(c);
    }

    public void removeCategoryAt(int i)
    {
        categories.removeCategoryAt(i);
    }

    /**
     * Counts categories, not entries; entries are counted per date with countEntries.
     */
    public int size()
    {
        return categories.size();
    }

    public PathNode getCategory(int i)
    {
        return categories.getCategory(i);
    }

    public int indexOfCategory(PathNode c)
    {
        return categories.indexOfCategory(c);
    }

    /**
     * Empties only the category collection; the task store keeps its entries.
     */
    public void clear()
    {
        categories.clear();
    }

    public Task[] getAllEntries()
    {
        return tasks.getAllEntries();
    }

    public Task[] getEntries(Calendar c, boolean filtering)
    {
        return tasks.getEntries(c, filtering);
    }

    public TaskViewSettings getSettings()
    {
        return tasks.getSettings();
    }

    public void setSettings(TaskViewSettings s)
    {
        tasks.setSettings(s);
        // Unlike the option setters, this marks dirty on every call, even when the same settings
        // are passed again.
        markDirty();
    }

    public boolean hasEntries(Calendar c, boolean filtering)
    {
        return tasks.hasEntries(c, filtering);
    }

    public int indexOf(Task e, boolean filtering)
    {
        return tasks.indexOf(e, filtering);
    }

    public Task getEntry
        (Calendar c, int index, boolean filtering)
    {
        // The index is passed through as given, together with the date and the filtering flag.
        return tasks.getEntry(c, index, filtering);
    }

    public int countEntries(Calendar c, boolean filtering)
    {
        return tasks.countEntries(c, filtering);
    }

    public void add(Task e)
    {
        // Adding or removing entries does not mark dirty; among the forwarded calls, only
        // setSettings does.
        tasks.add(e);
    }

    public void remove(Task e)
    {
        tasks.remove(e);
    }

    public boolean isNameTakenByOther
        (PathNode category, String value)
    {
        return categories.isNameTakenByOther(category, value);
    }

    public boolean hasCategoryNamed(String n)
    {
        return categories.hasCategoryNamed(n);
    }

    public void setTasks(CalendarStore tasks)
    {
        // Swapping the store does not mark dirty.
        this.tasks = tasks;
    }

    public void setCategories(CategoryCollection categories)
    {
        this.categories = categories;
    }

    public void setRememberWindowSize(boolean b)
    {
        // Same compare-then-mark pattern as the other boolean options.
        if(b != isRememberWindowSize())
        {
            this.rememberWindowSize = b;
            markDirty();
        }
    }

    public boolean isRememberWindowSize()
    {
        return rememberWindowSize;
    }

    public void setMinimizeToTray(boolean b)
    {
        if(b != isMinimizeToTray())
        {
            this.minimizeToTray = b;
            markDirty();
        }
    }

    public boolean isMinimizeToTray()
    {
        return minimizeToTray;
    }

    public void setShowStatusBar(boolean b)
    {
        if(b != isShowStatusBar())
        {
            this.showStatusBar = b;
            markDirty();
        }
    }

    public boolean isShowStatusBar()
    {
        return showStatusBar;
    }

    public void setShowClock(boolean b)
    {
        if(b != isShowClock())
        {
            this.showClock = b;
            markDirty();
        }
    }

    public boolean isShowClock()
    {
        return showClock;
    }

    public void setWarnNotComplete(boolean b)
    {
        if(b != isWarnNotComplete())
        {
            this.warnNotComplete = b;
            markDirty();
        }
    }

    public boolean isWarnNotComplete()
    {
        return warnNotComplete;
    }

    public void setPendingColor(Color c)
    {
        // Colors are compared through NullSafeEquals, so the flag rises only when that reports a
        // difference.
        if(!NullSafeEquals.equalsNullSafe(c, getPendingColor()))
        {
            this.pendingColor = c;
            markDirty();
        }
    }

    public Color getPendingColor()
    {
        return pendingColor;
    }

    public void setNoPendingColor(Color c)
    {
        if(!NullSafeEquals.equalsNullSafe(c, getNoPendingColor()))
        {
            this.noPendingColor = c;
            markDirty();
        }
    }

    public Color getNoPendingColor()
    {
        return noPendingColor;
    }

    public void setSelectFirstTask(boolean b)
    {
        // Defaults to false, unlike most of the other boolean options.
        if(b != isSelectFirstTask())
        {
            this.selectFirstTask = b;
            markDirty();
        }
    }

    public boolean isSelectFirstTask()
    {
        return selectFirstTask;
    }
}
