/*
 * Shows a marketplace icon as an ImageView and speaks a marketplace-specific description. It
 * starts on the DEFAULT marketplace and, on each update, reads the marketplace from the first
 * applied state, falling back to DEFAULT when there are no states. The drawable is reloaded only
 * when the marketplace changes, and it is looked up through the marketplace's own style attribute.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

class MarketPlaceIconPresenter extends AbstractViewStatePresenter<ImageView, MarketPlaceState> {

    /**
     * Starts as DEFAULT, so the icon and description are defined before any state is applied.
     */
    private MarketPlaceMetadata.MarketPlace mCurrentMarketplace = MarketPlaceMetadata.MarketPlace.DEFAULT;
    private Resources mResources;

    @Override
    public void create(Context context) {
        mStatePresentation = new ImageView(context, null, mStyleResourceId);
        mStatePresentation.setImageDrawable(getDrawableForMarketPlace(context, mCurrentMarketplace));
        // Set in create, so getContentDescription works only after create.
        mResources = context.getResources();
    }

    @Override
    public void update(Context context) {
        // Only the first state is read; any further states are ignored.
        MarketPlaceState state = (getStateCount() > 0) ? ((MarketPlaceState) getStates().valueAt(0)) : null;

        // The drawable is reloaded only on a real change, so repeated updates with the same
        // marketplace do no work.
        if (state != null && mCurrentMarketplace != state.getMarketPlace()) {
            mCurrentMarketplace = state.getMarketPlace();
            mStatePresentation.setImageDrawable(getDrawableForMarketPlace(context, mCurrentMarketplace));
        } else if (state == null && mCurrentMarketplace != MarketPlaceMetadata.MarketPlace.DEFAULT) {
            // No state: fall back to the default marketplace
            mCurrentMarketplace = MarketPlaceMetadata.MarketPlace.DEFAULT;
            mStatePresentation.setImageDrawable(getDrawableForMarketPlace(context, mCurrentMarketplace));
        }

        super.update(context);
    }

    @Override
    public CharSequence getContentDescription() {
        // Spain and France have their own utterances; every other marketplace, DEFAULT included,
        // uses the generic one.
        switch (mCurrentMarketplace) {
            case SPAIN:
                return mResources.getString(R.string.f_prime_es_state_utterance);
            case FRANCE:
                return mResources.getString(R.string.f_prime_fr_state_utterance);
            default:
                return mResources.getString(R.string.f_prime_state_utterance);
        }
    }

    private Drawable getDrawableForMarketPlace(Context context, MarketPlaceMetadata.MarketPlace marketPlace) {
        // Each marketplace names its own attribute within the presenter's style, which resolves to
        // its drawable.
        return getDrawableFromStyle(context, mStyleResourceId, marketPlace.getStyleAttribute());
    }
}
