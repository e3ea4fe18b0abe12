/*
 * Holds three single-entry attribute-id arrays; two are filled in the static initializer and one
 * inline, all before the class is first used.
 */
package fragment;

public abstract class StyleableAttrs
{
  public static final int[] ATTRS_CONTENT;
  public static final int[] ATTRS_CORNER;
  public static final int[] ATTRS_ELEVATION = { 2130969824 };

  static {
    int[] ids=new int[1];
    ids[0]=2130969611;
    ATTRS_CORNER=ids;

    ids=new int[1];
    ids[0]=2130969618;
    ATTRS_CONTENT=ids;
  }
}
