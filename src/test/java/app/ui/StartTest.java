/*
 * Starts the program through Main with a settings file that is missing, in the newest format,
 * unreadable, or in one of five older formats, then checks the main window. Main.isSafe is true in
 * these tests only after an unreadable file, and then a forced save leaves the file byte for byte
 * as it was. The look and feel is global UIManager state, which one test changes to Nimbus, so
 * tearDown restores Metal after closing all windows.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Test;

import app.calendar.Task;
import app.settings.AppPreferences;
import mt.Main;

/**
 * J1: the start through mt.Main.
 */
public class StartTest {

  @After
  public void tearDown() throws Exception {
    Gui.closeAll();
    UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
  }

  @Test
  public void noFileStartsEmptyWithDefaultColumns() throws Exception {
    TaskFrame frame = Gui.start(null);
    // A missing file is not treated like an unreadable one.
    assertFalse(Main.isSafe());
    assertEquals(0, frame.preferences.getAllEntries().length);
    // Without a TableView element the first two columns take the widths 90 and 180.
    assertEquals(90, frame.table.getColumnModel().getColumn(0).getPreferredWidth());
    assertEquals(180, frame.table.getColumnModel().getColumn(1).getPreferredWidth());
  }

  @Test
  public void savedFileRestoresLookWindowColumnsAndTasks() throws Exception {
    // The replace places the TableView and WindowView elements just before Tasks.
    String xml = Gui.sampleSettings("lookAndFeel", "javax.swing.plaf.nimbus.NimbusLookAndFeel")
        .replace("<Tasks>", "<TableView><Column width=\"150\" modelIndex=\"0\" viewIndex=\"0\"/>"
            + "</TableView><WindowView x=\"10\" y=\"20\" width=\"640\" height=\"480\"/><Tasks>");
    TaskFrame frame = Gui.start(xml);
    assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
    assertEquals(new Rectangle(10, 20, 640, 480), frame.getBounds());
    assertEquals(150, frame.table.getColumnModel().getColumn(0).getPreferredWidth());
    assertEquals(3, frame.table.getRowCount());
    // Loading the file must not leave the preferences marked dirty.
    assertFalse(AppPreferences.isDirty());
  }

  @Test
  public void unreadableFileStartsEmptyWithDefaultsAndIsNeverOverwritten() throws Exception {
    // one that doesn't parse, and one that fails part-way, on a missing tabSize
    for (String xml : new String[] {"<PeldaVia version=\"20030302\"><unclosed>",
        Gui.sampleSettings("showStatusBar", "false").replace(" tabSize=\"4\"", "")}) {
      TaskFrame frame = Gui.start(xml);
      assertTrue(Main.isSafe());
      assertEquals(0, frame.table.getRowCount());
      assertTrue(frame.preferences.isShowStatusBar());
      AppPreferences.markDirty();
      Gui.edt(() -> frame.saveSettings(true));
      assertEquals(xml, new String(Files.readAllBytes(new File(TaskFrame.SETTINGS_FILE).toPath())));
      // Closing inside the loop lets the next start find only its own main window.
      Gui.closeAll();
    }
  }

  @Test
  public void olderFilesLoadThroughTheirReadersAndShowTheirTasks() throws Exception {
    Calendar c = Calendar.getInstance();
    String time = " year=\"" + c.get(Calendar.YEAR) + "\" month=\"" + c.get(Calendar.MONTH)
        + "\" date=\"" + c.get(Calendar.DATE) + "\" hour=\"9\" minute=\"5\" second=\"0\"/>";
    for (String version : new String[] {"20021015", "20021020", "20021124", "20030216",
        "20030223"}) {
      TaskFrame frame = Gui.start("<PeldaVia version=\"" + version + "\" sortMode=\"2\""
          + " sortAscending=\"true\" taskMode=\"0\" tabSize=\"5\" lineWrap=\"true\""
          + " lookAndFeel=\"javax.swing.plaf.metal.MetalLookAndFeel\"><Categories>"
          + "<Category name=\"Home\"/><Category name=\"Work\" default=\"true\"/></Categories>"
          + "<Tasks><Task subject=\"Sweep\" completed=\"false\" categoryName=\"Home\">"
          + "<StartTime" + time + "</Task><Task subject=\"Mail\" completed=\"true\""
          + " categoryName=\"Work\"><StartTime" + time + "<CompleteTime" + time + "</Task>"
          + "</Tasks></PeldaVia>");
      assertFalse(version, Main.isSafe());
      assertEquals(version, 2, frame.table.getRowCount());
      // Mail is written second but shown first, so rows follow sortMode 2, which orders by subject
      // in TaskFrameTest too, and not the file's order.
      Task first = (Task) frame.table.getValueAt(0, 1);
      assertEquals(version, "Mail", first.getSubject());
      assertEquals(version, "Work", first.getCategory().getName());
      // Work is the default although it is listed second.
      assertEquals(version, "Work", frame.preferences.getDefaultCategory().getName());
      Gui.closeAll();
    }
  }

  @Test
  public void splashShowsWhileStarting() throws Exception {
    new File(TaskFrame.SETTINGS_FILE).delete();
    Files.write(new File(TaskFrame.SETTINGS_FILE).toPath(),
        Gui.sampleSettings("showSplashScreen", "true").getBytes());
    Main.main(new String[0]);
    // runs after the start and before the main window is built
    JWindow splash = Gui.onEdt(() -> {
      for (Window w : Window.getWindows()) {
        if (w instanceof JWindow && w.isShowing()) {
          return (JWindow) w;
        }
      }
      return null;
    });
    assertNotNull(splash);
    // The splash is the only JWindow on screen and shows Icons.splashIcon in its label.
    assertEquals(Icons.splashIcon, Gui.find(splash, JLabel.class).getIcon());
    // One empty pass on the event thread lets the start queued by Main finish, and that hides the
    // splash.
    Gui.edt(() -> { });
    assertFalse(splash.isShowing());
  }
}
