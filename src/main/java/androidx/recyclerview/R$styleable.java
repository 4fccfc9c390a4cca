/*
 * Ties each recycler view attribute name to a position in the RecyclerView identifier array. A
 * styled-attribute lookup is then read by index rather than by searching for the identifier.
 */
package androidx.recyclerview;

public final class R$styleable
{
  /**
   * The order of this array fixes what every index constant below means. Reordering it without
   * renumbering them would make each lookup read a different attribute.
   */
  public static final int[] RecyclerView = { 16842948, 16842987, 16842993, 2130969276, 2130969277, 2130969278, 2130969280, 2130969281, 2130969413, 2130969706, 2130969793, 2130969804 };
  public static final int RecyclerView_android_clipToPadding = 1;
  public static final int RecyclerView_android_descendantFocusability = 2;
  /**
   * Indexes 0 through 11 cover all twelve array entries once each. For example, index 3 selects
   * the fourth entry, the one read for fast-scroll enabling.
   */
  public static final int RecyclerView_android_orientation = 0;
  public static final int RecyclerView_fastScrollEnabled = 3;
  public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
  public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
  public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
  public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
  public static final int RecyclerView_layoutManager = 8;
  public static final int RecyclerView_reverseLayout = 9;
  public static final int RecyclerView_spanCount = 10;
  public static final int RecyclerView_stackFromEnd = 11;
}
