/*
 * Process-wide singleton that passes Animation start and stop requests to the LED controller
 * service. The service binder is looked up by name through ServiceManager using reflection. A
 * failed lookup is retried on each later call, and binder death clears the cached connection so
 * the next call reconnects. All access to the service reference goes through serviceLock.
 */
package com.amazon.ledcontroller;

import android.os.BadParcelableException;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;

public final class LedController implements IBinder.DeathRecipient {
    public static final String TAG = "LedController";
    private static LedController sInstance = null;
    /**
     * Guards mLedControllerService, which binderDied and every call path read or clear.
     */
    private static Object serviceLock = new Object();
    private ILedController mLedControllerService;
    private IBinder mOldBinder = null;

    /**
     * A failed connection here is not an error; the reference stays null and each start or stop
     * tries again.
     */
    private LedController() {
        synchronized (serviceLock) {
            connectToServiceLocked();
        }
    }

    public static LedController getInstance() {
        if (sInstance == null) {
            sInstance = new LedController();
        }
        return sInstance;
    }

    @Override
    public void binderDied() {
        synchronized (serviceLock) {
            mLedControllerService = null;
        }

        Log.i(TAG, "Led controller service has died!");
    }

    void startAnimation(Animation animation) {
        synchronized (serviceLock) {
            // Reconnects if needed. If the service is not available, the request is dropped with
            // only a log line.
            if (!connectToServiceLocked()) {
                return;
            }

            try {
                Log.i(TAG, "Starting animation " + animation.getId());
                // The resource argument is always the fixed string "DEFAULT_RESOURCE".
                mLedControllerService.startAnimation(animation.getBinder(), animation
                         .getId(), animation.getTransparency(), "DEFAULT_RESOURCE", animation.getLayer(),
                        animation.getAutoStop());
            } catch (RemoteException|BadParcelableException e) {
                Log.e(TAG, "Exception when starting animation " + animation.getId(), e);
                return;
            }
        }
    }

    void stopAnimation(Animation animation) {
        synchronized (serviceLock) {
            if (!connectToServiceLocked()) {
                return;
            }

            try {
                Log.i(TAG, "Stopping animation " + animation.getId());
                mLedControllerService.stopAnimation(animation.getBinder());
            } catch (RemoteException|BadParcelableException e) {
                Log.e(TAG, "Exception when stopping animation " + animation.getId(), e);
                return;
            }
        }
    }

    /**
     * Must be called with serviceLock held. Returns true only when a service reference exists
     * after the call.
     */
    private boolean connectToServiceLocked(){
        if(mLedControllerService == null){
            IBinder b = getIBinderUsingReflection();
            if (b == null) {
                Log.e(TAG, "Led Controller Service not registered with service manager");
                return false;
            }
            // Assigned before linkToDeath. If linking fails it is reset to null, so an unwatched
            // connection is never kept and the next call retries.
            mLedControllerService = ILedController.Stub.asInterface(b);
            try {
                b.linkToDeath(this, 0);
            } catch (RemoteException e) {
                Log.i(TAG, "Could not register death recipeint");
                mLedControllerService = null;
                return false;
            }
        }
        return true;
    }

    /**
     * ServiceManager is not part of the public SDK, so it is reached by reflection. Returns null
     * if the service is not registered or the reflective call fails.
     */
    private IBinder getIBinderUsingReflection(){
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method method = serviceManager.getDeclaredMethod("getService", String.class);
            return (IBinder)method.invoke(null, "LedController");
        } catch (Exception e) {
            Log.e(TAG, "Failed to get IBinder using reflection");
        }
        return null;
    }
}
