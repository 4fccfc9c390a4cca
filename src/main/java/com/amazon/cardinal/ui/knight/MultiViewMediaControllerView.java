/*
 * Shows a fixed overlay on the multi-view screen. It holds a wrapping, centred grid of placeholder
 * cards for the given cameras, a title, a fixed hint line and an optional button that opens the
 * cameras dashboard. The constructors store the cameras, the title and the extra-cameras flag, and
 * initControllerView() builds the grid and button from them. show() must come after
 * initControllerView(), since it writes the title into the view found there. Once shown, the
 * overlay stays: hide() and updateControlsView() do nothing, and every touch on it is consumed.
 */
package com.amazon.cardinal.ui.knight;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.android.uamp.multiview.ParcelableMultiViewCamera;
import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.ui.R;
import com.amazon.cardinal.ui.SmartHomeDashboardLauncher;
import com.amazon.cardinal.ui.adapters.multiview.TransparentCardAdapter;
import com.amazon.cardinal.ui.metrics.multiview.MultiViewMetricRecorder;
import com.amazon.cardinal.ui.util.Logger;
import com.amazon.custommediacontroller.VideoControllerView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a special media controller class
 * for the multi-view screen
 */
public class MultiViewMediaControllerView extends VideoControllerView {
    private static final NiceLogger LOGGER = Logger.forClass(MultiViewMediaControllerView.class);

    protected RecyclerView mMultiViewPlaceholderCards;

    private FlexboxLayoutManager mFlexboxLayoutManager;

    /**
     * Held as passed in and given to the card adapter in configureCards().
     */
    private final List<ParcelableMultiViewCamera> mCameras;
    private final SmartHomeDashboardLauncher mSmartHomeDashboardLauncher;
    private final MultiViewMetricRecorder mMetricRecorder;
    private boolean mHasAdditionalCameras;
    private TextView mTitleView;
    private String mTitleString;
    private Button mAllCamerasButton;

    public MultiViewMediaControllerView(final Context context) {
        // The defaults are an empty camera list, an empty title and a hidden all-cameras button.
        this(context, new ArrayList<>(), "", false);
    }

    public MultiViewMediaControllerView(final Context context, final List<ParcelableMultiViewCamera> cameras) {
        this(context, cameras, "", false);
    }

    public MultiViewMediaControllerView(final Context context, final List<ParcelableMultiViewCamera> cameras, final String title) {
        this(context, cameras, title, false);
    }

    public MultiViewMediaControllerView(final Context context, final List<ParcelableMultiViewCamera> cameras, final String title, boolean hasAdditionalCameras) {
        super(context);
        mCameras = cameras;
        mSmartHomeDashboardLauncher = new SmartHomeDashboardLauncher(context);
        mTitleString = title;
        mHasAdditionalCameras = hasAdditionalCameras;

        mMetricRecorder = new MultiViewMetricRecorder(context);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.multi_view_media_controller;
    }

    @Override
    protected void initControllerView(final View v) {
        super.initControllerView(v);

        LOGGER.d("initControllerView() for multi-view path");
        mMultiViewPlaceholderCards = (RecyclerView) v.findViewById(R.id.multi_view_placeholder_cards);
        mTitleView = (TextView) v.findViewById(R.id.multi_view_top_title);

        // Flex wrap lets cards flow onto new rows, centred both across and along each row, so a
        // short camera list sits in the middle.
        mFlexboxLayoutManager = new FlexboxLayoutManager(getContext());
        mFlexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        mFlexboxLayoutManager.setAlignItems(AlignItems.CENTER);
        mFlexboxLayoutManager.setJustifyContent(JustifyContent.CENTER);

        mMultiViewPlaceholderCards.setLayoutManager(mFlexboxLayoutManager);

        mHintTextBottomLeft = (TextView) v.findViewById(R.id.f_hint_text);

        configureCards();

        LOGGER.d("Setting hardcoded hint text for multi-view path");
        // The hint is fixed text here rather than a hint-service request as in the Knight
        // controller.
        mHintTextBottomLeft.setText(mContext.getString(R.string.multi_view_hint_text));
        mHintTextBottomLeft.setVisibility(View.VISIBLE);
        mHintTextBottomLeft.setGravity(Gravity.CENTER_VERTICAL);

        mAllCamerasButton = (Button) v.findViewById(R.id.all_cameras_button);
        // With no additional cameras, the button is hidden rather than left without a click
        // action. When it is shown, a click launches the dashboard through playback control and
        // then records the metric.
        if (mHasAdditionalCameras) {
            mAllCamerasButton.setOnClickListener(view -> {
                LOGGER.i("Launching Smart Home Cameras Dashboard from multi-view screen");
                mMediaPlaybackControl.launchSmartHomeDashboard();
                mMetricRecorder.recordSeeAllCamerasButtonPressed();
            });
        } else {
            mAllCamerasButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        // Bypasses super.show(). It sets the title, makes the view visible and marks it as
        // showing, with no motion.
        mTitleView.setText(mTitleString);
        setVisibility(VISIBLE);
        mShowing = true;
    }

    @Override
    public void hide() {
        // don't hide
    }

    @Override
    protected void updateControlsView() {
        // don't try to change the visibility of controls in the view
    }

    /**
     * Click handler that ignores every click.
     */
    public void onButtonClick(View view) {
        return;
    }

    private void configureCards() {

        TransparentCardAdapter transparentCardAdapter = new TransparentCardAdapter(getContext(), mCameras, mMediaPlaybackControl);
        mMultiViewPlaceholderCards.setAdapter(transparentCardAdapter);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch so that none reaches views behind the overlay.
        return true;
    }
}
