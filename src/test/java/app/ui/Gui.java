package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import mt.Main;

/**
 * Drives the program's windows from a test: starts it through Main, runs code on the event
 * thread, answers modal dialogs from a watcher thread and finds components.
 */
public final class Gui {

  /** Set when the program called System.exit on the event thread; the call is refused. */
  public static volatile Integer exitStatus;

  static {
    // Every permission is allowed, but System.exit on the event thread is turned into a
    // SecurityException and its status recorded; exits from other threads go through.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission p) {
      }

      public void checkExit(int status) {
        if (EventQueue.isDispatchThread()) {
          exitStatus = status;
          // The exception unwinds the program's handler; onEdt turns it into a null result when it
          // reaches the runnable.
          throw new SecurityException("exit " + status);
        }
      }
    });
  }

  /** What went wrong inside a dialog's action; the next call on the event thread throws it. */
  private static volatile Throwable failure;
  /** Raised by closeAll, which ends the watchers of the test before. */
  private static final AtomicInteger generation = new AtomicInteger();

  public interface Action {
    void run() throws Exception;
  }

  private Gui() {
  }

  /** Runs the code on the event thread and waits for it; a System.exit inside is swallowed. */
  public static void edt(Action action) {
    onEdt(() -> {
      action.run();
      return null;
    });
  }

  /**
   * On the event thread the code runs directly, since invokeAndWait cannot be called there; that
   * path neither swallows a refused exit nor reports a dialog failure.
   */
  public static <T> T onEdt(Callable<T> callable) {
    if (SwingUtilities.isEventDispatchThread()) {
      try {
        return callable.call();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    }
    // A list carries the result out of the lambda, which cannot assign a local.
    List<T> result = new ArrayList<>();
    try {
      SwingUtilities.invokeAndWait(() -> {
        try {
          result.add(callable.call());
        } catch (SecurityException e) {
          result.add(null);
        } catch (Exception e) {
          throw new RuntimeException(e);
        }
      });
    } catch (InvocationTargetException e) {
      throw new RuntimeException(e.getCause());
    } catch (InterruptedException e) {
      throw new RuntimeException(e);
    }
    // A dialog action failed inside this run's modal loop; it is rethrown here so the test fails
    // on its own thread.
    if (failure != null) {
      Throwable t = failure;
      failure = null;
      throw new AssertionError("failed in a dialog", t);
    }
    return result.get(0);
  }

  /** Waits, off the event thread, for a shown window of the type, then acts on it there. */
  public static <T extends Window> void whenShown(Class<T> type, Consumer<T> action) {
    whenShown(type, w -> true, action);
  }

  public static <T extends Window> void whenShown(Class<T> type, Predicate<T> test,
      Consumer<T> action) {
    // The watcher quits after 10 seconds or once closeAll raises the generation past the one it
    // was born in.
    int born = generation.get();
    Thread watcher = new Thread(() -> {
      long end = System.currentTimeMillis() + 10000;
      while (System.currentTimeMillis() < end && born == generation.get()) {
        for (Window w : Window.getWindows()) {
          if (type.isInstance(w) && w.isShowing() && test.test(type.cast(w))) {
            // The action runs on the event thread, where the open modal dialog's loop dispatches
            // it.
            SwingUtilities.invokeLater(() -> {
              try {
                action.accept(type.cast(w));
              } catch (Throwable e) {
                failure = e;
                // Disposing the window ends its modal loop, so the blocked call returns and the
                // failure surfaces in onEdt.
                w.dispose();
              }
            });
            // Each watcher acts on one window, once.
            return;
          }
        }
        pause(20);
      }
    });
    // A daemon thread, so a watcher still waiting never keeps the JVM alive.
    watcher.setDaemon(true);
    watcher.start();
  }

  /** Answers the next message or confirm box with the option; the flag tells it was shown. */
  public static AtomicBoolean answer(int option) {
    AtomicBoolean shown = new AtomicBoolean();
    // The watcher starts at once, so answer must be called before the action that shows the box.
    whenShown(JDialog.class, d -> find(d, JOptionPane.class) != null, d -> {
      shown.set(true);
      // Setting the value closes the option pane's dialog with that answer.
      find(d, JOptionPane.class).setValue(Integer.valueOf(option));
    });
    return shown;
  }

  /** Returns the popup menu on screen, null if none is. */
  public static JPopupMenu popup() {
    return onEdt(() -> {
      for (Window w : Window.getWindows()) {
        JPopupMenu p = find(w, JPopupMenu.class, JPopupMenu::isShowing);
        if (p != null) {
          return p;
        }
      }
      return null;
    });
  }

  public static void pause(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      // Restores the interrupt flag that sleep cleared.
      Thread.currentThread().interrupt();
    }
  }

  /** Starts the program as README says, on the settings text given or on no file, and returns its main window. */
  public static TaskFrame start(String settings) throws IOException {
    // The old file is removed first, so a null text really starts with no file.
    File file = new File(TaskFrame.SETTINGS_FILE);
    file.delete();
    if (settings != null) {
      try (FileWriter w = new FileWriter(file)) {
        w.write(settings);
      }
    }
    Main.main(new String[0]);
    // Two empty passes let what Main posted to the event queue, and what that posts in turn, run
    // before the window is looked for.
    edt(() -> { });
    edt(() -> { });
    return onEdt(() -> {
      for (Frame f : Frame.getFrames()) {
        if (f instanceof TaskFrame && f.isShowing()) {
          return (TaskFrame) f;
        }
      }
      throw new AssertionError("no main window");
    });
  }

  /**
   * A settings file in the newest format: categories Work (the default, with Reports below it)
   * and Home, and three tasks of today: "Call Bob" (Work, 10:00), "Write report" (Reports, 9:00)
   * and "Buy milk" (Home, 8:00, completed). Each pair of attrs replaces or adds a root attribute.
   */
  public static String sampleSettings(String... attrs) {
    // Insertion order is kept, and a later pair replaces its key in place rather than adding a
    // duplicate attribute.
    Map<String, String> root = new LinkedHashMap<>();
    root.put("version", "20030302");
    root.put("lookAndFeel", "javax.swing.plaf.metal.MetalLookAndFeel");
    root.put("lineWrap", "true");
    root.put("tabSize", "4");
    root.put("warnMarkTaskNotComplete", "true");
    root.put("selectFirstTask", "false");
    root.put("showSplashScreen", "false");
    root.put("showStatusBar", "true");
    root.put("showClock", "true");
    root.put("minimizeToTray", "true");
    root.put("rememberWindowSize", "true");
    root.put("sortMode", "0");
    root.put("sortAscending", "true");
    root.put("taskMode", "0");
    // Pairs are read two at a time; an odd count throws on the missing value.
    for (int i = 0; i < attrs.length; i += 2) {
      root.put(attrs[i], attrs[i + 1]);
    }
    StringBuilder b = new StringBuilder("<PeldaVia");
    root.forEach((k, v) -> b.append(' ').append(k).append("=\"").append(v).append('"'));
    // Reports is nested inside Work, so its path is "Work////Reports".
    b.append("><Categories><Category name=\"Work\" default=\"true\"><Categories>")
        .append("<Category name=\"Reports\" description=\"monthly\"/></Categories></Category>")
        .append("<Category name=\"Home\"/></Categories><Tasks>")
        .append(task("Call Bob", "Work", false, 10))
        .append(task("Write report", "Work////Reports", false, 9))
        .append(task("Buy milk", "Home", true, 8))
        .append("</Tasks></PeldaVia>");
    return b.toString();
  }

  private static String task(String subject, String category, boolean completed, int hour) {
    Calendar c = Calendar.getInstance();
    // The month is Calendar's zero-based value, written as is.
    String time = " year=\"" + c.get(Calendar.YEAR) + "\" month=\"" + c.get(Calendar.MONTH)
        + "\" date=\"" + c.get(Calendar.DATE) + "\" hour=\"" + hour + "\" minute=\"0\"/>";
    return "<Task subject=\"" + subject + "\" completed=\"" + completed + "\" categoryName=\""
        + category + "\"><StartTime" + time + (completed ? "<CompleteTime" + time : "") + "</Task>";
  }

  /** Closes every window of the program, without the save a deactivated main window makes. */
  public static void closeAll() {
    // Raised before the windows go, so waiting watchers stop instead of acting on the next test's
    // windows.
    generation.incrementAndGet();
    edt(() -> {
      for (Window w : Window.getWindows()) {
        // Removing the listeners before dispose keeps the window's close and deactivate handlers,
        // such as the save, from running.
        for (WindowListener l : w.getWindowListeners()) {
          w.removeWindowListener(l);
        }
        w.dispose();
      }
    });
  }

  public static <T extends Component> T find(Container root, Class<T> type) {
    return find(root, type, c -> true);
  }

  public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
    List<T> all = findAll(root, type, test);
    return all.isEmpty() ? null : all.get(0);
  }

  public static <T extends Component> List<T> findAll(Container root, Class<T> type,
      Predicate<T> test) {
    List<T> result = new ArrayList<>();
    collect(root, type, test, result);
    return result;
  }

  private static <T extends Component> void collect(Component c, Class<T> type,
      Predicate<T> test, List<T> result) {
    // Depth-first with a parent before its children; find returns the first match in this order.
    if (type.isInstance(c) && test.test(type.cast(c))) {
      result.add(type.cast(c));
    }
    // A menu's popup is not among its components, so it is searched explicitly; this is how menu
    // items are found.
    if (c instanceof JMenu) {
      collect(((JMenu) c).getPopupMenu(), type, test, result);
    }
    if (c instanceof Container) {
      for (Component child : ((Container) c).getComponents()) {
        collect(child, type, test, result);
      }
    }
  }

  /** Finds a button or menu item by its text or tooltip. */
  public static AbstractButton button(Container root, String label) {
    AbstractButton b = find(root, AbstractButton.class,
        x -> label.equals(x.getText()) || label.equals(x.getToolTipText()));
    if (b == null) {
      throw new AssertionError("no button " + label);
    }
    return b;
  }

  /** Reads a private field, for state that only the tray stand-in keeps. */
  public static Object field(Object owner, String name) throws Exception {
    // getDeclaredField looks only at the object's own class, not its superclasses.
    Field f = owner.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(owner);
  }
}
