// Stand-in for the device metrics service's com.amazon.client.metrics.common.clickstream.UsageInfo:
// the page, action, site and team of a click-stream event.
package com.amazon.client.metrics.common.clickstream;

public class UsageInfo {
    private final String mPageType;
    private final String mHitType;
    private final String mSite;
    private final String mTeamName;

    public UsageInfo(String pageType, String hitType, String site, String teamName) {
        mPageType = pageType;
        mHitType = hitType;
        mSite = site;
        mTeamName = teamName;
    }

    @Override
    public String toString() {
        return "UsageInfo{" + mPageType + ", " + mHitType + ", " + mSite + ", " + mTeamName + '}';
    }
}
