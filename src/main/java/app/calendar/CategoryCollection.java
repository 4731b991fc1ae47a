package app.calendar;

/**
 * An ordered collection of categories with one default. The top-level categories are held by a
 * DefaultCategoryCollection; each PathNode is the collection of its own sub-categories.
 */
public interface CategoryCollection {

  /**
   * Finds the category at the path, the names from this collection down joined by
   * PathNode.SEPARATOR; null if there is none.
   */
  public PathNode findCategoryByPath(String path);

  /**
   * Adds the category at the end, unless it is already held.
   */
  public void addCategory(PathNode category);

  /**
   * In DefaultCategoryCollection a category that isn't held here changes nothing, and removing the
   * default clears it.
   */
  public void removeCategory(PathNode category);

  /**
   * In DefaultCategoryCollection an index outside 0 to size() - 1 throws
   * IndexOutOfBoundsException.
   */
  public void removeCategoryAt(int index);

  public int size();

  /**
   * Categories come back in the order they were added.
   */
  public PathNode getCategory(int index);

  /**
   * Returns the index of the category in this collection, -1 if it isn't held here.
   */
  public int indexOfCategory(PathNode category);

  /**
   * DefaultCategoryCollection removes from the last index down, so each removal leaves the
   * remaining indexes valid.
   */
  public void clear();

  /**
   * Returns true if a category of this collection other than the given one has the name.
   */
  public boolean isNameTakenByOther(PathNode category, String name);

  /**
   * Returns true if a category of this collection has the name; sub-categories don't count.
   */
  public boolean hasCategoryNamed(String name);

  /**
   * Finds the category with the name in this collection or, failing that, anywhere below it.
   */
  public PathNode findCategoryNamed(String name);

  /**
   * Returns true if the category is the default one kept by this collection.
   */
  public boolean isDefaultCategory(PathNode category);

  /**
   * Returns the default category of this collection or of any collection below it.
   */
  public PathNode getDefaultCategory();

  /**
   * Makes the category the one default of this collection and all below it; null clears it.
   */
  public void setDefaultCategory(PathNode category);

}
