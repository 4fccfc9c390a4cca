/*
 * Generic type with no members, parameterized by namespace, name, instance and payload types.
 */
package com.amazon.alexa.event;

public class Event<NamespaceType, NameType, InstanceType, PayloadType> {
}
