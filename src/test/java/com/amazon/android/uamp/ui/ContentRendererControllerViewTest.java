/*
 * Starts a LiveView whose camera settings name a controller-view class and checks which
 * VideoControllerView the screen holds and how show and hide behave. find walks the decor view for
 * the first view of the asked type; LiveView.idle and the looper's idleFor let posted UI work and
 * animations run between steps. Each test closes its LiveView in tearDown.
 */
package com.amazon.android.uamp.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.cardinal.ui.knight.KnightMediaControllerView;
import com.amazon.custommediacontroller.VideoControllerView;
import com.amazon.mediaplayer.AMZNMediaPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The controls of the live-view screen are the controller view the intent names; a name
 * that does not load gives the default controller, and the camera plays with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentRendererControllerViewTest {

    private LiveView mLiveView;

    @After
    public void tearDown() {
        // Null when a test fails before its LiveView is made.
        if (mLiveView != null) {
            mLiveView.close();
        }
    }

    @Test
    public void unknownControllerNameGivesTheDefaultControls() throws Exception {
        mLiveView = new LiveView("cellar", null, LiveView.camera()
                .setMediaControllerViewFQCN("com.example.NoSuchControllerView"));
        ContentRendererActivity activity = mLiveView.start();
        View controller = find(activity.getWindow().getDecorView(), VideoControllerView.class);
        assertNotNull(controller);
        // Exact class compare: a subclass would fail, so the fallback must be the base
        // VideoControllerView itself.
        assertEquals(VideoControllerView.class, controller.getClass());
        assertEquals(AMZNMediaPlayer.PlayerState.PLAYING, mLiveView.player().getPlayerState());

        mLiveView.fragment().showVideoControllerView();
        LiveView.idle();
        assertTrue(controller.isShown());
    }

    @Test
    public void showDuringTheExitFadeKeepsTheControls() throws Exception {
        mLiveView = new LiveView("cellar", null, LiveView.camera()
                .setMediaControllerViewFQCN(KnightMediaControllerView.class.getName()));
        ContentRendererActivity activity = mLiveView.start();
        VideoControllerView controller = find(activity.getWindow().getDecorView(), VideoControllerView.class);
        // Shown and idled first so the controls are fully on screen before hide starts.
        controller.show();
        LiveView.idle();

        // Shown again while the 500 ms exit fade is still running.
        controller.hide();
        controller.show();
        // One second covers the 500 ms fade hide started, so a hide that completes after the
        // second show would leave the controls hidden and fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(controller.isShowing());
        assertTrue(controller.isShown());
    }

    /**
     * Depth-first: the view itself first, then each child in index order; returns the first match,
     * or null when the tree holds none.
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
