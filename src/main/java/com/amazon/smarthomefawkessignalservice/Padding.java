/*
 * Mutable value holding four integer edges, each set through its own setter; an edge that is never
 * set stays at the int default of zero, and equality and hashing cover all four.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class Padding implements ClientInput, ClientOutput {
	private static final int classNameHashCode = Helper.hash("com.amazon.smarthomefawkessignalservice.Padding");

	private int bottom;

	private int left;

	private int right;

	private int top;

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public void setTop(int top) {
		this.top = top;
	}

	@Override
	public int hashCode() {
		// The hash covers exactly the fields that equals compares, which keeps the equals/hashCode
		// contract; for example, two objects with only top set to 4 are equal and hash alike.
		return Helper.hash(classNameHashCode, bottom, left, right, top);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Padding)) {
			return false;
		}
		Padding other = (Padding) o;
		return Helper.equals(this.bottom, other.bottom)
				&& Helper.equals(this.left, other.left)
				&& Helper.equals(this.right, other.right)
				&& Helper.equals(this.top, other.top);
	}
}
