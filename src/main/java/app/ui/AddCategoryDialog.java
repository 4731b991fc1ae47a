/*
 * Extends EditItemDialog so the user can add a category, and checks the trimmed name against the
 * given CategoryCollection before accepting it. If the name is taken, an error appears and focus
 * goes back to the name field. Otherwise the result becomes RESULT_OK and the dialog closes.
 */
package app.ui;

import java.awt.Dialog;

import javax.swing.JOptionPane;

import app.calendar.CategoryCollection;

/**
 * Dialog for adding a category.
 */
public class AddCategoryDialog extends EditItemDialog {
    private CategoryCollection categories;

    public AddCategoryDialog (Dialog owner, CategoryCollection categories) {
        super(owner, "Add Category");

        this.categories = categories;

        updateOkButton();
    }

    public void ok () {
        // Trimming means " Work " is checked as "Work".
        String name = nameField.getText().trim();

        if (categories.hasCategoryNamed(name)) {
            StringBuffer buf = new StringBuffer();

            buf.append("Category \"");
            buf.append(name);
            buf.append("\" already exists");

            JOptionPane.showMessageDialog(this, buf.toString(), "Error", JOptionPane.ERROR_MESSAGE);

            // Selecting the text lets the user type over the rejected name at once.
            nameField.selectAll();
            nameField.requestFocus();
        } else {
            // The caller reads the result after dispose().
            result = RESULT_OK;
            dispose();
        }
    }
}
