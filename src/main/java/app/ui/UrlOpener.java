package app.ui;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Hands an address to the desktop: a mailto: address to the mail program, any other to the
 * browser.
 */
public class UrlOpener {

  /**
   * @throws IOException when the address is malformed or the desktop can't open it.
   */
  public static void openUrl(String url) throws IOException {
    // Only the mailto: prefix decides, and startsWith is case-sensitive, so MAILTO: goes to the
    // browser.
    boolean mail = url.startsWith("mailto:");
    Desktop.Action action = mail ? Desktop.Action.MAIL : Desktop.Action.BROWSE;
    // This check comes before parsing, so an unsupported desktop is reported before a malformed
    // address.
    if (!Desktop.isDesktopSupported() || !Desktop.getDesktop().isSupported(action)) {
      throw new IOException("The desktop can't open " + url);
    }
    try {
      URI uri = new URI(url);
      if (mail) {
        Desktop.getDesktop().mail(uri);
      }
      else {
        Desktop.getDesktop().browse(uri);
      }
    }
    catch (URISyntaxException e) {
      // Wrapping the syntax error lets callers handle one exception type.
      throw new IOException(e.getMessage());
    }
  }

}
