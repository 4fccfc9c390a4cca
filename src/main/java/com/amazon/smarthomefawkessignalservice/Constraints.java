/*
 * Layout constraint value object with an alignment policy string and maximum column and row
 * counts, each with a setter and no getter in this class. All three fields feed equals and
 * hashCode, so changing any one of them makes otherwise identical objects unequal.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Constraints implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.Constraints");

  private String alignmentPolicy;

  /**
   * Unset int fields default to 0, and the setters accept any value, including negative ones; this
   * class checks no range.
   */
  private int maxCols;

  private int maxRows;

  public void setAlignmentPolicy(final String alignmentPolicy) {
    this.alignmentPolicy = alignmentPolicy;
  }

  public void setMaxCols(final int maxCols) {
    this.maxCols = maxCols;
  }

  public void setMaxRows(final int maxRows) {
    this.maxRows = maxRows;
  }

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode, alignmentPolicy, maxCols, maxRows);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof Constraints)) {
      return false;
    }
    Constraints that = (Constraints) object;
    return Helper.equals(this.alignmentPolicy, that.alignmentPolicy)
            && Helper.equals(this.maxCols, that.maxCols)
            && Helper.equals(this.maxRows, that.maxRows);
  }
}
