package amazon.speech.simclient.common;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Binds a {@link BaseClient} to its service and tells the registered callbacks each time the
 * service connects.
 */
public abstract class ServiceConnectionManager {

    /**
     * Told on every (re)connection of the service.
     */
    public interface Callback {
        void onServiceConnected();
    }

    private final List<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    public void addCallback(Callback callback) {
        mCallbacks.add(callback);
    }

    /**
     * Starts binding the connection to the service the explicit intent names.
     */
    public abstract void connect(Context context, Intent intent, ServiceConnection connection);

    /**
     * Ends the binding made by connect.
     */
    public abstract void disconnect(Context context, ServiceConnection connection);

    /**
     * Called by the client's connection once its service is usable.
     */
    void notifyServiceConnected() {
        for (Callback callback : mCallbacks) {
            callback.onServiceConnected();
        }
    }
}
