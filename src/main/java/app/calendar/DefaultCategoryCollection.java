package app.calendar;

import app.event.ObjectList;
import app.settings.AppPreferences;

/**
 * Keeps categories in order, and becomes the parent of each category added to it. Adding,
 * removing and changing the default mark the preferences dirty.
 */
public class DefaultCategoryCollection implements CategoryCollection {

  private ObjectList categories = new ObjectList();
  /**
   * The default category, when it is one of this collection's own; a default further down is
   * kept by the collection that holds it, where ProjectWriter looks for it.
   */
  private PathNode defaultCategory;

  public DefaultCategoryCollection() {
  }

  public PathNode findCategoryByPath(String path) {
    PathNode result = null;
    if (path != null) {
      // The name before the first separator is looked up at this level. The rest, past the whole
      // separator, is resolved by that category.
      int index = path.indexOf(PathNode.SEPARATOR);
      String name = index < 0 ? path : path.substring(0, index);
      PathNode category = getCategoryNamed(name);
      // A path without a separator, or with an unknown first name, ends here. Null then means no
      // match.
      if (index < 0 || category == null) {
        result = category;
      }
      else {
        result = category.findCategoryByPath(path.substring(index + PathNode.SEPARATOR.length()));
      }
    }
    return result;
  }

  public void addCategory(PathNode category) {
    // Null and duplicates are ignored, so adding twice neither repeats the category nor marks the
    // preferences dirty.
    if (category != null && !categories.contains(category)) {
      categories.add(category);
      // setDefaultCategory relies on this parent to hand a deeper default to the collection that
      // holds it.
      category.setParent(this);
      AppPreferences.markDirty();
    }
  }

  public void removeCategory(PathNode category) {
    // A category not held here changes nothing, including the dirty flag.
    if (categories.contains(category)) {
      categories.remove(category);
      // The default kept here must be one of the held categories, so it leaves with the category.
      if (category == defaultCategory) {
        defaultCategory = null;
      }
      AppPreferences.markDirty();
    }
  }

  public void removeCategoryAt(int index) {
    removeCategory(getCategory(index));
  }

  public int size() {
    return categories.size();
  }

  public PathNode getCategory(int index) {
    return (PathNode)categories.get(index);
  }

  public int indexOfCategory(PathNode category) {
    return categories.indexOf(category);
  }

  public void clear() {
    // Removing from the end keeps every index valid, and it clears a default held here on the way.
    while (size() > 0) {
      removeCategoryAt(size() - 1);
    }
  }

  public boolean isNameTakenByOther(PathNode category, String name) {
    PathNode other = getCategoryNamed(name);
    // A category keeping its own name is no clash. Only another category of this level holding the
    // name counts.
    return other != null && other != category;
  }

  public boolean hasCategoryNamed(String name) {
    return getCategoryNamed(name) != null;
  }

  /**
   * Direct children are checked before descending, so a category of this level wins over a
   * deeper one of the same name.
   */
  public PathNode findCategoryNamed(String name) {
    PathNode result = getCategoryNamed(name);
    // Each child searches its whole subtree before the next child is tried, so an earlier branch
    // wins.
    for (int i = 0; result == null && i < size(); i++) {
      result = getCategory(i).findCategoryNamed(name);
    }
    return result;
  }

  public boolean isDefaultCategory(PathNode category) {
    // Null is never the default, even when none is set.
    return category != null && category == defaultCategory;
  }

  public PathNode getDefaultCategory() {
    PathNode result = defaultCategory;
    // The first child subtree that holds a default supplies it.
    for (int i = 0; result == null && i < size(); i++) {
      result = getCategory(i).getDefaultCategory();
    }
    return result;
  }

  /**
   * Clears every default of this collection and below, then hands a category that sits further
   * down to the category that holds it.
   */
  public void setDefaultCategory(PathNode category) {
    // Setting the current default again changes nothing and leaves the dirty flag alone.
    if (category != getDefaultCategory()) {
      defaultCategory = null;
      for (int i = 0; i < size(); i++) {
        getCategory(i).setDefaultCategory(null);
      }
      // A category held here is kept here. Otherwise its PathNode parent keeps it if it holds it.
      // A category held by neither ends with no default at all, because every default below was
      // already cleared.
      if (indexOfCategory(category) >= 0) {
        defaultCategory = category;
      }
      else if (category != null && category.getParent() instanceof PathNode
          && category.getParent().indexOfCategory(category) >= 0) {
        category.getParent().setDefaultCategory(category);
      }
      AppPreferences.markDirty();
    }
  }

  /**
   * Returns the category of this level with the name, null if none has it.
   */
  private PathNode getCategoryNamed(String name) {
    PathNode result = null;
    for (int i = 0; result == null && i < size(); i++) {
      PathNode category = getCategory(i);
      // Names compare exactly and null-safely, so a null name matches a category that has no name.
      if (NullSafeEquals.equalsNullSafe(name, category.getName())) {
        result = category;
      }
    }
    return result;
  }

}
