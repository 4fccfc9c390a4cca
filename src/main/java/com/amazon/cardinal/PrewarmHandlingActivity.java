/*
 * Activity that, once created, moves its task to the back and injects its messenger and playback
 * callback from the application's component. It then asks the messenger to pre-warm the live view
 * streams with that callback and finishes at once.
 */
package com.amazon.cardinal;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;

import javax.inject.Inject;

/**
 * Activity to pre-warm the live view streams in the background.
 */
public class PrewarmHandlingActivity extends AppCompatActivity {

    @Inject
    UampMessenger mUampMessenger;

    @Inject
    PlaybackStateCallback mPlaybackStateCallback;

    private static final String PREWARM_LIVE_VIEW_ACTION = "com.amazon.smarthomemapviewapp.PREWARM_LIVE_VIEW";
    private static final NiceLogger LOGGER = Logger.forClass(PrewarmHandlingActivity.class);

    PrewarmHandlingActivity(UampMessenger uampMessenger, PlaybackStateCallback playbackStateCallback) {
        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
    }

    public PrewarmHandlingActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep the activity's task out of the foreground while pre-warming
        this.moveTaskToBack(true);
        super.onCreate(savedInstanceState);

        ((CardinalApplication) CardinalApplication.getContext()).getAppComponent().inject(this);

        final Intent intent = getIntent();
        LOGGER.d(String.format("Received broadcast intent for action: %s", intent.getAction()));

        LOGGER.i("Handling LiveView Pre-Warm intent");
        // Injection must happen before this call, because with the public constructor both fields
        // are null until then.
        mUampMessenger.prewarmStreamsForLiveView(mPlaybackStateCallback);

        // Finishing right after the request leaves no screen open; this activity never sets a
        // content view.
        finish();
    }

}
