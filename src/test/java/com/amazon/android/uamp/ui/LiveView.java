package com.amazon.android.uamp.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.amazon.android.uamp.UAMP;
import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.capabilities.Capabilities;
import com.amazon.android.uamp.events.Event;
import com.amazon.cardinal.ui.knight.KnightPtzMediaControllerView;
import com.amazon.custommediacontroller.model.RenderMode;
import com.amazon.rtcmediaplayer.RTCPlaybackManager;
import com.amazon.rtcmediaplayer.module.R;
import com.amazon.rtcsc.appclient.RtcscService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * For the media tests: a live view opened as the app opens it (the capabilities bundle and start
 * of UAMPManager), with the RTC service's session in place, and the events the screen posts.
 */
public final class LiveView {
    final Intent intent;
    final List<Event<?>> events = new ArrayList<>();
    ActivityController<? extends ContentRendererActivity> controller;

    /**
     * The device offers the session; the app is asked to show it with the capabilities given
     * (their url is set here to the session's lvcrtc url).
     */
    LiveView(String sessionId, String dataChannelLabel, Capabilities.Builder capabilities) {
        // Each test is a new start of the app's process: the device's RTC service and the
        // process-wide players' state start empty.
        RtcscService.get().reset();
        ReflectionHelpers.setStaticField(RTCPlaybackManager.class, "sRtcPlaybackManager", null);
        ReflectionHelpers.setStaticField(UAMPManager.class, "sInstance", null);
        RtcscService.get().createSession(sessionId, dataChannelLabel, 1280, 720);
        Application application = RuntimeEnvironment.getApplication();
        // The walkie-talkie chimes, raw resources the player plays on talk.
        for (int chime : new int[] {R.raw.ui_walkie_talkie_on, R.raw.ui_walkie_talkie_off}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(
                    "android.resource://" + application.getPackageName() + "/" + chime),
                    new ShadowMediaPlayer.MediaInfo(400, 0));
        }
        UAMPManager manager = UAMPManager.init(application);
        manager.startContentPlaybackActivity(application, new Intent("test.PLAY"),
                capabilities.setUrl("lvcrtc://" + sessionId).setMultiViewSessionId(sessionId).build());
        intent = shadowOf(application).getNextStartedActivity();
        // No StartLiveView directive has arrived for the session yet.
        manager.onLiveViewEnded(sessionId);
        EventBus.getDefault().register(this);
    }

    LiveView(String sessionId) {
        this(sessionId, null, camera());
    }

    /** The capabilities the app's messenger gives a single camera's live view on a Knight device. */
    static Capabilities.Builder camera() {
        return new Capabilities.Builder()
                .setMediaControllerViewFQCN(KnightPtzMediaControllerView.class.getName())
                .setTitle("Front door")
                .setMediaID("media-1")
                .setLoadingIdentifier("media-1")
                .setPlayDirectiveId("directive-1")
                .setRenderMode(RenderMode.FULL_SCREEN)
                .setWakeLockControl(2);
    }

    @Subscribe
    public void onEvent(Event<?> event) {
        events.add(event);
    }

    /** Starts the activity the intent names, up to resumed and visible, and lets the session run. */
    @SuppressWarnings("unchecked")
    ContentRendererActivity start() throws ClassNotFoundException {
        Class<? extends ContentRendererActivity> type = (Class<? extends ContentRendererActivity>)
                Class.forName(intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    ContentRendererFragment fragment() {
        return controller.get().mFragment;
    }

    UAMP player() {
        return ReflectionHelpers.getField(fragment(), "mPlayer");
    }

    /** The type of each event the screen posted, in order. */
    List<String> eventTypes() {
        List<String> names = new ArrayList<>();
        for (Event<?> event : events) {
            names.add(String.valueOf(event.getEventType()));
        }
        return names;
    }

    static void idle() {
        for (int pass = 0; pass < 10; pass++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    void close() {
        EventBus.getDefault().unregister(this);
    }
}
