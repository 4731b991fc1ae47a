package app.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Listener for delete key.
 */
class DeleteKeyListener extends KeyAdapter {

  /** Parent dialog. */
  private final CategoryListDialog owner;

  /**
   * Constructor taking the parent dialog.
   */
  DeleteKeyListener(final CategoryListDialog someOwner) {
    owner = someOwner;
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_DELETE) {
      // doClick goes through the button, so Delete does nothing while Remove is disabled, and the
      // confirmation still appears.
      owner.removeButton.doClick();
    }
  }
}
