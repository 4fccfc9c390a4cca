package com.amazon.cardinal.util;

/**
 * {@link RNComponents} defines React Native components.
 */
public class RNComponents {
    /**
     * Component name string. It is matched exactly, so its spelling must not change.
     */
    public static final String COMPONENT_LIVEVIEW = "LiveView";
}
