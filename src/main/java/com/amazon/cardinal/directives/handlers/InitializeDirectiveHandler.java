/*
 * Handles HomeAutomationMedia Initialize directives by deciding whether to show a progress-bar
 * activity before media starts. handleImpl first records a metrics transaction for the directive's
 * initiator and dismisses any on-screen picture-in-picture window. It then stops early on Fire TV
 * devices unless the initiator is one of three library-style launch sources, and always stops
 * early on tablets and multimodal devices. Otherwise it flushes pending end-of-stream events and
 * signals an interruption to the messenger. It then launches the progress bar when the launch
 * comes from a library source or the device is known to be on its home screen. The EventBus
 * subscriber only logs resets.
 */
package com.amazon.cardinal.directives.handlers;

import amazon.speech.simclient.directive.Directive;

import android.util.Log;

import com.amazon.android.uamp.events.ContentRendererActivityResetEvent;
import com.amazon.cardinal.CardinalBackgroundThreadHandlerWrapper;
import com.amazon.cardinal.HomeStateChecker;
import com.amazon.cardinal.LogTag;
import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.progressbar.ProgressBarHandler;
import com.amazon.cardinal.ui.util.CardinalDeviceUtils;
import com.amazon.cardinal.util.CardinalWindowManager;
import com.amazon.cardinal.util.LatencyLogger;
import com.amazon.media.directive.orchestrator.directives.providers.InitializeDirectiveProvider;
import com.amazon.media.directive.orchestrator.items.Initiator;
import com.amazon.media.directive.orchestrator.util.DirectiveMetaFactory;
import com.amazon.media.directive.orchestrator.util.tracer.TraceUtils;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class InitializeDirectiveHandler extends IntentDirectiveHandler<InitializeDirectiveProvider> {

    private static final String TAG = LogTag.forClass(InitializeDirectiveHandler.class);
    private static final String SYSTRACE_TAG = "TRACE_IDH";

    private final UampMessenger mUampMessenger;

    private final MetricHelper mMetricHelper;

    private final CardinalDeviceUtils mDeviceUtils;

    private final ProgressBarHandler mProgressBarHandler;

    private final HomeStateChecker mHomeStateChecker;

    private final CardinalWindowManager mCardinalWindowManager;

    private final PlaybackStateCallback mPlaybackStateCallback;

    public InitializeDirectiveHandler(final DirectiveMetaFactory directiveMetaFactory,
                                      final EventBus eventBus,
                                      final CardinalBackgroundThreadHandlerWrapper backgroundThreadHandlerWrapper,
                                      final UampMessenger uampMessenger,
                                      final MetricHelper metricHelper,
                                      final CardinalDeviceUtils deviceUtils,
                                      final ProgressBarHandler progressBarHandler,
                                      final HomeStateChecker homeStateChecker,
                                      final CardinalWindowManager cardinalWindowManager,
                                      final PlaybackStateCallback playbackStateCallback) {
        // The base class receives the directive meta for InitializeDirectiveProvider, the same
        // provider type handleImpl takes.
        super(directiveMetaFactory.forClass(InitializeDirectiveProvider.class));
        mUampMessenger = uampMessenger;
        mMetricHelper = metricHelper;
        mDeviceUtils = deviceUtils;
        mProgressBarHandler = progressBarHandler;
        mHomeStateChecker = homeStateChecker;
        mCardinalWindowManager = cardinalWindowManager;
        mPlaybackStateCallback = playbackStateCallback;
    }

    @Override
    public boolean canHandle(final Directive directive) {
        // Both namespace and name must match exactly; Objects.equals returns false rather than
        // throwing if either value is null.
        return Objects.equals("HomeAutomationMedia", directive.getNamespace())
                && Objects.equals("Initialize", directive.getName());
    }

    @Override
    public void handleImpl(final InitializeDirectiveProvider directiveProvider) {
        // The try/finally pairs traceBegin with traceEnd on every exit, including the two early
        // returns below and any exception.
        try {
            Log.i(TAG, "Handling Initialize Directive");
            TraceUtils.traceBegin(SYSTRACE_TAG + ".handleImpl", TraceUtils.LOG_LEVEL_MED);
            final Initiator initiator = Initiator.getInitiatorFromDirective(directiveProvider.getInitiator());
            // The metric transaction starts before any device or home-screen check, so directives
            // that are ignored later are still recorded with their initiator.
            mMetricHelper.newTransaction().onInitializeDirective(initiator);
            // For example, initiator WIDGET gives true, while any initiator outside these three
            // gives false.
            final boolean isLaunchingMediaFromYourMovieLibrary = Initiator.GLORIA.equals(initiator)
                    || Initiator.SMARTHOME_DASHBOARD.equals(initiator)
                    || Initiator.WIDGET.equals(initiator);
            LatencyLogger.log(directiveProvider.directive().getDirectiveId(), LatencyLogger.Event.ON_INIT_DIR_ENTERED);
            // PiP handling runs before the device-family check, so a PiP window is dismissed even
            // when the directive is then ignored.
            if (mCardinalWindowManager.isCardinalPipWindowOnScreen(mPlaybackStateCallback)) {
                Log.i(TAG, "Dismissing PiP window from Initialize directive");
                //Dismiss PiP window before proceeding with this Initialize directive
                final boolean isPipDismissed = mCardinalWindowManager.dismissPipWindowAndWait(mPlaybackStateCallback);
                // When dismissal reports false, only the success log is skipped; handling
                // continues exactly the same way.
                if (isPipDismissed) {
                    Log.i(TAG, "Dismissed PiP window from Initialize directive");
                }
            }
            // Worked cases: Fire TV with initiator GLORIA continues, and Fire TV with any other
            // initiator returns. Tablets and multimodal devices return whatever the initiator is.
            if ((mDeviceUtils.isFireTvFamily() && !isLaunchingMediaFromYourMovieLibrary)
                    || mDeviceUtils.isTabletsFamily() || mDeviceUtils.isMultiModalFamily()) {
                Log.i(TAG, "We are not launching from smart home dashboard or widget. Not acting on initialize directive");
                return;
            }
            // Pending end-of-stream events are emitted before the interruption is signalled, and
            // both happen on every path that gets past the device check.
            mUampMessenger.emitPendingEndOfStreamEvents();
            mUampMessenger.onInitializeDirectiveInterruption();
            // Only show the progress bar for known initiators or when on the home screen
            if (!isLaunchingMediaFromYourMovieLibrary && !mHomeStateChecker.getCachedOnHomeState().or(false)) {
                return;
            }
            // The progress bar activity receives the directive intent from the base class together
            // with the media id and manufacturer name.
            mProgressBarHandler.startProgressBarActivity(getIntent(directiveProvider),
                                                         directiveProvider.getMediaId(),
                                                         directiveProvider.getManufacturerName());
        } finally {
            TraceUtils.traceEnd(TraceUtils.LOG_LEVEL_MED);
        }
    }

    // An explicit priority of 1 makes this subscriber get the event before lower-priority ones.
    @Subscribe(priority = 1)
    public void onContentRendererActivityReset(ContentRendererActivityResetEvent contentRendererActivityResetEvent) {
        // Only logs the reset; no handler state changes.
        Log.d(TAG, "Got ContentRendererActivityResetEvent");
    }
}
