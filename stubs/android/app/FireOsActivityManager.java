// Stand-in for the part of the Fire OS framework that lets amazon.app.AmazonActivityManager extend
// android.app.ActivityManager. Android's ActivityManager constructor is package-private, so this
// class, in that package, hands it on to the Fire OS subclass. Nothing else uses it.
package android.app;

import android.content.Context;
import android.os.Handler;

public abstract class FireOsActivityManager extends ActivityManager {
    protected FireOsActivityManager(Context context, Handler handler) {
        super(context, handler);
    }
}
