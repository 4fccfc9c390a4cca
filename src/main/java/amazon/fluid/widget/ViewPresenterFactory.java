package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;

/**
 * The factory for creating View specific presenters.
 *
 */
abstract class ViewPresenterFactory extends AbstractStatePresenterFactory {

    /**
     * Both states share ProgressStatePresenter, so action progress is cached along with ready to
     * use.
     */
    public ViewPresenterFactory(PresenterCachePolicy cachePolicy) {
        super(cachePolicy);

        // Cache action progress presenter along with ready to use.
        cachePolicy.addAssociation(R.id.f_state_action_progress, R.id.f_state_ready_to_use);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected AbstractViewStatePresenter createPresenter(Context context, int state) {

        // States not listed below get null.
        AbstractViewStatePresenter presenter = null;
        if (state == R.id.f_state_hd || state == R.id.f_state_downloaded || state == R.id.f_state_selected
                || state == R.id.f_state_cancel || state == R.id.f_state_play || state == R.id.f_state_alert
                || state == R.id.f_state_retry) {
            // For HD, downloaded, selected, cancel, play, alert and retry use icon
            // state.
            presenter = new IconStatePresenter();
        } else if (state == R.id.f_state_ready_now) {
            // For ready now use a specialized presenter.
            presenter = new ReadyNowStatePresenter();
        } else if (state == R.id.f_state_count || state == R.id.f_state_new || state == R.id.f_state_sample
                || state == R.id.f_state_saved || state == R.id.f_state_published_date || state == R.id.f_state_queued
                || state == R.id.f_state_keep) {
            // Count, new, sample, saved, published date, queued and keep states
            // use text state.
            presenter = new TextStatePresenter();
        } else if (state == R.id.f_state_action_progress || state == R.id.f_state_ready_to_use) {
            // For action progress and ready to use states, use progress state
            presenter = new ProgressStatePresenter();
        } else if (state == R.id.f_state_prime) {
            presenter = new MarketPlaceIconPresenter();
        }

        return presenter;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPresenterCreated(Context context, AbstractViewStatePresenter presenter, int state) {
        super.onPresenterCreated(context, presenter, state);

        // Progress presenters receive their two style attributes after the base setup, one for
        // action progress and one for ready to use.
        if (presenter instanceof ProgressStatePresenter) {
            // Set style
            ProgressStatePresenter progressPresenter = (ProgressStatePresenter) presenter;
            progressPresenter.setActionProgressStyle(R.attr.f_progressPresentationStyle);
            progressPresenter.setReadyToUseStyle(R.attr.f_readyToUsePresentationStyle);
        }
    }
}
