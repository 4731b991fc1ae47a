/*
 * Text area whose setTabSize turns line wrap off and on again, so wrapping ends as it was. The
 * toggle forces the text to be laid out again with the new tab width. The constructors only pass
 * their arguments to JTextArea.
 */
package app.ui;

import javax.swing.JTextArea;
import javax.swing.text.Document;

public class TabAwareTextArea extends JTextArea
{
  /**
   * 
   * @see javax.swing.text.JTextComponent#setTabSize(int)
   */
  public void setTabSize(int size)
  {
    super.setTabSize(size);
		// Setting wrap to the opposite value and back leaves it unchanged but makes the views be
		// rebuilt.
		boolean wrap = getLineWrap();
    setLineWrap(!wrap);
    setLineWrap(wrap);
  }

  public TabAwareTextArea()
  {
    super();
  }

  public TabAwareTextArea(String text)
  {
    super(text);
  }

  public TabAwareTextArea(int rows, int columns)
  {
    super(rows, columns);
  }

  public TabAwareTextArea(String text, int rows, int columns)
  {
    super(text, rows, columns);
  }

  public TabAwareTextArea(Document doc)
  {
    super(doc);
  }

  public TabAwareTextArea(Document doc, String text, int rows, int columns)
  {
    super(doc, text, rows, columns);
  }

}
