package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Listener for mouse actions on tree. */
class TreeMouseHandler extends MouseAdapter {

  /** Parent dialog, */
  private final CategoryTreeDialog owner;

  /**
   * Constructor taking parent dialog.
   */
  TreeMouseHandler(final CategoryTreeDialog someOwner) {
    owner = someOwner;
  }

  public void mouseClicked(final MouseEvent e) {
    if (SwingUtilities.isLeftMouseButton(e)) {
      // A left double-click moves focus to the name field; focusName does nothing when no single
      // category is selected.
      if (e.getClickCount() > 1) {
        owner.focusName();
      }
    }
  }
}
