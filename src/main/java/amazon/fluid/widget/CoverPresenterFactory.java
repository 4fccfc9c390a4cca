/*
 * Maps each cover state id to the presenter class that draws it and to the theme attribute that
 * styles it, and hands any state it does not list to ViewPresenterFactory. The constructor
 * registers two groups of related states with the shared cache policy. When the parent invokes the
 * onPresenterCreated hook, the new presenter gets its sub-style attributes, its base style and its
 * anchor layout params, all worked out from the same state id.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.Log;

/**
 * Cover view presenter factory
 */
class CoverPresenterFactory extends ViewPresenterFactory {

    /**
     * Tag for the warning logged when no style attribute is found for a state; it holds the fully
     * qualified class name.
     */
    private static final String LOG_TAG = CoverPresenterFactory.class.getName();

    public CoverPresenterFactory(final PresenterCachePolicy cachePolicy) {
        super(cachePolicy);

        // Groups three of the five states that createPresenter maps to SashStatePresenter; queued
        // and keep use the same presenter type but are not part of this association.
        cachePolicy.addAssociation(R.id.f_state_sample, R.id.f_state_saved, R.id.f_state_new);
        // Groups exactly the three states that createPresenter maps to ImmersionStatePresenter.
        cachePolicy.addAssociation(R.id.f_state_readable, R.id.f_state_audible, R.id.f_state_content_progress);
    }

    @Override
    protected AbstractViewStatePresenter createPresenter(final Context context, final int state) {
        AbstractViewStatePresenter presenter = null;

        // Each branch maps one or more state ids to one presenter type; no id appears in two
        // branches.
        if (state == R.id.f_state_prime) {
            presenter = new MarketPlaceIconPresenter();

        } else if (state == R.id.f_state_hd || state == R.id.f_state_selected || state == R.id.f_state_downloaded
                || state == R.id.f_state_cancel || state == R.id.f_state_play || state == R.id.f_state_alert
                || state == R.id.f_state_retry) {
            // Seven single-icon states share this presenter class; getPresenterStyleThemeAttr
            // gives each of them its own style attribute.
            presenter = new IconStatePresenter();

        } else if (state == R.id.f_state_ready_now) {
            presenter = new ReadyNowStatePresenter();

        } else if (state == R.id.f_state_sample || state == R.id.f_state_saved || state == R.id.f_state_new
                || state == R.id.f_state_queued || state == R.id.f_state_keep) {
            presenter = new SashStatePresenter();

        } else if (state == R.id.f_state_readable || state == R.id.f_state_audible || state == R.id.f_state_content_progress) {
            presenter = new ImmersionStatePresenter();

        } else if (state == R.id.f_state_count || state == R.id.f_state_published_date) {
            presenter = new TextStatePresenter();

        } else if (state == R.id.f_state_action_progress || state == R.id.f_state_ready_to_use) {
            presenter = new ProgressStatePresenter();

        } else {
            // Any state not listed above goes to the parent factory's mapping.
            presenter = super.createPresenter(context, state);
        }

        return presenter;
    }

