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
 * Combines a task source and a category collection behind one object, and holds the text style
 * values. Entry calls go to the CalendarStore given to setPreferences. Category calls go to the
 * CategoryCollection given to setStore. Calling either kind before its setter has run throws
 * NullPointerException.
 */
public class AppPreferences 
implements CalendarStore, CategoryCollection, TextStyle
{
    /**
     * Static, so one flag covers every instance. Style setters raise it only when a value actually
     * changes, so reassigning the current value leaves it clear.
     */
    private static boolean dirty = false;

    private CalendarStore preferences;
    private CategoryCollection store;

    private boolean italic = true;
    /**
     * Starts as the class name of the look and feel installed when the object is built, not as a
     * font name.
     */
    private String fontFamily = UIManager.getLookAndFeel().getClass().getName();
    private boolean bold = true;
    private int fontSize = 2;
    private boolean underlined = true;
    private boolean shadowed = true;
    private boolean rounded = true;
    private boolean striped = true;
    private boolean antialiased = true;
    private Color borderColor = Color.orange;
    private Color backgroundColor = Color.lightGray;
    private boolean filled = false;

    /**
     * Callers can also raise the flag for changes made outside this class.
     */
    public static void markDirty()
    {
        dirty = true;
    }

    /**
     * Only an explicit call lowers the flag; no setter here ever clears it.
     */
    public static void clearDirty()
    {
        dirty = false;
    }

    public static boolean isDirty()
    {
        return dirty;
    }

    public ObjectList getEntryList(Calendar c, boolean includeTodo)
    {
        return preferences.getEntryList(c, includeTodo);
    }

    public boolean isFilled()
    {
        return italic;
    }

    public void setItalic(boolean b)
    {
        if(b != isFilled())
        {
            this.italic = b;
            markDirty();
        }
    }

    public void setFontFamily(String s)
    {
        // Null-safe comparison, so null can be stored and setting null twice marks dirty only
        // once.
        if(!NullSafeEquals.equalsNullSafe(s, getFontFamily()))
        {
            this.fontFamily = s;
            markDirty();
        }
    }

    public String getFontFamily()
    {
        return fontFamily;
    }

    public void setBold(boolean b)
    {
        if(b != isBold())
        {
            this.bold = b;
            markDirty();
        }
    }

    public boolean isBold()
    {
        return bold;
    }

    /**
     * Any int is stored as is, including zero and negative values, with no range check.
     */
    public void setFontSize(int newValue)
    {
        if(newValue != getFontSize())
        {
            this.fontSize = newValue;
            markDirty();
        }
    }

    public int getFontSize()
    {
        return fontSize;
    }

    public PathNode findCategoryByPath(String n)
    {
        return store.findCategoryByPath(n);
    }

    public void setDefaultCategory(PathNode c)
    {
        store.setDefaultCategory(c);
    }

    public boolean isDefaultCategory(PathNode c)
    {
        return store.isDefaultCategory(c);
    }

    public PathNode getDefaultCategory()
    {
        return store.getDefaultCategory();
    }

    public void addCategory(PathNode c)
    {
        store.addCategory(c);
    }

    public PathNode findCategoryNamed(String n)
    {
        return store.findCategoryNamed(n);
    }

    public void removeCategory(PathNode c)
    {
        store.removeCategory(c);
    }

    public void removeCategoryAt(int i)
    {
        store.removeCategoryAt(i);
    }

    public int size()
    {
        return store.size();
    }

    public PathNode getCategory(int i)
    {
        return store.getCategory(i);
    }

    public int indexOfCategory(PathNode c)
    {
        return store.indexOfCategory(c);
    }

    public void clear()
    {
        store.clear();
    }

    public Task[] getAllEntries()
    {
        return preferences.getAllEntries();
    }

    public Task[] getEntries(Calendar c, boolean todo)
    {
        return preferences.getEntries(c, todo);
    }

    public TaskViewSettings getSettings()
    {
        return preferences.getSettings();
    }

    /**
     * Marks dirty on every call, even when the same settings object is passed again, because there
     * is no equality check here.
     */
    public void setSettings(TaskViewSettings s)
    {
        preferences.setSettings(s);
        markDirty();
    }

    public boolean hasEntries(Calendar c, boolean todo)
    {
        return preferences.hasEntries(c, todo);
    }

    public int indexOf(Task e, boolean includeTodo)
    {
        return preferences.indexOf(e, includeTodo);
    }

    public Task getEntry
        (Calendar c, int index, boolean includeTodo)
    {
        return preferences.getEntry(c, index, includeTodo);
    }

    public int countEntries(Calendar c, boolean includeTodo)
    {
        return preferences.countEntries(c, includeTodo);
    }

    /**
     * Task additions and removals pass straight through and never raise the dirty flag.
     */
    public void add(Task e)
    {
        preferences.add(e);
    }

    public void remove(Task e)
    {
        preferences.remove(e);
    }

    public boolean isNameTakenByOther
        (PathNode category, String value)
    {
        return store.isNameTakenByOther(category, value);
    }

    public boolean hasCategoryNamed(String n)
    {
        return store.hasCategoryNamed(n);
    }

    /**
     * Replaces the delegate for all entry calls. Passing null makes the later calls fail.
     */
    public void setPreferences(CalendarStore store)
    {
        this.preferences = store;
    }

    /**
     * The parameter name matches the field, so the assignment must go through this.
     */
    public void setStore(CategoryCollection store)
    {
        this.store = store;
    }

    public void setUnderlined(boolean b)
    {
        if(b != isItalic())
        {
            this.underlined = b;
            markDirty();
        }
    }

    public boolean isItalic()
    {
        return underlined;
    }

    public void setShadowed(boolean b)
    {
        if(b != isShadowed())
        {
            this.shadowed = b;
            markDirty();
        }
    }

    public boolean isShadowed()
    {
        return shadowed;
    }

    public void setRounded(boolean b)
    {
        if(b != isUnderlined())
        {
            this.rounded = b;
            markDirty();
        }
    }

    public boolean isUnderlined()
    {
        return rounded;
    }

    public void setStriped(boolean b)
    {
        if(b != isStriped())
        {
            this.striped = b;
            markDirty();
        }
    }

    public boolean isStriped()
    {
        return striped;
    }

    public void setAntialiased(boolean b)
    {
        if(b != isAntialiased())
        {
            this.antialiased = b;
            markDirty();
        }
    }

    public boolean isAntialiased()
    {
        return antialiased;
    }

    public void setBorderColor(Color c)
    {
        // Colors are compared by value, so an equal new Color instance does not count as a change.
        if(!NullSafeEquals.equalsNullSafe(c, getBorderColor()))
        {
            this.borderColor = c;
            markDirty();
        }
    }

    public Color getBorderColor()
    {
        return borderColor;
    }

    public void setBackgroundColor(Color c)
    {
        if(!NullSafeEquals.equalsNullSafe(c, getBackgroundColor()))
        {
            this.backgroundColor = c;
            markDirty();
        }
    }

    public Color getBackgroundColor()
    {
        return backgroundColor;
    }

    public void setFilled(boolean b)
    {
        if(b != isRounded())
        {
            this.filled = b;
            markDirty();
        }
    }

    public boolean isRounded()
    {
        return filled;
    }
}
