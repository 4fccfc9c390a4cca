package com.amazon.android.uamp.model;

import com.amazon.android.uamp.UAMPManager;
import com.amazon.custommediacontroller.model.PipQuadrant;
import com.amazon.custommediacontroller.model.RenderMode;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Content is an Item we play. Media container
 */

public class Content implements Serializable {

    /**
     * Kept as a string. setId converts the Long, and the default is "0".
     */
    private String mId;
    private String mTitle;
    private String mSubtitle;
    private String mUrl;
    /**
     * Not set by the constructor, so it stays null until setCloseCaptionUrls is called.
     * mHasCloseCaption is tracked separately and is not derived from this list.
     */
    private List<String> mCloseCaptionUrls;
    private boolean mHasCloseCaption;
    private PipQuadrant mPipQuadrant;
    private RenderMode mRenderMode;
    private UAMPManager.EventType mEventType;
    private int mStreamTimeoutInSeconds;
    private String mPlayDirectiveId;
    private boolean mIsMultiView;

    /**
     * Constructor
     */
    public Content() {
        // Text fields start empty rather than null. The setters still accept null, and equals and
        // hashCode handle null through Objects.
        mId = "0";
        mTitle = "";
        mSubtitle = "";
        mUrl = "";
        mHasCloseCaption = false;
        mPipQuadrant = null;
        mRenderMode = null;
        mEventType = null;
        mStreamTimeoutInSeconds = 0;
        mPlayDirectiveId = "";
        mIsMultiView = false;
    }

    /**
     * Set mId
     * @param id id
     */
    public void setId(Long id) {
        // String.valueOf on a null Long yields the text "null", not a null reference. For example,
        // 42L becomes "42".
        this.mId = String.valueOf(id);
    }

    /**
     * Get mTitle
     * @return mTitle
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Set mTitle
     * @param title Title
     */
    public void setTitle(String title) {
        this.mTitle = title;
    }

    /**
     * Get mSubtitle
     * @return mSubtitle
     */
    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Set mSubtitle
     * @param subtitle subtitle
     */
    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    /**
     * Get mUrl
     * @return url
     */
    public String getUrl() {
        return mUrl;
    }

    /**
     * Set mUrl
     * @param url url
     */
    public void setUrl(String url) {
        this.mUrl = url;
    }

    /**
     * Get mCloseCaptionUrls
     * @return Closed caption url
     */
    public List<String> getCloseCaptionUrls() { return mCloseCaptionUrls; }

    /**
     * Set mCloseCaptionUrls
     * @param closeCaptionUrls closed caption urls
     */
    public void setCloseCaptionUrls(List<String> closeCaptionUrls) {
        // Stores the caller's list without copying, so later changes to that list show up here and
        // in equals and hashCode.
        mCloseCaptionUrls = closeCaptionUrls;
    }

    /**
     * Get whether content has closed caption
     * @return closed caption boolean
     */
    public boolean hasCloseCaption() { return mHasCloseCaption; }

    /**
     * Set whether content has closed caption
     * @param hasCloseCaption boolean
     */
    public void setHasCloseCaption(boolean hasCloseCaption) {
        mHasCloseCaption = hasCloseCaption;
    }

    /**
     * Get pip quadrant
     * @return PipQuadrant if set, null otherwise
     */
    public PipQuadrant getPipQuadrant() {
        return mPipQuadrant;
    }

    /**
     * Set Pip Quadrant
     * @param pipQuadrant pip quadrant
     */
    public void setPipQuadrant(PipQuadrant pipQuadrant) {
        mPipQuadrant = pipQuadrant;
    }

    /**
     * Set RenderMode
     * @param renderMode render mode
     */
    public void setRenderMode(RenderMode renderMode) { mRenderMode = renderMode; }

    /**
     * Get RenderMode
     * @return RenderMode if set, null otherwise
     */
    public RenderMode getRenderMode() { return mRenderMode; }

    /**
     * Get EventType
     * @return EventType
     */
    public UAMPManager.EventType getEventType() {
        return mEventType;
    }


    /**
     * Set EventType
     * @param eventType UAMPManager.EventType
     */
    public void setEventType(UAMPManager.EventType eventType) {
        this.mEventType = eventType;
    }

    /**
     * Set mStreamTimeoutInSeconds
     * @param streamTimeoutInSeconds Integer value in seconds to set as StreamTimeoutInSeconds
     */
    public void setStreamTimeoutInSeconds(int streamTimeoutInSeconds) {
        this.mStreamTimeoutInSeconds = streamTimeoutInSeconds;
    }

    /**
     * Returns the empty string until a play directive id is set.
     */
    public String getPlayDirectiveId() { return mPlayDirectiveId; }

    /**
     * Set playDirectiveId
     * @param playDirectiveId playDirectiveId string value
     */
    public void setPlayDirectiveId(String playDirectiveId) { this.mPlayDirectiveId = playDirectiveId; }

    /**
     * Get mIsMultiView
     * @return true is content is multiview feature, false otherwise
     */
    public boolean isMultiView() { return mIsMultiView; }

    /**
     * Sets multi view
     * @param multiView whether content is for multi-view or not
     */
    public void setIsMultiView(boolean multiView) { mIsMultiView = multiView; }

    /**
     * Override Content ToString
     */
    @Override
    public String toString() {
        return "Content{" +
                "mId='" + mId + '\'' +
                ", mSubtitle='" + mSubtitle + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mCloseCaptionUrls=" + mCloseCaptionUrls +
                ", mHasCloseCaption=" + mHasCloseCaption +
                ", mPipQuadrant=" + mPipQuadrant +
                ", mRenderMode=" + mRenderMode +
                ", mEventType=" + mEventType +
                ", mStreamTimeoutInSeconds=" + mStreamTimeoutInSeconds +
                ", mPlayDirectiveId='" + mPlayDirectiveId + '\'' +
                ", mIsMultiView='" + mIsMultiView + '\'' +
                '}';
    }

    /**
     * Override Content Equals
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Content content = (Content) o;
        // mPipQuadrant and mRenderMode are compared by reference with ==. A field added to the
        // class must be added here and in hashCode so the two stay consistent.
        return mHasCloseCaption == content.mHasCloseCaption && mStreamTimeoutInSeconds == content.mStreamTimeoutInSeconds && Objects.equals(mId, content.mId) && Objects.equals(mTitle, content.mTitle) && Objects.equals(mSubtitle, content.mSubtitle) && Objects.equals(mUrl, content.mUrl) && Objects.equals(mCloseCaptionUrls, content.mCloseCaptionUrls) && mPipQuadrant == content.mPipQuadrant && mRenderMode == content.mRenderMode && Objects.equals(mEventType, content.mEventType) && Objects.equals(mPlayDirectiveId, content.mPlayDirectiveId) && mIsMultiView == content.mIsMultiView;
    }

    /**
     * Override Content hashcode
     */
    @Override
    public int hashCode() {
        // Must list the same fields as equals, so equal contents always give equal hashes.
        return Objects.hash(mId, mTitle, mSubtitle, mUrl, mCloseCaptionUrls, mHasCloseCaption, mPipQuadrant, mRenderMode, mEventType, mStreamTimeoutInSeconds, mPlayDirectiveId, mIsMultiView);
    }
}
