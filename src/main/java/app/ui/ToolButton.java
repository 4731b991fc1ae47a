package app.ui;

import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Flat toolbar button: the border shows only while the pointer is over an enabled button.
 */
public class ToolButton extends JButton {
  public ToolButton() {
    super();
    this.initButton();
  } // End public ToolButton()

  public ToolButton(Icon icon) {
    super(icon);
    this.initButton();
  } // End public ToolButton(Icon icon)

  public ToolButton(String text) {
    super(text);
    this.initButton();
  } // End public ToolButton(String text)
  
  public ToolButton(Action a) {
    super(a);
    this.initButton();
  } // End public ToolButton(Action a)
  
  public ToolButton(String text, Icon icon) {
    super(text, icon);
    this.initButton();
  } // End public ToolButton(String text, Icon icon)
  
  private void initButton() {
    this.setFocusPainted(false);
    this.setBorderPainted(false);
    // The hover border is controlled by hand because painting of the border is switched off at
    // rest.
    this.addMouseListener(new MouseAdapter() {
                            public void mouseEntered(MouseEvent e) {
                              // A disabled button gets no hover border, so it does not look
                              // clickable.
                              if (ToolButton.this.isEnabled())
                                ToolButton.this.setBorderPainted(true);
                            } // End public void mouseEntered(MouseEvent e) {
                            public void mouseExited(MouseEvent e) {
                              ToolButton.this.setBorderPainted(false);
                            } // End public void mouseExited(MouseEvent e) {
                          }); // End this.addMouseListener(new MouseAdapter() {
  }
  public Dimension getMaximumSize() {
    Dimension d = super.getMaximumSize();
    if (this.getIcon()!=null) {
      // Caps the size at the icon plus 7 pixels each way, which leaves room for the hover border;
      // a 16x16 icon gives 23x23.
      d.width = this.getIcon().getIconWidth()+7;
      d.height = this.getIcon().getIconHeight()+7;
    }
    return d;
  } // End public Dimension getMaximumSize()
} // End public class ToolButton extends JButton
