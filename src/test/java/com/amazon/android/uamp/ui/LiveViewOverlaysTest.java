/*
 * Robolectric tests of the overlays drawn over a live view. The multi-view test starts with no
 * session in the RTC service. It checks the loading container's cards, title and hidden button,
 * then creates the session and advances the main looper clock until the container hides. The PTZ
 * test advances the clock through the tutorial's steps, checks the zoom text and then the pan
 * text, checks that the tutorial hides, and then reads back its once-only state.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.knight.MultiViewMediaControllerView;
import com.amazon.cardinal.ui.util.PtzTutorial;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;

/**
 * What the app's screens lay over a live view: the multi-view loading screen (a placeholder
 * card per camera until the cameras' video comes) and the PTZ tutorial shown once on a camera that
 * pans. (The hint the Knight controls show: ContentRendererHintsTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class LiveViewOverlaysTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void multiViewLoadingScreenShowsACardPerCameraUntilTheVideoComes() throws Exception {
        // Three cameras, so the loading grid must hold three placeholder cards.
        mLiveView = new LiveView("all-cameras", null, LiveView.camera()
                .setTitle("Cameras")
                .setMediaControllerViewFQCN(MultiViewMediaControllerView.class.getName())
                .setIsMultiViewCameraStream(true)
                .setMultiViewCameras(Arrays.asList(
                        new ParcelableMultiViewCamera("Porch", "make", "model", "endpoint-1",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"),
                        new ParcelableMultiViewCamera("Shed", "make", "model", "endpoint-2",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"),
                        new ParcelableMultiViewCamera("Gate", "make", "model", "endpoint-3",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"))));
        // The cloud has not offered the cameras' session yet.
        RtcscService.get().reset();
        // Started with no session, so the loading screen stays up at the checks below.
        ContentRendererActivity activity = mLiveView.start();
        View loading = activity.findViewById(R.id.loadingContainer);
        RecyclerView cards = loading.findViewById(R.id.multi_view_placeholder_cards);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(3, cards.getAdapter().getItemCount());
        assertEquals("Cameras", ((TextView) loading.findViewById(R.id.multi_view_top_title)).getText().toString());
        // The all-cameras button stays hidden on the loading screen.
        assertEquals(View.GONE, loading.findViewById(R.id.all_cameras_button).getVisibility());

        // The cameras' session appears only now, after the loading screen was checked.
        RtcscService.get().createSession("all-cameras");
        LiveView.idle();
        // LiveView.idle only runs tasks already due. Moving the clock two seconds lets delayed
        // work, such as hiding the loading screen, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void ptzTutorialPlaysOnceAtTheFirstFrame() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // PAN and ZOOM instances, so the tutorial has both a zoom step and a pan step.
        mLiveView = new LiveView("driveway", "ptz", LiveView.camera().setCameraPtzInstances(
                Arrays.asList(CameraPtzInstance.CAMERA_PAN, CameraPtzInstance.CAMERA_ZOOM)));
        ContentRendererActivity activity = mLiveView.start();
        // One second after start the first step, the zoom text, is on screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView text = activity.findViewById(R.id.ptzTutorialTextView);
        assertEquals(View.VISIBLE, ((View) text.getParent()).getVisibility());
        assertEquals(activity.getString(R.string.ptz_tutorial_zoom), text.getText().toString());

        // Five more seconds move the tutorial to its pan step; five after that it is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(activity.getString(R.string.ptz_tutorial_pan), text.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(View.GONE, ((View) text.getParent()).getVisibility());
        // After one play, showPtzTutorial answers false when passed true and still answers true
        // when passed false.
        assertFalse(PtzTutorial.showPtzTutorial(application, true));
        assertTrue(PtzTutorial.showPtzTutorial(application, false));
    }
}