    /**
     * Returns a theme attribute id, not a resolved style; 0 means neither factory knows the state.
     */
    @Override
    public int getPresenterStyleThemeAttr(final int state) {
        // first attempt to do it as ViewPresenterFactory does
        int style = super.getPresenterStyleThemeAttr(state);

        // The parent's mapping wins: if it returns a nonzero attribute, that value is used, so a
        // state both factories list keeps the parent's style.
        if (style != 0) {
            return style;
        }

        // if not found, do some extra stuff from CoverPresenterFactory
        if (state == R.id.f_state_hd) {
            style = R.attr.f_hdPresentationStyle;

        } else if (state == R.id.f_state_prime) {
            style = R.attr.f_primePresentationStyle;

        } else if (state == R.id.f_state_selected) {
            style = R.attr.f_selectedPresentationStyle;

        } else if (state == R.id.f_state_sample || state == R.id.f_state_saved || state == R.id.f_state_new
                || state == R.id.f_state_queued || state == R.id.f_state_keep) {
            // All five sash states share one attribute, just as they share the SashStatePresenter
            // type.
            style = R.attr.f_sashPresentationStyle;

        } else if (state == R.id.f_state_content_progress || state == R.id.f_state_readable || state == R.id.f_state_audible) {
            style = R.attr.f_immersionPresentationStyle;

        } else if (state == R.id.f_state_cancel) {
            style = R.attr.f_cancelPresentationStyle;

        } else if (state == R.id.f_state_play) {
            style = R.attr.f_playPresentationStyle;

        } else if (state == R.id.f_state_alert) {
            style = R.attr.f_alertPresentationStyle;

        } else if (state == R.id.f_state_retry) {
            style = R.attr.f_retryPresentationStyle;

        } else if (state == R.id.f_state_count) {
            style = R.attr.f_countPresentationStyle;

        } else if (state == R.id.f_state_action_progress || state == R.id.f_state_ready_to_use) {
            // Both progress states start from the same base attribute; onPresenterCreated also
            // gives the progress presenter a separate ready-to-use attribute.
            style = R.attr.f_progressPresentationStyle;

        } else if (state == R.id.f_state_downloaded) {
            style = R.attr.f_downloadedPresentationStyle;

        } else if (state == R.id.f_state_ready_now) {
            style = R.attr.f_readyNowPresentationStyle;

        } else if (state == R.id.f_state_published_date) {
            style = R.attr.f_publishedDatePresentationStyle;
        }

        // Stays 0 for a state that neither mapping lists; onPresenterCreated then logs a warning
        // for it.
        return style;
    }

    @Override
    protected void onPresenterCreated(final Context context, final AbstractViewStatePresenter presenter, final int state) {
        // The parent's setup runs first, and the cover-specific settings below are applied after
        // it.
        super.onPresenterCreated(context, presenter, state);

        // Matches on presenter type rather than state id, so subclasses and presenters made by the
        // parent get these sub-styles too.
        if (presenter instanceof ProgressStatePresenter) {
            ProgressStatePresenter progressPresenter = (ProgressStatePresenter) presenter;
            // One progress presenter serves two states, so it receives one style attribute for
            // each of them.
            progressPresenter.setActionProgressStyle(R.attr.f_progressPresentationStyle);
            progressPresenter.setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);

        } else if (presenter instanceof ImmersionStatePresenter) {
            ImmersionStatePresenter immersionPresenter = (ImmersionStatePresenter) presenter;
            // One immersion presenter serves three states, so it receives a style attribute for
            // each: audible, readable and content progress.
            immersionPresenter.setAudibleStyleAttr(R.attr.f_audiblePresentationStyle);
            immersionPresenter.setReadableStyleAttr(R.attr.f_readablePresentationStyle);
            immersionPresenter.setContentProgressStyleAttr(R.attr.f_contentProgressPresentationStyle);

        } else if (presenter instanceof SashStatePresenter) {
            SashStatePresenter sashPresenter = (SashStatePresenter) presenter;
            sashPresenter.setSashTextStyle(R.attr.f_sashTextPresentationStyle);
        }

        // Worked out again from the state, so the base style follows the same lookup order as
        // getPresenterStyleThemeAttr, parent first.
        final int style = getPresenterStyleThemeAttr(state);
        presenter.setStyleResourceId(style);
        // A zero style is still applied; a missing mapping only logs a warning and does not stop
        // creation.
        if (style == 0) {
            Log.w(LOG_TAG, "Style was not found for stateid: " + state);
        }
        // The anchor params are built from the same style attribute as the presenter's look, with
        // no AttributeSet given.
        presenter.setAnchorPoint(new AnchorLayout.LayoutParams(context, null, style));
    }
}
