/*
 * Final type with no fields or methods, so it holds no state.
 */
package com.amazon.alexa.context;

public final class Context {
}
