/*
 * Generic type with no fields or methods, parameterized by namespace, name, instance and value
 * types.
 */
package com.amazon.alexa.changereport;

public final class Change<NamespaceType, NameType, InstanceType, ValueType> {
}
