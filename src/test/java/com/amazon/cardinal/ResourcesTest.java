package com.amazon.cardinal;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The resources that aapt packs: every layout of the app inflates with the app's theme, and every
 * activity of the manifest runs with an AppCompat theme.
 */
// A plain Application: only the resources and the manifest are under test.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    private static final int[] LAYOUTS = {
        R.layout.content_renderer_activity, R.layout.content_renderer_activity_layout,
        R.layout.content_renderer_activity_layout_rook, R.layout.loading_screen,
        R.layout.media_controller, R.layout.moments_activity,
        R.layout.multi_view_content_renderer_activity_layout, R.layout.multi_view_media_controller,
        R.layout.multi_view_placeholder_card, R.layout.pip_content_renderer_activity_layout,
        R.layout.progress_bar_layout, R.layout.progress_bar_layout_rook, R.layout.ptz_loading_dots,
        R.layout.ptz_tutorial, R.layout.rook_camera_media_controller, R.layout.rook_media_controller,
        R.layout.sm_toast, R.layout.tablet_notification_small, R.layout.transitioned_media_controller,
        R.layout.uamp_media_controller, R.layout.video_fragment,
    };

    private final Application mApplication = RuntimeEnvironment.getApplication();

    @Test
    public void everyLayoutInflates() {
        Context context = new ContextThemeWrapper(mApplication, R.style.Theme_Cardinal);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int layout : LAYOUTS) {
            assertNotNull(inflater.inflate(layout, new FrameLayout(context), false));
        }
        // The pieces the controllers and loading screens cast.
        View controller = inflater.inflate(R.layout.media_controller, null);
        assertTrue(controller.findViewById(R.id.half_duplex_fab).findViewById(R.id.fab_button)
                instanceof FloatingActionButton);
        View loading = inflater.inflate(R.layout.progress_bar_layout, null);
        assertTrue(loading.findViewById(R.id.loadingDots).getBackground() instanceof AnimationDrawable);
    }

    @Test
    public void everyActivityHasAnAppCompatTheme() throws Exception {
        ActivityInfo[] activities = mApplication.getPackageManager()
                .getPackageInfo(mApplication.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertTrue(activities.length > 0);
        for (ActivityInfo activity : activities) {
            Context themed = new ContextThemeWrapper(mApplication, activity.getThemeResource());
            // The check AppCompatDelegate makes before it builds its decor.
            TypedArray a = themed.obtainStyledAttributes(androidx.appcompat.R.styleable.AppCompatTheme);
            assertTrue(activity.name, a.hasValue(androidx.appcompat.R.styleable.AppCompatTheme_windowActionBar));
            a.recycle();
        }
    }
}
