/*
 * Layout value object composed of Constraints, Padding, Size and Spacing, each set through its own
 * setter and stored by reference. equals and hashCode pass through to the nested objects, so two
 * layouts compare equal only when each of the four parts compares equal under Helper.equals.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Layout implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.Layout");

  private Constraints constraints;

  private Padding padding;

  private Size size;

  private Spacing spacing;

  public void setConstraints(final Constraints constraints) {
    this.constraints = constraints;
  }

  public void setPadding(final Padding padding) {
    this.padding = padding;
  }

  public void setSize(final Size size) {
    this.size = size;
  }

  public void setSpacing(final Spacing spacing) {
    this.spacing = spacing;
  }

  @Override
  public int hashCode() {
    // The nested objects are held by reference, so changing a Constraints object after
    // setConstraints also changes this layout's hash code.
    return Helper.hash(classNameHashCode, constraints, padding, size, spacing);
  }

  @Override
  public boolean equals(final Object object) {
    if (!(object instanceof Layout)) {
      return false;
    }
    Layout that = (Layout) object;
    return Helper.equals(this.constraints, that.constraints)
            && Helper.equals(this.padding, that.padding)
            && Helper.equals(this.size, that.size)
            && Helper.equals(this.spacing, that.spacing);
  }
}
