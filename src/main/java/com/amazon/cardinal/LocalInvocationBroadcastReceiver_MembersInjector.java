/*
 * Dagger member injector for the broadcast receiver. It holds a provider for the media session
 * manager, and on each injectMembers call it asks the provider for an instance and writes it
 * straight into the receiver's package-visible field.
 */
package com.amazon.cardinal;

import com.amazon.cardinal.moments.MediaSessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocalInvocationBroadcastReceiver_MembersInjector implements MembersInjector<LocalInvocationBroadcastReceiver> {
	private final Provider<MediaSessionManager> mMediaSessionManagerProvider;

	public LocalInvocationBroadcastReceiver_MembersInjector(
			Provider<MediaSessionManager> mMediaSessionManagerProvider) {
		this.mMediaSessionManagerProvider = mMediaSessionManagerProvider;
	}

	public static MembersInjector<LocalInvocationBroadcastReceiver> create(
			Provider<MediaSessionManager> mMediaSessionManagerProvider) {
		return new LocalInvocationBroadcastReceiver_MembersInjector(mMediaSessionManagerProvider);
	}

	@Override
	public void injectMembers(LocalInvocationBroadcastReceiver instance) {
		injectMMediaSessionManager(instance, mMediaSessionManagerProvider.get());
	}

	/**
	 * Static so the field can be set without a provider, for example with an instance that already
	 * exists.
	 */
	public static void injectMMediaSessionManager(
			LocalInvocationBroadcastReceiver instance,
			MediaSessionManager mMediaSessionManager) {
		instance.mMediaSessionManager = mMediaSessionManager;
	}
}
