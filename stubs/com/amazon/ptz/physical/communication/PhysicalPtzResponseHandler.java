/*
 * Replacement for the PTZ gesture library (com.amazon.ptz), which is outside code and not in the
 * tree: a small working version with the members the app calls.
 */
package com.amazon.ptz.physical.communication;

/**
 * Takes the camera's answers to physical PTZ commands, data channel messages in the JSON form
 * that {@link com.amazon.ptz.Ptz} describes.
 */
public interface PhysicalPtzResponseHandler {
    void onResponseReceived(String response);
}
