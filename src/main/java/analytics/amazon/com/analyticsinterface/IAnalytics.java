package analytics.amazon.com.analyticsinterface;

import android.content.Context;

import java.util.HashMap;

/**
 * The interface class for initialize and track events.
 */
public interface IAnalytics {

    /**
     * Setup entry point; takes an android.content.Context, not the
     * com.amazon.alexa.context.Context class.
     */
    void configure(final Context context);
    /**
     * Shutdown the minerva client.
     */
    void shutdownMinervaClient();

    /**
     * Each map entry is one key/value of the action; values are typed as Object.
     */
    void trackAction(HashMap<String, Object> actionRequestValueMap);

}
