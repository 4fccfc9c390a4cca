// Stand-in for the Fire OS activity manager (amazon.app.AmazonActivityManager): the device's
// ActivityManager with Amazon's additions. It records each CPU boost request, answers whether the
// home screen is in front, and tells the registered observers of each activity switch. The host
// (AlexaLocaleApplication) reports the app's own activities to it through switchTo(); a run or a
// test may report a system activity the same way (for example the PiP menu).
package amazon.app;

import android.app.FireOsActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class AmazonActivityManager extends FireOsActivityManager {
    public static final int CPUBOOST_MODE_BROWSER_PAGE_LOAD = 1;

    private final List<String> mCpuBoostRequests = new ArrayList<>();
    private final CopyOnWriteArraySet<IActivitySwitchObserver> mActivitySwitchObservers =
            new CopyOnWriteArraySet<>();
    private volatile boolean mOnHomeStack = true;

    /**
     * Told each time another activity comes to the front.
     */
    public interface IActivitySwitchObserver {
        void onActivitySwitch(ComponentName componentName);
    }

    public AmazonActivityManager(Context context, Handler handler) {
        super(context, handler);
    }

    /**
     * Granted for any positive duration.
     */
    public boolean requestCpuBoost(int durationMs, int mode) {
        synchronized (mCpuBoostRequests) {
            mCpuBoostRequests.add("durationMs=" + durationMs + ", mode=" + mode);
        }
        return durationMs > 0;
    }

    /**
     * @return true while the home screen is in front, that is until an activity is switched to and
     * again once the home screen is.
     */
    public boolean isOnHomeStack() {
        return mOnHomeStack;
    }

    public void registerActivitySwitchObserver(IActivitySwitchObserver observer) {
        mActivitySwitchObservers.add(observer);
    }

    public void unregisterActivitySwitchObserver(IActivitySwitchObserver observer) {
        mActivitySwitchObservers.remove(observer);
    }

    /**
     * The device switched to another activity.
     *
     * @param componentName the activity now in front, or null for the home screen.
     */
    public void switchTo(ComponentName componentName) {
        mOnHomeStack = componentName == null;
        for (IActivitySwitchObserver observer : mActivitySwitchObservers) {
            observer.onActivitySwitch(componentName);
        }
    }
}
