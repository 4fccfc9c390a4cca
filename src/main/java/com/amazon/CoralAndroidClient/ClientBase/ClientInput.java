package com.amazon.CoralAndroidClient.ClientBase;

/**
 * Marks a model type that can be sent as the input of an operation.
 */
public interface ClientInput {
}
