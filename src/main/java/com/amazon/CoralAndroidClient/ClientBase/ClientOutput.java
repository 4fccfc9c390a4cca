package com.amazon.CoralAndroidClient.ClientBase;

/**
 * Marks a model type that an operation can answer with.
 */
public interface ClientOutput {
}
