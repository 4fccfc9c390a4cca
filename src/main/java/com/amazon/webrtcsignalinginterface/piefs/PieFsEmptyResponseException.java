/*
 * NativeException subtype that always carries the message "Empty PieFs response".
 */
package com.amazon.webrtcsignalinginterface.piefs;

import com.amazon.CoralAndroidClient.Exception.NativeException;

public class PieFsEmptyResponseException extends NativeException {
    public PieFsEmptyResponseException() {
        super("Empty PieFs response");
    }
}
