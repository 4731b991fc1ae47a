package app.calendar;

import java.awt.Color;

/**
 * The style values the preferences keep. The program stores its options under these names: the
 * font family holds the look and feel class, bold the line wrap, the font size the tab size, the
 * border colour the pending-tasks colour and the background colour the no-pending-tasks colour.
 * The flags pair up as setAntialiased/isAntialiased (warn on un-completing a task),
 * setFilled/isRounded (select the first task on a date change), setItalic/isFilled (splash
 * screen), setShadowed/isShadowed (send to tray), setUnderlined/isItalic (remember the window
 * size), setRounded/isUnderlined (status bar) and setStriped/isStriped (clock).
 */
public interface TextStyle {

  public String getFontFamily();

  public void setFontFamily(String s);

  public boolean isBold();

  public void setBold(boolean b);

  public int getFontSize();

  public void setFontSize(int i);

  public Color getBorderColor();

  public void setBorderColor(Color c);

  public Color getBackgroundColor();

  public void setBackgroundColor(Color c);

  public boolean isAntialiased();

  public void setAntialiased(boolean b);

  public boolean isRounded();

  public void setFilled(boolean b);

  public boolean isFilled();

  public void setItalic(boolean b);

  public boolean isShadowed();

  public void setShadowed(boolean b);

  public boolean isItalic();

  public void setUnderlined(boolean b);

  public boolean isUnderlined();

  public void setRounded(boolean b);

  public boolean isStriped();

  public void setStriped(boolean b);

}
