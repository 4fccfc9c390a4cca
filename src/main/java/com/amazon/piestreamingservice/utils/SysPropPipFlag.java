/*
 * Boolean flag fixed at construction to whether AOSP PiP support is enabled.
 */
package com.amazon.piestreamingservice.utils;

public class SysPropPipFlag extends SystemPropFlag<Boolean> {
    SystemPropertyUtils mSystemPropertyUtils;

    public SysPropPipFlag() {
        setFlag(SystemPropertyUtils.isAospPipSupportEnabled());
    }
}
