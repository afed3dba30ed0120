package unnamed;

/**
 * Holder for the name of a Final Draft tagger category.
 */
public class Category {
  //       
  public String name = "";

  /**
   * The name is stored as given, so it can be null when the category has no Text attribute.
   */
  public Category(String name) {
    //
    this.name = name;
  }

  public String getName() {
    //
    return name;
  }


}
