/*
 * Keeps one presenter factory per Context so that containers created from the same Context share
 * it. initStatePresenterFactory looks the Context up in a static WeakHashMap whose values are also
 * weak references. It builds a new CoverPresenterFactory with the shared CACHE_POLICY only when no
 * live factory remains for that Context.
 */
package amazon.fluid.widget;

import amazon.fluid.R;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class CoverStateContainer extends AbstractCoverStateContainer {
    // caches one CoverPresenterFactory per context, held weakly
    private static final Map<Context, WeakReference<CoverPresenterFactory>> PRESENTER_FACTORIES =
        new WeakHashMap<Context, WeakReference<CoverPresenterFactory>>();

    public CoverStateContainer(final Context context, final AttributeSet attrs) {
        // Uses the theme's cover state container style as the default style attribute.
        this(context, attrs, R.attr.f_coverStateContainerStyle);
    }

    public CoverStateContainer(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected AbstractStatePresenterFactory initStatePresenterFactory(final Context context) {
        final WeakReference<CoverPresenterFactory> cachedRef = PRESENTER_FACTORIES.get(context);
        CoverPresenterFactory presenterFactory = null;

        if (cachedRef != null) {
            presenterFactory = cachedRef.get();
        }

        // Null when this Context was never seen, or when its factory was garbage collected because
        // nothing held it strongly.
        if (presenterFactory == null) {
            // Every factory gets the same CACHE_POLICY, so each rebuilt factory runs its
            // constructor's association calls on it again.
            presenterFactory = new CoverPresenterFactory(CACHE_POLICY);
            PRESENTER_FACTORIES.put(context, new WeakReference<CoverPresenterFactory>(presenterFactory));
        }

        return presenterFactory;
    }
}
