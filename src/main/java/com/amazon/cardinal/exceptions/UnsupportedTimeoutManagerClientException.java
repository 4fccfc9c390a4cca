/*
 * Checked exception whose message always reads "Unsupported timeout manager client".
 */
package com.amazon.cardinal.exceptions;

public class UnsupportedTimeoutManagerClientException extends Exception {
    public UnsupportedTimeoutManagerClientException() {
        super("Unsupported timeout manager client");
    }
}
