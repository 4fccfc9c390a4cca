/*
 * Hosts a React component as an overlay fragment whose React host keeps running while the fragment
 * is only paused and is paused once the fragment stops. Callers fill the nested Builder with a
 * component name, launch options and a Fabric flag. build() hands them to the private factory,
 * which stores them in the fragment's arguments bundle.
 */
package com.amazon.cardinal.fabric.liveview;

import android.os.Bundle;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.facebook.react.ReactFragment;

/**
 * A custom implementation of ReactFragment used to render overlays.
 * It keeps the React host rendering while the fragment is paused and only pauses
 * the React host once the fragment is stopped.
 */
public class ReactFragmentForOverlays extends ReactFragment {
    private static final NiceLogger LOGGER = Logger.forClass(ReactFragmentForOverlays.class);

    /**
     * Precondition: fabricEnabled must be non-null, because putBoolean unboxes it. If a Builder's
     * setFabricEnabled was never called, null arrives here and unboxing throws
     * NullPointerException.
     */
    private static ReactFragmentForOverlays newInstance(
            String componentName,
            Bundle launchOptions,
            Boolean fabricEnabled) {
        ReactFragmentForOverlays fragment = new ReactFragmentForOverlays();
        Bundle args = new Bundle();
        args.putString("arg_component_name", componentName);
        args.putBundle("arg_launch_options", launchOptions);
        args.putBoolean("arg_fabric_enabled", fabricEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPause() {
        LOGGER.i("Fragment is paused, but continue rendering the fragment");
        super.onPause();
        // Runs after super.onPause() so the host ends in the resumed state whatever the base pause
        // handling did, which lets the overlay keep rendering while paused.
        getReactDelegate().onHostResume();
    }

    @Override
    public void onStop() {
        LOGGER.i("Fragment is stopped, stop rendering the fragment");
        super.onStop();
        // Pausing the host here, after the base stop handling, is the point where rendering
        // actually ends.
        getReactDelegate().onHostPause();
    }

    /** Builder class for {@link ReactFragmentForOverlays}. */
    public static class Builder {
        String mComponentName = null;
        Bundle mLaunchOptions = null;
        Boolean mFabricEnabled = null;

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public Builder setLaunchOptions(Bundle launchOptions) {
            mLaunchOptions = launchOptions;
            return this;
        }

        public ReactFragmentForOverlays build() {
            return newInstance(mComponentName, mLaunchOptions, mFabricEnabled);
        }

        public Builder setFabricEnabled(boolean fabricEnabled) {
            mFabricEnabled = fabricEnabled;
            return this;
        }
    }
}
