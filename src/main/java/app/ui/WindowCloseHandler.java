package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Listener that closes the parent dialog when its window is closing.
 */
class WindowCloseHandler extends WindowAdapter {

  /** Parent dialog. */
  private final CategoryTreeDialog owner;

  /**
   * Constructor taking parent dialog.
   */
  WindowCloseHandler(final CategoryTreeDialog someOwner) {
    owner = someOwner;
  }

  public void windowClosing(WindowEvent e) {
    owner.close();
  }
}
