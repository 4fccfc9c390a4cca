// Stand-in for React Native's com.facebook.react.ReactFragment (React Native's Android library is
// not served as a jar): a fragment that shows a React component. Its arguments name the component
// ("arg_component_name"), its launch options ("arg_launch_options") and whether Fabric renders it
// ("arg_fabric_enabled"); the app's ReactNativeHost (from the ReactApplication) runs it.
package com.facebook.react;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ReactFragment extends Fragment {
    protected static final String ARG_COMPONENT_NAME = "arg_component_name";
    protected static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    protected static final String ARG_FABRIC_ENABLED = "arg_fabric_enabled";

    private ReactDelegate mReactDelegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mainComponentName = null;
        Bundle launchOptions = null;
        boolean fabricEnabled = false;
        if (getArguments() != null) {
            mainComponentName = getArguments().getString(ARG_COMPONENT_NAME);
            launchOptions = getArguments().getBundle(ARG_LAUNCH_OPTIONS);
            fabricEnabled = getArguments().getBoolean(ARG_FABRIC_ENABLED);
        }
        if (mainComponentName == null) {
            throw new IllegalStateException("Cannot loadApp if component name is null");
        }
        mReactDelegate = new ReactDelegate(getActivity(), getReactNativeHost(), mainComponentName,
                launchOptions, fabricEnabled);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        mReactDelegate.loadApp();
        return mReactDelegate.getReactRootView();
    }

    @Override
    public void onResume() {
        super.onResume();
        mReactDelegate.onHostResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mReactDelegate.onHostPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mReactDelegate.onHostDestroy();
    }

    protected ReactNativeHost getReactNativeHost() {
        return ((ReactApplication) getActivity().getApplication()).getReactNativeHost();
    }

    protected ReactDelegate getReactDelegate() {
        return mReactDelegate;
    }
}
