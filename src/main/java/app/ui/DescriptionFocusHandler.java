package app.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Listener to handle focus changes for description field.
 */
class DescriptionFocusHandler extends FocusAdapter {

  /** Parent dialog. */
  private final CategoryTreeDialog owner;

  /**
   * Constructor taking parent dialog.
   */
  DescriptionFocusHandler(CategoryTreeDialog someOwner) {
    owner = someOwner;
  }

  public void focusLost(FocusEvent e) {
    owner.saveDescription();
  }
}
