/*
 * Dagger members injector for EventRequestHandlingService's mHandler field. injectMembers asks the
 * Provider for a Handler on each call and hands it to the static injectMHandler. That method
 * carries the same UiThread qualifier as the field it sets.
 */
package com.amazon.cardinal.event;

import android.os.Handler;

import com.amazon.cardinal.util.Qualifiers;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EventRequestHandlingService_MembersInjector implements MembersInjector<EventRequestHandlingService> {
    private final Provider<Handler> mHandlerProvider;

    public EventRequestHandlingService_MembersInjector(Provider<Handler> mHandlerProvider) {
        this.mHandlerProvider = mHandlerProvider;
    }

    public static MembersInjector<EventRequestHandlingService> create(Provider<Handler> mHandlerProvider) {
        return new EventRequestHandlingService_MembersInjector(mHandlerProvider);
    }

    @Override
    public void injectMembers(EventRequestHandlingService instance) {
        injectMHandler(instance, mHandlerProvider.get());
    }

    @Qualifiers.UiThread
    public static void injectMHandler(EventRequestHandlingService instance, Handler mHandler) {
        instance.mHandler = mHandler;
    }
}
