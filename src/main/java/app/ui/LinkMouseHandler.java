/*
 * Turns a link label into a clickable link: a click hands the label's url to UrlOpener.openUrl,
 * and entering or leaving the label swaps between the hand and default cursors.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Class to respond to clicks on link labels.
 */
class LinkMouseHandler extends MouseAdapter {

  private final LinkLabel owner;

  /**
   * Constructor taking the parent link label.
   */
  LinkMouseHandler(final LinkLabel someOwner) {
    owner = someOwner;
  }

  public void mouseClicked(final MouseEvent e) {
    try {
      UrlOpener.openUrl(owner.url);
    } catch (IOException e1) {
      // A failed open is reported in an error dialog over the label, showing the exception's
      // message.
      JOptionPane.showMessageDialog(owner, e1.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  public void mouseEntered(final MouseEvent e) {
    owner.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
  }

  public void mouseExited(final MouseEvent e) {
    owner.setCursor(Cursor.getDefaultCursor());
  }
}
