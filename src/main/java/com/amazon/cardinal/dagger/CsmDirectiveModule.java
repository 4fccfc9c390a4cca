package com.amazon.cardinal.dagger;

import amazon.speech.simclient.directive.DirectiveClient;
import amazon.speech.simclient.directive.executor.BaseDirectiveHandler;
import amazon.speech.simclient.directive.executor.DirectiveExecutor;

import android.content.Context;

import java.util.List;

/**
 * Provides objects required for sending and executing CSM directives.
 */
public class CsmDirectiveModule {

    /**
     * @return A DirectiveClient instance which allows sending directives.
     *         Note: a check is made to see whether the directive service is
     *         available on this device. If it is not, this will return null.
     */
    public DirectiveClient provideDirectiveClient(Context context) {
        // Null on devices without the directive service. The provide factory rejects a null result
        // with NullPointerException.
        return DirectiveClient.isDirectiveServiceAvailable(context) ? new DirectiveClient(context) : null;
    }

    public DirectiveExecutor provideDirectiveExecutor(DirectiveClient directiveClient,
                                                      List<BaseDirectiveHandler> directiveHandlers) {
        // Receives whatever DirectiveClient was provided, so it relies on the directive service
        // being present.
        return new DirectiveExecutor(directiveClient, directiveHandlers);
    }
    
}
