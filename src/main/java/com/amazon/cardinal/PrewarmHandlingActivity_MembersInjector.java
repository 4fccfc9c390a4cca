/*
 * Dagger member injector for the background pre-warm activity. It keeps one provider for the
 * messenger and one for the playback callback, and each injectMembers call obtains a value from
 * both and stores them in the activity's package-visible fields.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.adapters.messenger.UampMessenger;
import com.amazon.cardinal.adapters.playback.PlaybackStateCallback;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PrewarmHandlingActivity_MembersInjector implements MembersInjector<PrewarmHandlingActivity> {
	private final Provider<UampMessenger> mUampMessengerProvider;

	private final Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider;

	public PrewarmHandlingActivity_MembersInjector(Provider<UampMessenger> mUampMessengerProvider,
			Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider) {
		this.mUampMessengerProvider = mUampMessengerProvider;
		this.mPlaybackStateCallbackProvider = mPlaybackStateCallbackProvider;
	}

	public static MembersInjector<PrewarmHandlingActivity> create(
			Provider<UampMessenger> mUampMessengerProvider,
			Provider<PlaybackStateCallback> mPlaybackStateCallbackProvider) {
		return new PrewarmHandlingActivity_MembersInjector(mUampMessengerProvider, mPlaybackStateCallbackProvider);
	}

	@Override
	public void injectMembers(PrewarmHandlingActivity instance) {
		// The messenger is assigned before the callback, and onCreate needs both before it can
		// pre-warm.
		injectMUampMessenger(instance, mUampMessengerProvider.get());
		injectMPlaybackStateCallback(instance, mPlaybackStateCallbackProvider.get());
	}

	/**
	 * Static setters allow a single field to be assigned directly, bypassing the providers.
	 */
	public static void injectMUampMessenger(PrewarmHandlingActivity instance,
			UampMessenger mUampMessenger) {
		instance.mUampMessenger = mUampMessenger;
	}

	public static void injectMPlaybackStateCallback(PrewarmHandlingActivity instance,
			PlaybackStateCallback mPlaybackStateCallback) {
		instance.mPlaybackStateCallback = mPlaybackStateCallback;
	}
}
