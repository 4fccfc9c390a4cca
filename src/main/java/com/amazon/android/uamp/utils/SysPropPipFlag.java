/*
 * Captures the PiP support check from system properties once, at construction, as a Boolean flag.
 */
package com.amazon.android.uamp.utils;

public class SysPropPipFlag extends SystemPropFlag<Boolean>{
    public SysPropPipFlag() {
        setFlag(SystemPropertyUtils.isAospPipSupportEnabled());
    }
}
