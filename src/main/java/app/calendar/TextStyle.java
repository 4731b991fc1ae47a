package app.calendar;

import java.awt.Color;

/**
 * The options the preferences keep: the look and feel class, the line wrap and tab size of the
 * description, the pending-tasks and no-pending-tasks colours of the calendar days, and the flags
 * of the Options dialog.
 */
public interface TextStyle {

  /**
   * Main passes this class name to UIManager.setLookAndFeel at start. A name that fails leaves the
   * current look and feel.
   */
  public String getLookAndFeel();

  public void setLookAndFeel(String s);

  public boolean isLineWrap();

  public void setLineWrap(boolean b);

  public int getTabSize();

  public void setTabSize(int i);

  public Color getPendingColor();

  public void setPendingColor(Color c);

  public Color getNoPendingColor();

  public void setNoPendingColor(Color c);

  public boolean isWarnNotComplete();

  public void setWarnNotComplete(boolean b);

  public boolean isSelectFirstTask();

  public void setSelectFirstTask(boolean b);

  /**
   * Main reads this at start to decide whether the splash window is shown.
   */
  public boolean isShowSplash();

  public void setShowSplash(boolean b);

  public boolean isMinimizeToTray();

  public void setMinimizeToTray(boolean b);

  public boolean isRememberWindowSize();

  public void setRememberWindowSize(boolean b);

  public boolean isShowStatusBar();

  public void setShowStatusBar(boolean b);

  public boolean isShowClock();

  public void setShowClock(boolean b);

}
