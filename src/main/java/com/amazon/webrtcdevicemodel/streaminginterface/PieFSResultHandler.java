/*
 * Turns a client ResultHandler callback into typed callbacks. A successful output is cast to the
 * expected class and handed to onResult, while a failed cast or a client exception is handed to
 * onError. Both paths are posted through ThreadUtils.runOnUiThread, so subclasses receive them on
 * the UI thread.
 */
package com.amazon.webrtcdevicemodel.streaminginterface;

import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.ResultHandler;
import com.amazon.CoralAndroidClient.Exception.ClientException;
import com.amazon.webrtcdevicemodel.model.CameraStreamingModel;
import com.amazon.webrtcdevicemodel.utils.ThreadUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class PieFSResultHandler<RESULT extends ClientOutput> implements ResultHandler {

    // Class of the client output object expected in the response
    private final Class<RESULT> clazz;

    EventBus eventBus;

    public PieFSResultHandler(Class<RESULT> clazz) {
        this.clazz = clazz;
        // A CameraStreamingModel must already exist when a handler is constructed.
        eventBus = CameraStreamingModel.getInstance().getAppComponent().getEventBus();
    }

    @Override
    public void onSuccess(ClientOutput result) {
        try {
            RESULT clientResult = clazz.cast(result);
            deliverResult(clientResult);
        } catch (ClassCastException e) {
            // An output of the wrong type is wrapped in a ClientException and reported through the
            // same path as any other failure.
            onException(new ClientException("unexpected response class", e));
        }
    }

    @Override
    public void onException(final ClientException e) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onError(e);
            }
        });
    }

    private void deliverResult(final RESULT result) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onResult(result);
            }
        });
    }

    public abstract void onResult(RESULT result);

    public abstract void onError(ClientException e);
}
