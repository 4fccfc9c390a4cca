/*
 * Mutable pair of horizontal and vertical integer gaps, with equality and hashing defined over
 * both so that the class behaves as a value type.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Spacing implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.Spacing");

	private int horizontal;

	private int vertical;

	public void setHorizontal(int horizontal) {
		this.horizontal = horizontal;
	}

	public void setVertical(int vertical) {
		this.vertical = vertical;
	}

	@Override
	public int hashCode() {
		return Helper.hash(classNameHashCode, horizontal, vertical);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false here without a separate null
		// check; subclasses of Spacing still pass this test.
		if (!(o instanceof Spacing)) {
			return false;
		}
		Spacing other = (Spacing) o;
		return Helper.equals(this.horizontal, other.horizontal)
				&& Helper.equals(this.vertical, other.vertical);
	}
}
