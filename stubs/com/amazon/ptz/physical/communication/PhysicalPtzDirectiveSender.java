/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.physical.communication;

/**
 * Sends a physical PTZ command, a JSON text (see {@link com.amazon.ptz.Ptz}), to the camera; the
 * app sends it as a data channel message.
 */
public interface PhysicalPtzDirectiveSender {
    void sendCommand(String command);
}
