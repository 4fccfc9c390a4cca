// Stand-in for the device's LED controller service, registered with the system's service manager
// as "LedController", the service side that com.amazon.ledcontroller.LedController reaches through
// ILedController. It records each request, so that a run or a test can read it back.
package com.amazon.ledcontroller;

import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The LED service of the device: one per process, as the device has one. A request names its
 * animation by the id that its tray (the animation's binder) was started with.
 */
public final class LedControllerService extends ILedController.Stub {

    private static final LedControllerService INSTANCE = new LedControllerService();

    private final List<String> mRequests = new ArrayList<>();
    private final Map<IBinder, String> mIds = new HashMap<>();

    private LedControllerService() {
    }

    public static LedControllerService get() {
        return INSTANCE;
    }

    @Override
    public synchronized void startAnimation(IBinder animationTray, String animationId, int transparency,
            String resourceJson, int layer, int autoStop) {
        mIds.put(animationTray, animationId);
        mRequests.add("start " + animationId);
    }

    @Override
    public synchronized void stopAnimation(IBinder animationTray) {
        String id = mIds.get(animationTray);
        mRequests.add("stop " + (id != null ? id : "(an animation never started)"));
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * @return the requests received, in order: "start ID" or "stop ID".
     */
    public synchronized List<String> getRequests() {
        return new ArrayList<>(mRequests);
    }

    /**
     * Forgets the requests received; the animations started keep their ids.
     */
    public synchronized void clear() {
        mRequests.clear();
    }
}
