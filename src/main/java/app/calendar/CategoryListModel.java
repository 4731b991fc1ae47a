package app.calendar;

import javax.swing.AbstractListModel;

/**
 * List model over the categories of a collection, in their order.
 */
public class CategoryListModel extends AbstractListModel {

  private CategoryCollection categories;

  public CategoryListModel(CategoryCollection categories) {
    this.categories = categories;
  }

  /**
   * The collection is read live; this model fires no events when the collection changes.
   */
  public int getSize() {
    return categories.size();
  }

  public Object getElementAt(int index) {
    return categories.getCategory(index);
  }

}
