// Stand-in for React Native's com.facebook.react.module.model.ReactModuleInfo (React Native's
// Android library is not served as a jar): what React needs to know of a module before creating it.
// The instance manager reads the name and whether the module is created with the context.
package com.facebook.react.module.model;

public class ReactModuleInfo {
    private final String mName;
    private final String mClassName;
    private final boolean mCanOverrideExistingModule;
    private final boolean mNeedsEagerInit;
    private final boolean mHasConstants;
    private final boolean mIsCxxModule;
    private final boolean mIsTurboModule;

    public ReactModuleInfo(String name, String className, boolean canOverrideExistingModule,
            boolean needsEagerInit, boolean hasConstants, boolean isCxxModule,
            boolean isTurboModule) {
        mName = name;
        mClassName = className;
        mCanOverrideExistingModule = canOverrideExistingModule;
        mNeedsEagerInit = needsEagerInit;
        mHasConstants = hasConstants;
        mIsCxxModule = isCxxModule;
        mIsTurboModule = isTurboModule;
    }

    public String name() {
        return mName;
    }

    public boolean needsEagerInit() {
        return mNeedsEagerInit;
    }

    @Override
    public String toString() {
        return mName + "(" + mClassName + ", eager=" + mNeedsEagerInit + ", turbo=" + mIsTurboModule
                + ", override=" + mCanOverrideExistingModule + ", constants=" + mHasConstants
                + ", cxx=" + mIsCxxModule + ")";
    }
}
