/*
 * Integer resource identifiers for the recycler view's fast-scroll thickness, margin and minimum
 * range.
 */
package androidx.recyclerview;

public final class R$dimen
{
  public static final int fastscroll_default_thickness = 2131166030;
  public static final int fastscroll_margin = 2131166031;
  public static final int fastscroll_minimum_range = 2131166032;
}
