package app.calendar;

import javax.swing.ComboBoxModel;

/**
 * Combo box model over the categories of a collection, holding the chosen one.
 */
public class CategoryComboModel extends CategoryListModel implements ComboBoxModel {

  private Object selectedItem;

  public CategoryComboModel(CategoryCollection categories) {
    super(categories);
  }

  public Object getSelectedItem() {
    return selectedItem;
  }

  public void setSelectedItem(Object item) {
    selectedItem = item;
    // Firing with -1, -1 is the Swing signal that the selection changed, not a row.
    fireContentsChanged(this, -1, -1);
  }

}
