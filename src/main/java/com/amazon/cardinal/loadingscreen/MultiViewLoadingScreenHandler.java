/*
 * Shows and hides the loading screen for a multi-view camera layout. The constructor runs
 * injection, binds views, and fills the title, placeholder card list, hint text and
 * additional-cameras flag from the bundle. Each showLoadingAnimation overload ignores its
 * arguments, makes the container visible, wires or hides the see-all-cameras button and marks
 * loading. hideLoadingAnimation fades the container out only while loading, then notifies the
 * animation listener. The constructor must run before either, since both rely on the views and
 * state it sets up.
 */
package com.amazon.cardinal.loadingscreen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.android.uamp.ui.LoadingScreenHandler;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.R;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.adapters.multiview.PlaceholderCardAdapter;
import com.amazon.cardinal.ui.metrics.multiview.MultiViewMetricRecorder;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import javax.inject.Inject;

public class MultiViewLoadingScreenHandler implements LoadingScreenHandler {
    private static final NiceLogger LOGGER = Logger.forClass(MultiViewLoadingScreenHandler.class);

    private Context mContext;
    private FrameLayout mMultiViewLoadingContainer;
    private FlexboxLayoutManager mFlexboxLayoutManager;
    private RecyclerView mMultiViewPlaceholderCards;
    private TextView mMultiViewTitleText;
    private TextView mHintText;
    private Button mAllCamerasButton;
    private LoadingScreenAnimationListener mAnimationListener;
    /**
     * Set by showLoadingAnimation and cleared by hideLoadingAnimation; it is the only guard
     * against hiding twice.
     */
    private boolean mIsLoading;

    /**
     * Read once from the bundle, defaulting to false when the key is absent. At show time it
     * decides whether the button gets a click handler or is hidden.
     */
    private boolean mHasAdditionalCameras;

    private final MultiViewMetricRecorder mMetricRecorder;

    @Inject
    SmartHomeDashboardLauncher mSmartHomeDashboardLauncher;

    private List<ParcelableMultiViewCamera> mCameras;

    /**
     * Reads the string MULTI_VIEW_TITLE, the parcelable list MULTI_VIEW_CAMERAS and the boolean
     * HAS_ADDITIONAL_CAMERAS from the bundle, and expects the view to contain every id it looks
     * up.
     */
    public MultiViewLoadingScreenHandler(
            Context context,
            View view,
            Bundle bundle,
            LoadingScreenAnimationListener animationListener) {
        ((CardinalApplication) context.getApplicationContext()).getAppComponent().inject(this);
        mContext = context;
        mAnimationListener = animationListener;
        mMultiViewLoadingContainer = view.findViewById(R.id.loadingContainer);

        mMultiViewTitleText = view.findViewById(R.id.multi_view_top_title);

        // Set the multi view top title text
        mMultiViewTitleText.setText(bundle.getString("MULTI_VIEW_TITLE"));
        mMultiViewTitleText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);

        mMultiViewPlaceholderCards = view.findViewById(R.id.multi_view_placeholder_cards);

        mHintText = view.findViewById(R.id.f_hint_text);

        // The layout manager is only attached to the card list in showLoadingAnimation, so the
        // placeholder cards are not laid out until then.
        mFlexboxLayoutManager = new FlexboxLayoutManager(mContext);
        // Set flex wrap in FlexboxLayoutManager
        mFlexboxLayoutManager.setFlexWrap(1);
        // Set align items in FlexboxLayoutManager
        mFlexboxLayoutManager.setAlignItems(2);
        // Set justify content in FlexboxLayoutManager
        mFlexboxLayoutManager.setJustifyContent(2);

        // Get cameras from bundle
        mCameras = bundle.getParcelableArrayList("MULTI_VIEW_CAMERAS");

        // Set the adapter
        PlaceholderCardAdapter placeholderCardAdapter = new PlaceholderCardAdapter(mContext, mCameras);
        mMultiViewPlaceholderCards.setAdapter(placeholderCardAdapter);

        // Set hint text
        mHintText.setText(mContext.getString(R.string.multi_view_hint_text));
        mHintText.setVisibility(View.VISIBLE);

        // Read whether the button to launch Smart Home Dashboard should be shown
        mHasAdditionalCameras = bundle.getBoolean("HAS_ADDITIONAL_CAMERAS", false);
        mAllCamerasButton = view.findViewById(R.id.all_cameras_button);

        mMetricRecorder = new MultiViewMetricRecorder(context);
    }

    private void showLoadingAnimation() {
        LOGGER.d("Showing loading animation for multi-view");

        mMultiViewPlaceholderCards.setLayoutManager(mFlexboxLayoutManager);
        mMultiViewLoadingContainer.setVisibility(View.VISIBLE);

        // With additional cameras the button keeps the visibility the layout gives it; only the
        // other branch changes it.
        if (mHasAdditionalCameras) {
            mAllCamerasButton.setOnClickListener(view -> {
                LOGGER.i("Launching Smart Home Cameras Dashboard from loading screen");
                UAMPManager.launchSmartHomeDashboard(mContext);
                mMetricRecorder.recordSeeAllCamerasButtonPressed();
            });
        } else {
            // Hide the see all cameras button if there are no additional cameras
            mAllCamerasButton.setVisibility(View.GONE);
        }

        mIsLoading = true;
    }

    /**
     * First-frame and background-image callbacks have no effect on this screen.
     */
    @Override
    public void onFirstFrameRendered() {}

    @Override
    public void showBackgroundImage(boolean first) {}

    @Override
    public boolean isLoading() {
        return mIsLoading;
    }

    @Override
    public void showLoadingAnimation(boolean showBg) {
        showLoadingAnimation();
    }

    @Override
    public void showLoadingAnimation(boolean showBg, boolean nightMode) {
        showLoadingAnimation();
    }

    @Override
    public void hideLoadingAnimation() {
        LOGGER.d("hideLoadingAnimation called, mIsLoading: " + mIsLoading);

        // A hide before any show, or a repeated hide, does nothing and never notifies the
        // animation listener.
        if (mIsLoading) {
            LOGGER.d("Hiding loading animation for multi-view");

            /* Hide the loading screen by animating it to 0 alpha and then changing the
            visibility to gone. */
            mMultiViewLoadingContainer.animate()
                    .alpha(0.0f)
                    .withLayer()
                    .setDuration(0)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            // This sets the visibility to gone as well as the alpha value back to
                            // 100% in case the same loading container is re-used.
                            mMultiViewLoadingContainer.setVisibility(View.GONE);
                            // Restoring full alpha matters because showLoadingAnimation only sets
                            // visibility. A reused container left at alpha 0 would be visible but
                            // unseen.
                            mMultiViewLoadingContainer.animate().alpha(1.0f).setDuration(0);

                            // Remove the listener and notify the animation listener
                            mMultiViewLoadingContainer.animate().setListener(null);
                            // The listener hears about the end only after the container is gone
                            // and reset.
                            mAnimationListener.onAnimationTransitionEnd();
                        }
                    });

            // Cleared as soon as the fade is requested, not when it ends, so isLoading() is
            // already false during the fade and a second call is ignored.
            mIsLoading = false;
        }
    }
}
