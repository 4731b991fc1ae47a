package app.ui;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label that represent a link to a URL.
 */
@SuppressWarnings("serial")
public class LinkLabel extends JLabel {

  /** URL of page to link to. */
  String url;

  /**
   * Create a link label from text argument.
   */
  public LinkLabel(final String text) {
    // The text is used both as the visible label and as the url.
    this(text, text);
  }

  /**
   * Creates a link label from text argument and URL argument.
   */
  public LinkLabel(final String label, final String linkUrl) {
    // The text is set after construction because it needs the label's default font.
    super((String) null, JLabel.LEFT);
    url = linkUrl;
    final Font font = getFont();
    final StringBuffer buffer = new StringBuffer();
    // The empty href gives link styling only; clicks are handled by LinkMouseHandler.
    buffer.append("<html><a href=\"\"><font face=\"");
    buffer.append(font.getName());
    buffer.append("\">");
    // The label is inserted without escaping, so markup in it is interpreted as HTML.
    buffer.append(label);
    buffer.append("</font></a></html>");
    setText(buffer.toString());
    setForeground(Color.blue);
    addMouseListener(new LinkMouseHandler(this));
  }
}
