/*
 * Mutable width-and-height pair filled through setters, with equality and hashing over both ints;
 * a dimension that is never set stays zero.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Size implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.Size");

	private int height;

	private int width;

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int hashCode() {
		return Helper.hash(classNameHashCode, height, width);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Size)) {
			return false;
		}
		Size other = (Size) o;
		// Both dimensions must match, so a 640x480 size is not equal to a 480x640 one even though
		// it holds the same two numbers.
		return Helper.equals(this.height, other.height)
				&& Helper.equals(this.width, other.width);
	}
}
