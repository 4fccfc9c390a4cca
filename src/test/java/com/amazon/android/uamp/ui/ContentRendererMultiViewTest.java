/*
 * Robolectric tests on a 1024 x 600 landscape screen that open a multi-view live view through
 * LiveView, tap a placeholder card in the camera grid, and check the MAGNIFY_CAMERA event the
 * screen posts. Once the activity is told magnification succeeded, they check that the
 * single-camera controls replace the grid and check the session's audio state in the RTC service.
 * Each test builds its own LiveView, whose constructor resets the RTC service and the shared
 * manager singletons. tearDown unregisters that LiveView from EventBus so one test's events never
 * reach the next test's list. The find helper walks the view tree to locate controller views by
 * class.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.android.uamp.events.Event;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.knight.MultiViewMediaControllerView;
import com.amazon.cardinal.ui.knight.TransitionedKnightMediaControllerView;
import com.amazon.rtcsc.appclient.RtcscService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Multi-view. Tapping a camera of the grid asks to magnify it; once the cloud has magnified
 * it, the screen shows that camera alone with its name, its speaker and microphone as the camera
 * reports them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi")
public class ContentRendererMultiViewTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        // mLiveView stays null when a test throws before or inside the LiveView constructor, so
        // tearDown has nothing to unregister.
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void tappedCameraIsMagnified() throws Exception {
        // Two cameras, endpoint-1 and endpoint-2, so adapter position 1 is "Garden", the camera
        // whose endpoint the magnify event must name.
        mLiveView = new LiveView("all-cameras", null, LiveView.camera()
                .setTitle("Cameras")
                .setMediaControllerViewFQCN(MultiViewMediaControllerView.class.getName())
                .setIsMultiViewCameraStream(true)
                .setMultiViewCameras(Arrays.asList(
                        new ParcelableMultiViewCamera("Front door", "make", "model", "endpoint-1",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"),
                        new ParcelableMultiViewCamera("Garden", "make", "model", "endpoint-2",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"))));
        ContentRendererActivity activity = mLiveView.start();
        // find returns null when no multi-view controller was inflated, so a wrong controller
        // class shows up here as a NullPointerException.
        RecyclerView grid = find(activity.getWindow().getDecorView(), MultiViewMediaControllerView.class)
                .findViewById(R.id.multi_view_placeholder_cards);
        assertEquals(2, grid.getAdapter().getItemCount());

        // findViewHolderForAdapterPosition only returns laid-out holders, so this relies on
        // start() having idled the grid through layout.
        grid.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.multi_view_placeholder_card).performClick();
        LiveView.idle();
        // Only the last posted event is read, so the tap must be the final thing that posts an
        // event before the idle returns.
        Event<?> magnify = mLiveView.events.get(mLiveView.events.size() - 1);
        // String.valueOf compares the event type by its printed name, so the test does not depend
        // on the type's class.
        assertEquals("MAGNIFY_CAMERA", String.valueOf(magnify.getEventType()));
        assertEquals("endpoint-2", magnify.getTargetEndpointId());

        // This stands in for the cloud's confirmation. Until it arrives the grid stays, and the
        // checks below would fail.
        activity.onMagnifyCameraSucceeded("endpoint-2");
        LiveView.idle();

        assertEquals("Garden", mLiveView.fragment().getContentTitle());
        assertNull(find(activity.getWindow().getDecorView(), MultiViewMediaControllerView.class));
        assertNotNull(find(activity.getWindow().getDecorView(), TransitionedKnightMediaControllerView.class));
        // The RTC service's call log is the failure message, so a failed audio check prints every
        // call the screen made.
        assertTrue(RtcscService.get().getCalls().toString(), RtcscService.get().isRemoteAudioEnabled("all-cameras"));
        assertFalse(RtcscService.get().isLocalAudioEnabled("all-cameras"));
    }

    @Test
    public void oneTapMagnifiesOnce() throws Exception {
        mLiveView = new LiveView("all-cameras", null, LiveView.camera()
                .setTitle("Cameras")
                .setMediaControllerViewFQCN(MultiViewMediaControllerView.class.getName())
                .setIsMultiViewCameraStream(true)
                .setMultiViewCameras(Arrays.asList(
                        new ParcelableMultiViewCamera("Front door", "make", "model", "endpoint-1",
                                "group", "FULL_DUPLEX", "MUTED", "UNMUTED"))));
        ContentRendererActivity activity = mLiveView.start();
        RecyclerView grid = find(activity.getWindow().getDecorView(), MultiViewMediaControllerView.class)
                .findViewById(R.id.multi_view_placeholder_cards);
        // With a single camera, position 0 is the only card.
        View card = grid.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.multi_view_placeholder_card);

        long now = SystemClock.uptimeMillis();
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        LiveView.idle();

        // Collections.frequency counts exact matches of the event type names in posting order, so
        // a duplicate magnify gives 2.
        assertEquals(1, Collections.frequency(mLiveView.eventTypes(), "MAGNIFY_CAMERA"));
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null if the whole subtree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
