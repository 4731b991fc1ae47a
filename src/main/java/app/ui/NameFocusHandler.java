package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listener to handle focus changes on name field.
 */
class NameFocusHandler extends FocusAdapter {

  /** Parent dialog. */
  private final CategoryTreeDialog owner;

  /**
   * Constructor taking parent dialog.
   */
  NameFocusHandler(final CategoryTreeDialog someOwner) {
    owner = someOwner;
  }

  public void focusLost(FocusEvent e) {
    owner.saveName();
  }
}
