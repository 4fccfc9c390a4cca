/*
 * Fills the dependency fields of an already constructed CardinalBroadcastReceiver rather than
 * building one. The nine providers are captured once when the injector is built. Each
 * injectMembers call asks every provider for a value and hands it to the matching static injector,
 * which writes exactly one field on the receiver. The static injectors can also be called on their
 * own to set a single field without touching the others.
 */
package com.amazon.cardinal;

import amazon.speech.simclient.directive.DirectiveClient;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.metrics.MetricHelper;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.power.CardinalPowerManager;
import com.amazon.cardinal.util.MemoryLogger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CardinalBroadcastReceiver_MembersInjector implements MembersInjector<CardinalBroadcastReceiver> {
    /**
     * Providers are held instead of resolved values, so every injectMembers call asks them again.
     * Whether that returns a shared or a new object depends on how each binding is scoped.
     */
    private final Provider<CardinalDirectiveExecutor> mCardinalDirectiveExecutorProvider;

    private final Provider<CardinalPowerManager> mCardinalPowerManagerProvider;

    private final Provider<CardinalCpuBooster> mCardinalCpuBoosterProvider;

    private final Provider<MemoryLogger> mMemoryLoggerProvider;

    private final Provider<DirectiveClient> mDirectiveClientProvider;

    private final Provider<MetricHelper> mMetricHelperProvider;

    private final Provider<UampMessenger> mUampMessengerProvider;

    private final Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider;

    private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

    /**
     * The parameter order here, in create and in injectMembers is the same. Adding a dependency
     * means extending all three together, plus a new static injector.
     */
    public CardinalBroadcastReceiver_MembersInjector(Provider<CardinalDirectiveExecutor> mCardinalDirectiveExecutorProvider, Provider<CardinalPowerManager> mCardinalPowerManagerProvider, Provider<CardinalCpuBooster> mCardinalCpuBoosterProvider, Provider<MemoryLogger> mMemoryLoggerProvider, Provider<DirectiveClient> mDirectiveClientProvider, Provider<MetricHelper> mMetricHelperProvider, Provider<UampMessenger> mUampMessengerProvider, Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider, Provider<MediaSessionManager> mMediaSessionManagerProvider) {
        this.mCardinalDirectiveExecutorProvider = mCardinalDirectiveExecutorProvider;
        this.mCardinalPowerManagerProvider = mCardinalPowerManagerProvider;
        this.mCardinalCpuBoosterProvider = mCardinalCpuBoosterProvider;
        this.mMemoryLoggerProvider = mMemoryLoggerProvider;
        this.mDirectiveClientProvider = mDirectiveClientProvider;
        this.mMetricHelperProvider = mMetricHelperProvider;
        this.mUampMessengerProvider = mUampMessengerProvider;
        this.mPlaybackStateCallbackProvider = mPlaybackStateCallbackProvider;
        this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
    }

    /**
     * Only forwards to the constructor and checks nothing. A null provider surfaces only when
     * injectMembers calls get on it.
     */
    public static MembersInjector<CardinalBroadcastReceiver> create(Provider<CardinalDirectiveExecutor> mCardinalDirectiveExecutorProvider, Provider<CardinalPowerManager> mCardinalPowerManagerProvider, Provider<CardinalCpuBooster> mCardinalCpuBoosterProvider, Provider<MemoryLogger> mMemoryLoggerProvider, Provider<DirectiveClient> mDirectiveClientProvider, Provider<MetricHelper> mMetricHelperProvider, Provider<UampMessenger> mUampMessengerProvider, Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider, Provider<MediaSessionManager> mMediaSessionManagerProvider) {
        return new CardinalBroadcastReceiver_MembersInjector(mCardinalDirectiveExecutorProvider, mCardinalPowerManagerProvider, mCardinalCpuBoosterProvider, mMemoryLoggerProvider, mDirectiveClientProvider, mMetricHelperProvider, mUampMessengerProvider, mPlaybackStateCallbackProvider, mMediaSessionManagerProvider);
    }

    /**
     * This neither constructs the receiver nor checks it for null, so a null instance fails at the
     * first field write.
     */
    @Override
    public void injectMembers(CardinalBroadcastReceiver instance) {
        // Fields are set in declaration order, with one provider get per field. If a provider
        // throws, the fields before it keep their new values and the fields after it stay as they
        // were.
        injectMCardinalDirectiveExecutor(instance, mCardinalDirectiveExecutorProvider.get());
        injectMCardinalPowerManager(instance, mCardinalPowerManagerProvider.get());
        injectMCardinalCpuBooster(instance, mCardinalCpuBoosterProvider.get());
        injectMMemoryLogger(instance, mMemoryLoggerProvider.get());
        injectMDirectiveClient(instance, mDirectiveClientProvider.get());
        injectMMetricHelper(instance, mMetricHelperProvider.get());
        injectMUampMessenger(instance, mUampMessengerProvider.get());
        injectMPlaybackStateCallback(instance, mPlaybackStateCallbackProvider.get());
        injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
    }

    /**
     * Each static injector assigns the receiver's field directly, so that field must be visible
     * inside com.amazon.cardinal and cannot be private. The write overwrites any earlier value and
     * accepts null.
     */
    public static void injectMCardinalDirectiveExecutor(CardinalBroadcastReceiver instance,
            CardinalDirectiveExecutor mCardinalDirectiveExecutor) {
        instance.mCardinalDirectiveExecutor = mCardinalDirectiveExecutor;
    }

    public static void injectMCardinalPowerManager(CardinalBroadcastReceiver instance,
            CardinalPowerManager mCardinalPowerManager) {
        instance.mCardinalPowerManager = mCardinalPowerManager;
    }

    public static void injectMCardinalCpuBooster(CardinalBroadcastReceiver instance,
            CardinalCpuBooster mCardinalCpuBooster) {
        instance.mCardinalCpuBooster = mCardinalCpuBooster;
    }

    public static void injectMMemoryLogger(CardinalBroadcastReceiver instance,
            MemoryLogger mMemoryLogger) {
        instance.mMemoryLogger = mMemoryLogger;
    }

    public static void injectMDirectiveClient(CardinalBroadcastReceiver instance,
            DirectiveClient mDirectiveClient) {
        instance.mDirectiveClient = mDirectiveClient;
    }

    public static void injectMMetricHelper(CardinalBroadcastReceiver instance,
            MetricHelper mMetricHelper) {
        instance.mMetricHelper = mMetricHelper;
    }

    public static void injectMUampMessenger(CardinalBroadcastReceiver instance,
            UampMessenger mUampMessenger) {
        instance.mUampMessenger = mUampMessenger;
    }

    public static void injectMPlaybackStateCallback(CardinalBroadcastReceiver instance,
            PlaybackStateCallback mPlaybackStateCallback) {
        instance.mPlaybackStateCallback = mPlaybackStateCallback;
    }

    public static void injectMMediaSessionManager(CardinalBroadcastReceiver instance,
            MediaSessionManager mMediaSessionManager) {
        instance.mMediaSessionManager = mMediaSessionManager;
    }
}
