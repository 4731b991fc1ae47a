/*
 * Holds four ints with no checks, so a new instance is all zero; Main sets 800 by 600 itself when
 * nothing was saved.
 */
package app.calendar;

/**
 * The saved bounds of the main window.
 */
public class WindowSettings {

  private int x;
  private int y;
  private int width;
  private int height;

  public WindowSettings() {
  }

  public int getX() {
    return x;
  }

  public void setX(int i) {
    x = i;
  }

  public int getY() {
    return y;
  }

  public void setY(int i) {
    y = i;
  }

  public int getWidth() {
    return width;
  }

  public void setWidth(int i) {
    width = i;
  }

  public int getHeight() {
    return height;
  }

  public void setHeight(int i) {
    height = i;
  }

}
