/*
 * Activity that shows a loading layout and starts pre-warming the live view streams. It then reads
 * a payload from the query of the launching intent's data URI and forwards it to the media session
 * manager. Dependencies come from the application's component during onCreate; the package-private
 * constructor lets two of them be supplied directly instead.
 */
package com.amazon.cardinal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.moments.MediaSessionManager;

import javax.inject.Inject;

public class PrewarmActivity extends AppCompatActivity {

    @Inject
    UampMessenger mUampMessenger;

    @Inject
    PlaybackStateCallback mPlaybackStateCallback;

    @Inject
    MediaSessionManager mMediaSessionManager;

    private static final NiceLogger LOGGER = Logger.forClass(PrewarmActivity.class);

    private static final String PAYLOAD = "payload";

    PrewarmActivity(UampMessenger uampMessenger, PlaybackStateCallback playbackStateCallback) {
        mUampMessenger = uampMessenger;
        mPlaybackStateCallback = playbackStateCallback;
    }

    public PrewarmActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading_screen);

        ((CardinalApplication) CardinalApplication.getContext()).getAppComponent().inject(this);

        final Intent intent = getIntent();
        LOGGER.i(String.format("Received intent for action: %s", intent.getAction()));

        // Pre-warming starts before the payload is handled, and it runs whether or not the intent
        // carries a URI.
        mUampMessenger.prewarmStreamsForLiveView(mPlaybackStateCallback);

        final Uri intentUri = intent.getData();
        if (intentUri != null) {
            // For a URI ending in ?payload=abc this yields abc; without that parameter it is null
            // and is still forwarded.
            final String payload = intentUri.getQueryParameter(PAYLOAD);
            LOGGER.i("Payload for the intent " + intent.getAction() + " is " + payload);
            mMediaSessionManager.onReceiveLocalInvocation(payload);
        } else {
            LOGGER.e("No bundle found for intent: " + intent.getAction());
        }

    }

}
