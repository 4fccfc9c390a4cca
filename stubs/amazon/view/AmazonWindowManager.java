// Stand-in for the Fire OS window manager (amazon.view.AmazonWindowManager), the device's
// WindowManager with Amazon's additions, of which the app reads whether a picture-in-picture
// window is showing. No window service of the host implements it: where the device lacks the
// feature "com.fireos.sdk.amazon_window_manager" the app does not ask for it.
package amazon.view;

import android.view.WindowManager;

public interface AmazonWindowManager extends WindowManager {
    boolean isPipActive();
}
