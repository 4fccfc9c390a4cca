/*
 * Builds and configures the presenters that draw each content state inside a row. createPresenter
 * picks a presenter class from the state id and hands unknown ids to the parent factory.
 * onPresenterCreated then resolves the state's style attribute through getPresenterStyleThemeAttr
 * and stores it on the presenter. It also reads width, height and anchor region from that style to
 * build a RowAnchorPoint, which RowStateContainer later uses to choose the badge container that
 * receives the presenter's view.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Factory for creating row ViewStatePresenters.
 */
class RowPresenterFactory extends ViewPresenterFactory {
    private static final String LOG_TAG = RowPresenterFactory.class.getName();

    public RowPresenterFactory(PresenterCachePolicy cachePolicy) {
        super(cachePolicy);
    }

    @Override
    protected AbstractViewStatePresenter createPresenter(Context context, int stateId) {
        // Each branch groups state ids by the presenter class that draws them. An id matching no
        // branch falls through to the parent factory, which decides what unlisted states get.
        if (stateId == R.id.f_state_prime) {
            return new MarketPlaceIconPresenter();
        } else if (stateId == R.id.f_state_hd ||
                stateId == R.id.f_state_readable ||
                stateId == R.id.f_state_audible ||
                stateId == R.id.f_state_downloaded ||
                stateId == R.id.f_state_selected ||
                stateId == R.id.f_state_cancel ||
                stateId == R.id.f_state_play ||
                stateId == R.id.f_state_alert ||
                stateId == R.id.f_state_retry) {
            return new IconStatePresenter();
        } else if (stateId == R.id.f_state_ready_now) {
            // Ready-now still gets a style attribute from getPresenterStyleThemeAttr, even though
            // it is given a NullStatePresenter here.
            return new NullStatePresenter();
        } else if (stateId == R.id.f_state_count ||
                stateId == R.id.f_state_content_progress ||
                stateId == R.id.f_state_new ||
                stateId == R.id.f_state_sample ||
                stateId == R.id.f_state_saved ||
                stateId == R.id.f_state_published_date ||
                stateId == R.id.f_state_queued ||
                stateId == R.id.f_state_keep) {
            return new TextStatePresenter();
        } else if (stateId == R.id.f_state_action_progress ||
                stateId == R.id.f_state_ready_to_use) {
            return new ProgressStatePresenter();
        }
        return super.createPresenter(context, stateId);
    }

    @Override
    protected void onPresenterCreated(Context context, AbstractViewStatePresenter presenter, int stateId) {
        // The parent's setup runs first, so the style id and anchor point set below override
        // anything it set.
        super.onPresenterCreated(context, presenter, stateId);

        // One progress presenter serves two states, so both style attributes are handed over here.
        // Action-progress and ready-to-use both resolve to f_progressPresentationStyle in
        // getPresenterStyleThemeAttr.
        if (presenter instanceof ProgressStatePresenter) {
            ((ProgressStatePresenter) presenter).setActionProgressStyle(R.attr.f_progressPresentationStyle);
            ((ProgressStatePresenter) presenter).setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);
        }

        // The result is a theme attribute, not a style resource, so it is passed below as the
        // default-style attribute when reading styled attributes. A result of 0 means no style is
        // known for the state.
        int presentationStyle = getPresenterStyleThemeAttr(stateId);
        presenter.setStyleResourceId(presentationStyle);
        if (presentationStyle == 0) {
            // Creation still continues with style 0 after the warning.
            Log.w(LOG_TAG, "Style was not found for stateid: " + stateId);
        }

        TypedArray styledAttrs = context.obtainStyledAttributes(
                null,
                R.styleable.f_BadgedRowPresentation,
                presentationStyle,
                0);
        // Width and height fall back to WRAP_CONTENT when nothing sets them.
        int width = styledAttrs.getLayoutDimension(
                R.styleable.f_BadgedRowPresentation_android_layout_width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int height = styledAttrs.getLayoutDimension(
                R.styleable.f_BadgedRowPresentation_android_layout_height,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The integer is used directly as a StateLocation ordinal: 0 (the default) is
        // PRIMARY_CONTAINER, 1 is SECONDARY_CONTAINER and 2 is TERTIARY_CONTAINER.
        int anchorRegion = styledAttrs.getInt(
                R.styleable.f_BadgedRowPresentation_f_layout_anchorRegion,
                0);

        RowStateContainer.StateLocation location =
                RowStateContainer.StateLocation.values()[anchorRegion];

        // Recycled only after every value has been read, because a TypedArray must not be used
        // after recycle.
        styledAttrs.recycle();

        // TODO: Should make this configurable?
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Centers each badge within the space its container gives it.
        layoutParams.gravity = Gravity.CENTER;

        // The anchor point carries the location and these params to
        // RowStateContainer.anchorPresenter, which adds the presentation view with them.
        RowStateContainer.RowAnchorPoint anchorPoint = new RowStateContainer.RowAnchorPoint(location, layoutParams);
        presenter.setAnchorPoint(anchorPoint);
    }

    /**
     * Get the presenter style resource id
     *
     * @param stateId The state id
     * @return The state presenter style resource id. This will be 0 if not found
     */
    @Override
    public int getPresenterStyleThemeAttr(int stateId) {
        // A non-zero value from the parent factory takes precedence, so a parent mapping overrides
        // the table below.
        int styleId = super.getPresenterStyleThemeAttr(stateId);
        if (styleId != 0) {
            return styleId;
        }
        if (stateId == R.id.f_state_downloaded) {
            return R.attr.f_downloadedPresentationStyle;
        } else if (stateId == R.id.f_state_ready_now) {
            return R.attr.f_readyNowPresentationStyle;
        } else if (stateId == R.id.f_state_alert) {
            return R.attr.f_alertPresentationStyle;
        } else if (stateId == R.id.f_state_retry) {
            return R.attr.f_retryPresentationStyle;
        } else if (stateId == R.id.f_state_cancel) {
            return R.attr.f_cancelPresentationStyle;
        } else if (stateId == R.id.f_state_count) {
            return R.attr.f_countPresentationStyle;
        } else if (stateId == R.id.f_state_action_progress ||
                stateId == R.id.f_state_ready_to_use) {
            // Both progress states share one style here; onPresenterCreated additionally gives the
            // presenter a separate ready-to-use style.
            return R.attr.f_progressPresentationStyle;
        } else if (stateId == R.id.f_state_selected) {
            return R.attr.f_selectedPresentationStyle;
        } else if (stateId == R.id.f_state_new ||
                stateId == R.id.f_state_sample ||
                stateId == R.id.f_state_saved ||
                stateId == R.id.f_state_queued ||
                stateId == R.id.f_state_keep) {
            // These five states all share the sash style.
            return R.attr.f_sashPresentationStyle;
        } else if (stateId == R.id.f_state_hd) {
            return R.attr.f_hdPresentationStyle;
        } else if (stateId == R.id.f_state_prime) {
            return R.attr.f_primePresentationStyle;
        } else if (stateId == R.id.f_state_play) {
            return R.attr.f_playPresentationStyle;
        } else if (stateId == R.id.f_state_readable) {
            return R.attr.f_readablePresentationStyle;
        } else if (stateId == R.id.f_state_audible) {
            return R.attr.f_audiblePresentationStyle;
        } else if (stateId == R.id.f_state_content_progress) {
            return R.attr.f_contentProgressPresentationStyle;
        } else if (stateId == R.id.f_state_published_date) {
            return R.attr.f_publishedDatePresentationStyle;
        }
        // 0 means not found, which onPresenterCreated logs as a warning before continuing.
        return 0;
    }
}
