package com.amazon.cardinal.turbomodules.directives;

import android.content.Context;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.CardinalApplication;
import com.amazon.cardinal.Logger;
import com.amazon.cardinal.moments.MediaSessionManager;
import com.amazon.cardinal.specs.NativeAlexaDirectivesSpec;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import javax.inject.Inject;

/**
 * Turbo module that forwards Alexa events from JS to the {@link MediaSessionManager}.
 */
public class AlexaDirectivesModule extends  NativeAlexaDirectivesSpec implements LifecycleEventListener {

    private static final NiceLogger LOGGER = Logger.forClass(AlexaDirectivesModule.class);

    /**
     * Set by the app component's inject call in the constructor. It stays package-visible because
     * the members injector in this package writes to it directly.
     */
    @Inject
    MediaSessionManager mMediaSessionManager;
    /**
     * The react context.
     */
    private final ReactContext mReactContext;

    /**
     * The application context.
     */
    private final Context mContext;

    private Callback mCallback = null;

    /**
     * Default constructor. Sets up the context.
     *
     * @param reactContext Used by the SDK as a proxy to the app context.
     */
    public AlexaDirectivesModule(final ReactApplicationContext reactContext) {
        super(reactContext);
        // Injects the MediaSessionManager into this module.
        CardinalApplication cardinalApplication = (CardinalApplication)(reactContext.getApplicationContext());
        // This must run before any sendAlexaEvent call, since mMediaSessionManager is null until
        // then. The cast throws ClassCastException if the application object is not a
        // CardinalApplication.
        cardinalApplication.getAppComponent().inject(this);

        mReactContext = reactContext;
        mContext = reactContext.getApplicationContext();

        // Used to handle onHostPause and onHostResume
        mReactContext.addLifecycleEventListener(this);
    }

    /**
     * The name of the JS module.
     *
     * @return A String with the name of the module.
     */
    @Override
    public String getName() {
        LOGGER.i("getName");
        // JS finds the module by this string, so it must match the JS side exactly.
        return "NativeAlexaDirectives";
    }

    /**
     * The arguments are passed on unchanged and unchecked; null values reach MediaSessionManager
     * as they are.
     */
    @Override
    public void sendAlexaEvent(String eventName, String payload, String endPoint){
        mMediaSessionManager.sendAlexaEvent(eventName, payload, endPoint);
    }

    //region LifecycleEventListener
    /**
     * {@inheritDoc}
     */
    @Override
    public void onHostDestroy() {
        // Called when the host activity is destroyed. This is ignored here.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHostPause() {
        // Called when the host activity is paused. This is ignored here.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onHostResume() {
        // Called when the host activity is resumed. This is ignored here.
    }
    //endregion

}
