/*
 * Dialog that edits the name and description of an existing category, built on the shared
 * item-editing layout. The constructor pre-fills the fields from the category. ok rejects a
 * trimmed name that isNameTakenByOther reports as taken. ok itself never changes the category; the
 * edited values remain available through getItemName and getDescription.
 */
package app.ui;

import java.awt.Dialog;

import javax.swing.JOptionPane;

import app.calendar.CategoryCollection;
import app.calendar.PathNode;

/**
 * dialog for editing an existing category.
 */
public class EditCategoryDialog extends EditItemDialog {

    /** edited category. */
    private PathNode category;

    /** category list. */
    private CategoryCollection categoryList;

    public EditCategoryDialog ( final Dialog dialog, final PathNode category,
                                final CategoryCollection categories ) {
        super ( dialog, "Edit Category" );
        this.categoryList = categories;
        this.category = category;
        nameField.setText ( this.category.getName () );
        descriptionArea.setText ( this.category.getDescription () );
        // Moving the caret to 0 keeps the start of a long description in view. Selecting the name
        // lets the first keystroke replace it.
        descriptionArea.setCaretPosition ( 0 );
        nameField.selectAll ();
    }

    @Override
    public void ok () {
        final String name = nameField.getText ().trim ();

        // On a clash the dialog stays open, shows an error, and reselects the name for retyping;
        // result is left untouched.
        if ( categoryList.isNameTakenByOther ( category, name ) ) {

            StringBuffer msg = new StringBuffer ();
            msg.append ( "Category \"" );
            msg.append ( name );
            msg.append ( "\" already exists" );
            JOptionPane.showMessageDialog ( this, msg.toString (),
                                            "Error",
                                            JOptionPane.ERROR_MESSAGE );
            nameField.selectAll ();
            nameField.requestFocus ();
        }
        else {

            // The dialog is disposed only when the name is
            // free, otherwise it stays open to be corrected.
            result = RESULT_OK;
            dispose ();
        }

    }
}
