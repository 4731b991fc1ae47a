package app.calendar;

import app.settings.AppPreferences;

public class PathNode implements CategoryCollection {

  // The name of the category inside a path
  private String name;
  private String description;
  // The parent category collection.  If this value is a category, then
  // the path back to the root must be followed, otherwise it can be used
  // as is because it is the root collection.
  private CategoryCollection parent;
  /**
   * Separator that separates one Category in a path from
   * another Category in the root path.
   */
  public static final String SEPARATOR = "////";

  private CategoryCollection children = new DefaultCategoryCollection();

  public PathNode() {
  }

  /**
   * Finds the child category given the path to it.
   * @param path The path to the category.
   * @return PathNode
   */
  public PathNode findCategoryByPath(String path) {
    return children.findCategoryByPath(path);
  }

  /**
   * Adds the category to the collection and makes this node its parent
   * once it is part of the collection.
   * @param category The category to add.
   */
  public void addCategory(PathNode category) {
    // The parent is only set if the child collection actually accepted the category.
    children.addCategory(category);
    if (indexOfCategory(category) >= 0) {
      category.setParent(this);
    }
  }

  /**
   * Removes the specified category.
   */
  public void removeCategory(PathNode category) {
    children.removeCategory(category);
  }

  /**
   * Removes the category at the specified index.
   */
  public void removeCategoryAt(int index) {
    children.removeCategoryAt(index);
  }

  /**
   * Returns the number of categories in the collection.
   * @return int
   */
  public int size() {
    return children.size();
  }

  /**
   * Gets the category at the specified index of the collection.
   * @param index The index of the category.
   * @return Category
   */
  public PathNode getCategory(int index) {
    return children.getCategory(index);
  }

  /**
   * Returns the index of the specified category.
   * @param category The category to get the index of.
   * @return int
   */
  public int indexOfCategory(PathNode category) {
    return children.indexOfCategory(category);
  }

  /**
   * Removes all the categories from this collection.
   */
  public void clear() {
    children.clear();
  }

  public boolean isNameTakenByOther(PathNode category, String name) {
    return children.isNameTakenByOther(category, name);
  }

  /**
   * Returns true if the collection has the named category.
   * @param s The name of the category.
   * @return boolean
   */
  public boolean hasCategoryNamed(String s) {
    return children.hasCategoryNamed(s);
  }

  /**
   * Finds the category with the specified name.
   * @param s The name of the category.
   * @return Category
   */
  public PathNode findCategoryNamed(String s) {
    return children.findCategoryNamed(s);
  }

  /**
   * @param category The category to check.
   * @return boolean
   */
  public boolean isDefaultCategory(PathNode category) {
    return children.isDefaultCategory(category);
  }

  public PathNode getDefaultCategory() {
    return children.getDefaultCategory();
  }

  public void setDefaultCategory(PathNode category) {
    children.setDefaultCategory(category);
  }

  protected void setParent(CategoryCollection parent) {
    this.parent = parent;
  }

  public void setName(String n) {
    if (!NullSafeEquals.equalsNullSafe(n, name)) {
      name = n;
      AppPreferences.markDirty();
    }
  }

  public String getName() {
    return name;
  }

  public void setDescription(String s) {
    if (!NullSafeEquals.equalsNullSafe(s, description)) {
      description = s;
      AppPreferences.markDirty();
    }
  }

  public String getDescription() {
    return description;
  }

  public CategoryCollection getParent() {
    return parent;
  }

  /**
   * Walks up through PathNode parents and returns the first parent that is not a PathNode; null if
   * the chain ends on a null parent.
   */
  public CategoryCollection getRoot() {
    CategoryCollection result = null;
    PathNode iter = this;
    while (result == null && iter != null) {
      CategoryCollection c = iter.getParent();
      if (c instanceof PathNode) {
        iter = (PathNode)c;
      }
      else {
        result = c;
        iter = null;
      }
    }
    return result;
  }

  /**
   * Builds root-first names joined by " > ", for example "Work > Reports"; only PathNode ancestors
   * contribute.
   */
  public String getPath() {
    String s = null;
    PathNode iter = this;
    if (iter != null) {
      StringBuffer path = new StringBuffer();
      while (iter != null) {
        path.insert(0, iter.getName());
        CategoryCollection parent = iter.getParent();
        if (parent instanceof PathNode) {
          iter = (PathNode)parent;
          path.insert(0, " > ");
        }
        else {
          iter = null;
        }
      }
      s = path.toString();
    }
    return s;
  }

}
