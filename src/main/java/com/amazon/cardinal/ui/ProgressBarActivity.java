package com.amazon.cardinal.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.android.uamp.utils.Helpers;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.cardinal.ui.util.ProgressBarUtils;

/**
 * {@link Activity} to show loading spinner/animation
 */
public abstract class ProgressBarActivity extends Activity {
    protected NiceLogger mLogger = Logger.forClass(ProgressBarActivity.class);

    protected LinearLayout mLoadingView;
    protected ImageView mLoadingAnimationAssets;
    protected AnimationDrawable mLoadingAnimation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mLogger.i("Creating progress bar activity");
        super.onCreate(savedInstanceState);
        // The subclass layout must be set before the lookups below. It needs loadingView (a
        // LinearLayout), loadingDots and loadTextView, or the casts and later calls fail.
        setContentView();

        mLoadingView = (LinearLayout) findViewById(R.id.loadingView);
        mLoadingAnimationAssets = (ImageView) findViewById(R.id.loadingDots);
        // The loadingDots view's background must be an AnimationDrawable, or this cast throws.
        mLoadingAnimation = (AnimationDrawable) mLoadingAnimationAssets.getBackground();
    }

    @Override
    public void onResume() {
        mLogger.i("Resuming progress bar activity...");
        super.onResume();

        // Show loading animation
        showLoadingAnimation();
    }

    @Override
    public void onStop() {
        mLogger.i("Stopping progress bar activity...");
        // The animation is stopped and hidden before the platform stop runs.
        hideLoadingAnimation();

        super.onStop();
        // The activity ends every time it stops, so it is never brought back from the background.
        finish();
    }

    /**
     * Setup the content view for this Activity.
     */
    protected abstract void setContentView();

    /**
     * Show the loading animation together with the manufacturer name and background image.
     */
    public void showLoadingAnimation() {
        // Cancel any running animation of the loading view before showing it.
        mLoadingView.animate().cancel();
        TextView loadTextView = (TextView)findViewById(R.id.loadTextView);
        ProgressBarUtils.setManufacturerName(this, loadTextView, getIntent());

        setBackgroundImage();
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingAnimation.start();
    }

    /**
     * Sets the background image shown under the progress view.
     * Subclasses can override this method to modify how the background is displayed.
     */
    protected void setBackgroundImage() {
        ProgressBarUtils.setBackgroundImage(this, mLoadingView, getIntent());
    }

    /**
     * Hide the loading animation.
     */
    public void hideLoadingAnimation() {
        mLoadingAnimation.stop();
        mLoadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced before it is attached, so all resources and configuration
        // lookups use the returned context.
        super.attachBaseContext(Helpers.getMultimodalUIModeContextIfNecessary(newBase));
    }
}
