/*
 * Base for dialogs that report how they were closed through getResult and map keys to buttons:
 * Enter clicks the registered OK button and Escape clicks the registered cancel button. Each time
 * the dialog is shown, setVisible walks the content pane to attach one shared key listener and
 * then centres the dialog on the screen. Subclasses must register their buttons with setOkButton
 * and setCancelButton, or the keys do nothing.
 */
package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

public class BaseDialog extends JDialog {
    protected int result = RESULT_CANCEL;
    private JButton okButton;
    private JButton cancelButton;

    public final static int RESULT_OK = 0;
    /**
     * Callers compare getResult against these constants. The field starts at RESULT_CANCEL, so a
     * dialog closed with its window's close button counts as cancelled; OK sets RESULT_OK.
     */
    public final static int RESULT_CANCEL = 2;

    private KeyListener keyListener = new KeyHandler(this);

    public BaseDialog(Frame frame, String string, boolean flag) {
        super(frame, string, flag);
    }

    public BaseDialog(Dialog dialog, String string, boolean flag) {
        super(dialog, string, flag);
    }

    public int getResult() {
        return result;
    }


    public void setOkButton(JButton btn) {
        okButton = btn;
    }

    public void setCancelButton(JButton btn) {
        cancelButton = btn;
    }

    /**
     * Starts at the content pane, so the buttons and fields added by subclasses are covered.
     */
    private void installKeyListeners() {
        Container contentPane = getContentPane();
        installKeyListener(contentPane);
    }

    // text areas keep Enter and Escape for themselves
    private void installKeyListener(Component component) {
        // Recurses through every nested container because key events go to the focused component,
        // not to the dialog. Only components present when the dialog is shown get the listener.
        if (!(component instanceof TextArea) && !(component instanceof JTextArea) && !(component instanceof JTextPane)) {
            component.addKeyListener(keyListener);
            if (component instanceof Container) {
                Container temp = (Container) component;

                for (int i = 0, count = temp.getComponentCount(); i < count; ++i) {
                    Component fromMethod = temp.getComponent(i);
                    installKeyListener(fromMethod);
                }
            }
        }
    }

    public void setVisible(boolean val) {
        if (val) {
            installKeyListeners();
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension screen = toolkit.getScreenSize();
            // Centres on the whole screen. For example, a 540 by 500 dialog on a 1920 by 1080
            // screen lands at (690, 290).
            setLocation((screen.width - getSize().width) / 2, (screen.height - getSize().height) / 2);
        }
        super.setVisible(val);
    }

    static class KeyHandler extends KeyAdapter {
        private final BaseDialog dialog;

        KeyHandler(BaseDialog dialog) {
            this.dialog = dialog;
        }

        public void keyPressed(KeyEvent keyEvent) {
            if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
                if (dialog.okButton != null) {
                    // doClick runs the button's own action listeners, so Enter behaves exactly
                    // like a click, and it fires nothing while the button is disabled.
                    dialog.okButton.doClick();
                }
            } else if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
                if (dialog.cancelButton != null) {
                    dialog.cancelButton.doClick();
                }
            }
        }
    }
}
