// Stand-in for the Fire OS Application base of Alexa apps (amazon.alexa.locale.AlexaLocaleApplication).
// On the device the platform hands the app Amazon's versions of some system services; this host
// (Robolectric) has none, so the application base hands them out for the app's context:
// - "activity": an amazon.app.AmazonActivityManager, told of each switch to one of the app's
//   activities and of the home screen coming back when none of them is started;
// - "alexa_modeswitch": an AlexaModeSwitchManager (mode 0), where the device declares the feature
//   "amazon.alexa.modeswitch".
// Every other service is the host's.
package amazon.alexa.locale;

import amazon.app.AmazonActivityManager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amazon.android.modeswitch.AlexaModeSwitchManager;

public class AlexaLocaleApplication extends Application {
    private static final String MODE_SWITCH_SERVICE = "alexa_modeswitch";
    private static final String MODE_SWITCH_FEATURE = "amazon.alexa.modeswitch";

    private AmazonActivityManager mAmazonActivityManager;
    private AlexaModeSwitchManager mModeSwitchManager;
    private int mStartedActivities = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                mStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                getAmazonActivityManager().switchTo(activity.getComponentName());
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                mStartedActivities--;
                if (mStartedActivities == 0) {
                    getAmazonActivityManager().switchTo(null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    @Override
    public Object getSystemService(String name) {
        if (Context.ACTIVITY_SERVICE.equals(name)) {
            return getAmazonActivityManager();
        }
        if (MODE_SWITCH_SERVICE.equals(name)
                && getPackageManager().hasSystemFeature(MODE_SWITCH_FEATURE)) {
            return getModeSwitchManager();
        }
        return super.getSystemService(name);
    }

    private synchronized AmazonActivityManager getAmazonActivityManager() {
        if (mAmazonActivityManager == null) {
            mAmazonActivityManager = new AmazonActivityManager(this, new Handler(Looper.getMainLooper()));
        }
        return mAmazonActivityManager;
    }

    private synchronized AlexaModeSwitchManager getModeSwitchManager() {
        if (mModeSwitchManager == null) {
            mModeSwitchManager = new AlexaModeSwitchManager(0);
        }
        return mModeSwitchManager;
    }
}
