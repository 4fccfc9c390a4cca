/*
 * Declares an empty final class with no fields or methods.
 */
package com.amazon.cardinal.turbomodules;

public final class SystemUtilityModule$$ExternalSyntheticApiModelOutline0 {
}
