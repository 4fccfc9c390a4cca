/*
 * Describes one hint query: which domain and event type to ask about, how many results, whether to
 * send the wakeword and locale, and the client package identity. Instances can only be made
 * through the nested Builder, because the constructor is private. The Builder rejects a null
 * domain or event type and fills in default retrievers and the locale. Code in the same package
 * reads the retrievers and send flags through package-private getters. The client package name and
 * version stay mutable after building, and the package info retriever is kept out of Jackson
 * serialization.
 */
package com.amazon.alexa.hint.client;

import com.amazon.alexa.hint.client.impressions.DefaultPackageInfoRetriever;
import com.amazon.alexa.hint.client.impressions.PackageInfoRetriever;
import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Locale;

public class HintRequest {
    private final String mDomainName;
    private final String mApplication;
    private final String mEventType;
    /**
     * Starts at -1 in the Builder and is passed through unchanged by build.
     */
    private final int mLimit;
    private final boolean mSendWakeword;
    private final boolean mSendLocale;
    private final WakewordRetriever mWakewordRetriever;
    private final Locale mLocale;

    /**
     * Ignored by Jackson on both this field and its getter, so the retriever object never appears
     * in serialized output.
     */
    @JsonIgnore
    private PackageInfoRetriever mPackageInfoRetriever;

    /**
     * Not final, unlike most fields, so the setters below can replace the client package name and
     * version on a request that is already built.
     */
    private String mClientPackageName;
    private String mClientPackageVersion;
    private final FreetimeModeRetriever mFreetimeModeRetriever;
    /**
     * Exposed to callers as getCountryOfResidence.
     */
    private final String mCor;


    /**
     * Only Builder.build calls this, and it stores every argument as given, with no checks of its
     * own.
     */
    private HintRequest(
            final String domainName,
            final String application,
            final String eventType,
            final int limit,
            final boolean sendWakeword,
            final boolean sendLocale,
            final WakewordRetriever wakewordRetriever,
            final Locale locale,
            final PackageInfoRetriever clientPackageInfoRetriever,
            final String clientPackageName,
            final String clientPackageVersion,
            final FreetimeModeRetriever freetimeModeRetriever,
            final String cor
    ) {
        mDomainName = domainName;
        mApplication = application;
        mEventType = eventType;
        mLimit = limit;
        mSendWakeword = sendWakeword;
        mSendLocale = sendLocale;
        mWakewordRetriever = wakewordRetriever;
        mLocale = locale;
        mPackageInfoRetriever = clientPackageInfoRetriever;
        mClientPackageName = clientPackageName;
        mClientPackageVersion = clientPackageVersion;
        mFreetimeModeRetriever = freetimeModeRetriever;
        mCor = cor;
    }

    public String getDomainName() {
        return mDomainName;
    }

    public String getApplication() {
        return mApplication;
    }

    public String getEventType() {
        return mEventType;
    }

    public int getLimit() {
        return mLimit;
    }

    public String getCountryOfResidence() {
        return mCor;
    }

    /* package */ WakewordRetriever getWakewordRetriever() { return mWakewordRetriever; }

    /* package */ FreetimeModeRetriever getFreetimeModeRetriever() {
        return mFreetimeModeRetriever;
    }

    /* package */ Locale getLocale() {
        return mLocale;
    }

    /* package */ boolean shouldSendWakeword() {
        return mSendWakeword;
    }

    /* package */ boolean shouldSendLocale() {
        return mSendLocale;
    }

    @JsonIgnore
    public PackageInfoRetriever getPackageInfoRetriever() {
        return mPackageInfoRetriever;
    }

    public String getClientPackageName() {
        return mClientPackageName;
    }

    /**
     * Changes an already built request, so any holder of the same instance sees the new value.
     */
    public void setClientPackageName(String clientPackageName) {
        this.mClientPackageName = clientPackageName;
    }

    public String getClientPackageVersion() {
        return mClientPackageVersion;
    }

    public void setClientPackageVersion(String clientPackageVersion) {
        this.mClientPackageVersion = clientPackageVersion;
    }

    @Override
    public String toString() {
        // Leaves out the event type and the retriever objects, and labels mLimit as "limit type".
        return "domain name:" + mDomainName + ",application:" + mApplication + ",limit type:" + mLimit + ",send wakeword:" + mSendWakeword + ",send locale:" + mSendLocale + ",locale:" + mLocale + ",country of residence:" + mCor + ",client package name:" + mClientPackageName + ",client package version:" + mClientPackageVersion;
    }

    /**
     * Collects the request fields. Domain and event type are required at construction, and
     * everything else keeps the defaults set here or in the constructor.
     */
    public static class Builder {
        /**
         * Defaults: no limit value given means -1, and both the wakeword and locale flags start
         * on.
         */
        private int mLimit = -1;
        private boolean mSendWakeword = true;
        private boolean mSendLocale = true;
        private String mDomainName;
        private String mApplication;
        private String mEventType;
        private WakewordRetriever mWakewordRetriever;
        private FreetimeModeRetriever mFreetimeModeRetriever;
        private PackageInfoRetriever mPackageInfoRetriever;
        private String mClientPackageName;
        private String mClientPackageVersion;
        private Locale mLocale;
        private String mCor;

        /**
         * @param domainName Identifies the set of interactions that the query applies to.
         * @param eventType Identifies the type of event being queried for.
         */
        public Builder(final String domainName, final String eventType) {
            // Both checks run before any field is assigned, so a null argument throws
            // IllegalArgumentException and no Builder is returned.
            if(domainName == null) {
                throw new IllegalArgumentException("Domain cannot be null");
            }
            if(eventType == null) {
                throw new IllegalArgumentException("Event Type cannot be null");
            }
            mDomainName = domainName;
            mEventType = eventType;
            mWakewordRetriever = new DefaultWakewordRetriever();
            mFreetimeModeRetriever = new AlexaSettingsBasedFreetimeModeRetriever();
            // The default locale is captured when the Builder is created, not when build runs.
            mLocale = Locale.getDefault();
        }

        /**
         * @return A HintRequest with all of the data from this builder.
         */
        public HintRequest build() {
            // The default retriever is stored on the Builder itself, so repeated build calls on
            // one Builder share the same DefaultPackageInfoRetriever instance.
            if (mPackageInfoRetriever == null) {
                mPackageInfoRetriever = new DefaultPackageInfoRetriever();
            }
            // The arguments must follow the constructor's parameter order exactly. Several of them
            // are Strings, so swapping two would still compile.
            return new HintRequest(mDomainName, mApplication, mEventType, mLimit, mSendWakeword, mSendLocale, mWakewordRetriever, mLocale, mPackageInfoRetriever, mClientPackageName, mClientPackageVersion, mFreetimeModeRetriever, mCor);
        }
    }
}
