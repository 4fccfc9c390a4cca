/*
 * Dagger member injector for the pre-warm activity. It keeps one provider per injected field, and
 * when injectMembers runs it pulls a value from each provider and assigns it to the matching
 * package-visible field on the activity.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;
import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrewarmActivity_MembersInjector implements MembersInjector<PrewarmActivity> {
	private final Provider<UampMessenger> mUampMessengerProvider;

	private final Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider;

	private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

	public PrewarmActivity_MembersInjector(Provider<UampMessenger> mUampMessengerProvider,
			Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider,
			Provider<MediaSessionManager> mMediaSessionManagerProvider) {
		this.mUampMessengerProvider = mUampMessengerProvider;
		this.mPlaybackStateCallbackProvider = mPlaybackStateCallbackProvider;
		this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
	}

	/**
	 * Factory that takes the providers in the constructor's argument order, which must line up
	 * with the field each provider fills.
	 */
	public static MembersInjector<PrewarmActivity> create(
			Provider<UampMessenger> mUampMessengerProvider,
			Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider,
			Provider<MediaSessionManager> mMediaSessionManagerProvider) {
		return new PrewarmActivity_MembersInjector(mUampMessengerProvider, mPlaybackStateCallbackProvider, mMediaSessionManagerProvider);
	}

	@Override
	public void injectMembers(PrewarmActivity instance) {
		// Fields are set in declaration order: messenger, then playback callback, then media
		// session manager. Each provider's get is called once per injection.
		injectMUampMessenger(instance, mUampMessengerProvider.get());
		injectMPlaybackStateCallback(instance, mPlaybackStateCallbackProvider.get());
		injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
	}

	/**
	 * These static setters let a single field be assigned without going through a provider, and
	 * injectMembers routes every assignment through them.
	 */
	public static void injectMUampMessenger(PrewarmActivity instance,
			UampMessenger mUampMessenger) {
		instance.mUampMessenger = mUampMessenger;
	}

	public static void injectMPlaybackStateCallback(PrewarmActivity instance,
			PlaybackStateCallback mPlaybackStateCallback) {
		instance.mPlaybackStateCallback = mPlaybackStateCallback;
	}

	public static void injectMMediaSessionManager(PrewarmActivity instance,
			MediaSessionManager mMediaSessionManager) {
		instance.mMediaSessionManager = mMediaSessionManager;
	}
}
