/*
 * Handles mouse input on the category list dialog's list and its scroll pane, reaching the list
 * and buttons through the dialog's package-visible fields.
 */
package app.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/** Listener used to handle mouse clicks on list. **/
class ListMouseHandler extends MouseAdapter {

  /** Parent dialog. */
  private final CategoryListDialog owner;

  /**
   * Constructor taking parent dialog.
   */
  ListMouseHandler(final CategoryListDialog someOwner) {
    owner = someOwner;
  }

  public void mouseClicked(MouseEvent e) {
    if (e.getClickCount() > 1) {
      // Going through the edit button means a double click does nothing unless that button is
      // enabled, which happens only when exactly one item is selected.
      owner.editButton.doClick();
    }
  }

  public void mousePressed(MouseEvent e) {
    final int index = owner.categoryList.locationToIndex(e.getPoint());
    // Right-pressing an unselected item, say 3 while 1 is selected, makes 3 the only selection;
    // right-pressing an already selected one keeps the whole selection for the popup.
    if (index < 0 || SwingUtilities.isRightMouseButton(e)) {
      if (index < 0) {
        owner.categoryList.clearSelection();
      } else {
        final int[] selected = owner.categoryList.getSelectedIndices();
        if (selected == null) {
          owner.categoryList.setSelectedIndex(index);
        } else {
          // Only select item under mouse if not already selected.
          boolean found = false;
          for (int i = 0; !found && i < selected.length; ++i) {
            found = index == selected[i];
          }
          if (!found) {
            owner.categoryList.setSelectedIndex(index);
          }
        }
      }
    }
    // Checked on both press and release because platforms differ in which event is the popup
    // trigger.
    if (e.isPopupTrigger()) {
      owner.showPopupMenu(e);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      owner.showPopupMenu(e);
    }
  }
}
