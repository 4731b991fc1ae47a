/*
 * Base for modal dialogs that edit a name and a description. The constructor builds the layout: a
 * name row at the top, a scrolling description in the middle, and OK and Cancel buttons at the
 * bottom. A listener on the name field enables OK only while the trimmed name is non-empty. Cancel
 * records RESULT_CANCEL and disposes the dialog; OK calls the subclass's ok, which decides whether
 * to accept. showDialog blocks until one of them disposes the dialog, then returns the recorded
 * result. Subclasses fill the protected fields after the superclass constructor has returned.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * base dialog for editing simple items.
 */
public abstract class EditItemDialog extends BaseDialog {

    protected JButton okButton;

    protected JButton cancelButton;

    protected JLabel nameLabel;

    protected JLabel descriptionLabel;

    protected JTextField nameField;

    protected JTextArea descriptionArea;

    /**
     * Runs from the constructor, so every protected component exists before subclass constructor
     * code touches it. The content border has no bottom inset, which leaves the button row flush
     * with the bottom edge.
     */
    private void buildLayout () {
        JComponent parent = ( JComponent ) getContentPane ();
        parent.setBorder ( BorderFactory.createEmptyBorder ( 10, 10, 0, 10 ) );
        parent.setLayout ( new BorderLayout () );
        parent.add ( BorderLayout.NORTH, buildNamePanel () );
        parent.add ( BorderLayout.CENTER, buildDescriptionPanel () );
        parent.add ( BorderLayout.SOUTH, buildButtonPanel () );
        setSize ( 360, 280 );
    }

    /**
     * Each button's action listener runs on the event thread when the button is pressed: OK
     * delegates to the subclass's ok, and Cancel uses the private cancel.
     */
    private Component buildButtonPanel () {
        final Container panel = new JPanel ();
        panel.setLayout ( new FlowLayout ( FlowLayout.RIGHT ) );
        okButton = new JButton ( "OK" );

        setOkButton ( okButton );
        okButton.setMnemonic ( 'o' );
        okButton.addActionListener ( new ActionListener () {

            public void actionPerformed ( final ActionEvent e ) {
                ok ();
            }
        } );

        panel.add ( okButton );
        cancelButton = new JButton ( "Cancel" );

        setCancelButton ( cancelButton );
        cancelButton.setMnemonic ( 'c' );
        cancelButton.addActionListener ( new ActionListener () {

            public void actionPerformed ( final ActionEvent e ) {
                cancel ();
            }
        } );

        panel.add ( cancelButton );
        return panel;
    }

    /**
     * Implementations set result and dispose the dialog when they accept; if they do neither, the
     * dialog stays open.
     */
    protected abstract void ok ();

    private void cancel () {
        result = RESULT_CANCEL;
        dispose ();
    }

    private Component buildDescriptionPanel () {
        descriptionArea = new JTextArea ();
        final Container panel = new JPanel ();
        panel.setLayout ( new BorderLayout () );
        // The mnemonic is Alt+D, and setLabelFor makes that key move focus to the description
        // area.
        final JLabel descriptionLabel = new JLabel ( "Description" );
        descriptionLabel.setBorder ( BorderFactory.createEmptyBorder ( 0, 0, 4, 0 ) );
        descriptionLabel.setDisplayedMnemonic ( 'd' );
        descriptionLabel.setLabelFor ( descriptionArea );
        final JScrollPane scrollPane = new JScrollPane ( descriptionArea );
        panel.add ( BorderLayout.NORTH, descriptionLabel );
        panel.add ( BorderLayout.CENTER, scrollPane );
        return panel;
    }

    private Component buildNamePanel () {
        final JPanel panel = new JPanel ();
        panel.setLayout ( new BorderLayout () );
        panel.setBorder ( BorderFactory.createEmptyBorder ( 4, 0, 4, 0 ) );
        nameLabel = new JLabel ( "Name: ", SwingConstants.LEFT );
        // A fixed preferred width keeps the label narrow in the WEST slot, so the field takes the
        // remaining width.
        nameLabel.setPreferredSize ( new Dimension ( 50, 20 ) );
        nameLabel.setDisplayedMnemonic ( 'n' );
        nameField = new JTextField ();
        // The OK state is re-checked on every insertion and removal, including text set from code.
        // changedUpdate only reports attribute changes, so it has nothing to check.
        nameField.getDocument ().addDocumentListener ( new DocumentListener () {

            public void changedUpdate ( final DocumentEvent e ) {
            }

            public void insertUpdate ( final DocumentEvent e ) {
                updateOkButton ();
            }

            public void removeUpdate ( final DocumentEvent e ) {
                updateOkButton ();
            }

        } );

        nameLabel.setLabelFor ( nameField );
        panel.add ( BorderLayout.WEST, nameLabel );
        panel.add ( BorderLayout.CENTER, nameField );
        return panel;
    }

    /**
     * The final true makes the dialog modal, which showDialog relies on to block.
     */
    public EditItemDialog ( final Dialog dialog, final String title ) {
        super ( dialog, title, true );
        buildLayout ();
    }

    /**
     * Trimmed, so "  Work " gives "Work", and a name of only spaces gives an empty string.
     */
    public String getItemName () {

        return nameField.getText ().trim ();
    }

    public String getDescription () {

        return descriptionArea.getText ();
    }

    /**
     * The dialog is modal, so this returns only after ok or cancel has disposed it, then gives
     * RESULT_OK or RESULT_CANCEL.
     */
    public int showDialog () {
        setVisible ( true );
        return result;
    }

    protected void updateOkButton () {
        // An empty trimmed name disables OK. The button starts out enabled until the first edit to
        // the field triggers this check.
        okButton.setEnabled ( getItemName ().length () > 0 );
    }
}
