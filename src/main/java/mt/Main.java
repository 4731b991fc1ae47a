package mt;

import java.io.File;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import app.calendar.CalendarCache;
import app.calendar.DefaultCategoryCollection;
import app.calendar.Tier;
import app.calendar.WindowSettings;
import app.peldavia.settings.ProjectData;
import app.peldavia.settings.ProjectLoader;
import app.settings.AppPreferences;
import app.ui.Icons;
import app.ui.TaskFrame;

/**
 * Starts the program: reads the settings file, applies the saved look and feel, shows the splash
 * while the main window is built, and opens the main window.
 */
public class Main {

  /**
   * True when the settings file exists but could not be read; it is then never overwritten.
   */
  private static boolean safe = false;

  /**
   * Returns true when the settings file exists but could not be read, so that saving must leave
   * it alone.
   */
  public static boolean isSafe() {
    return safe;
  }

  public static void main(String[] args) {
    // All Swing work, loading included, runs on the event thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        start();
      }
    });
  }

  /**
   * Runs on the event thread. The main window is built in a later event, so the splash can paint
   * first.
   */
  private static void start() {
    AppPreferences loaded = new AppPreferences();
    ProjectData data = null;
    boolean exists = new File(TaskFrame.SETTINGS_FILE).exists();
    if (exists) {
      // For an existing file, a null from ProjectLoader counts as unreadable, and so does a
      // failure while applying the data.
      data = ProjectLoader.load(TaskFrame.SETTINGS_FILE);
      try {
        if (data != null) {
          data.load(loaded);
        }
      }
      catch (RuntimeException e) {
        e.printStackTrace();
        data = null;
        // What the reader set before it failed is dropped: the defaults apply, as with no file.
        loaded = new AppPreferences();
      }
    }
    final AppPreferences preferences = loaded;
    // This is the only place safe is set. A missing file leaves it false, so a new settings file
    // can be written.
    safe = exists && data == null;
    // Unreadable and missing files both start from an empty task cache and category collection.
    if (data != null) {
      preferences.setTasks(data.getTasks());
      preferences.setCategories(data.getCategories());
    }
    else {
      preferences.setTasks(new CalendarCache());
      preferences.setCategories(new DefaultCategoryCollection());
    }
    // Loading is no change of its own: only what the user does later is saved.
    AppPreferences.clearDirty();
    try {
      UIManager.setLookAndFeel(preferences.getLookAndFeel());
    }
    catch (Exception e) {
      // The current look and feel stays.
    }
    // The splash is created even when it isn't shown, so the later dispose needs no check.
    final JWindow splash = new JWindow();
    if (preferences.isShowSplash()) {
      splash.getContentPane().add(new JLabel(Icons.splashIcon));
      splash.pack();
      splash.setLocationRelativeTo(null);
      splash.setVisible(true);
    }
    // Copied into finals because the anonymous Runnable can only capture final or effectively
    // final locals, and data is reassigned. Null means the defaults apply.
    final WindowSettings window = data == null ? null : data.getWindow();
    final Tier[] columns = data == null ? null : data.getColumns();
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        openFrame(preferences, window, columns);
        // The splash closes only after the main window is shown.
        splash.dispose();
      }
    });
  }

  private static void openFrame(AppPreferences preferences, WindowSettings window,
      Tier[] columns) {
    WindowSettings bounds = window;
    if (bounds == null) {
      bounds = new WindowSettings();
      // 800 by 600 is the restored size when no bounds were saved. The frame is maximized right
      // after.
      bounds.setWidth(800);
      bounds.setHeight(600);
    }
    TaskFrame frame = new TaskFrame(preferences, bounds,
        columns == null ? Tier.createDefaults() : columns);
    // Only a start without saved bounds opens maximized. Saved bounds are used as they are.
    if (window == null) {
      frame.maximizeWindow();
    }
    frame.setVisible(true);
  }

}
