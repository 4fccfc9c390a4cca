/*
 * Value object describing what a channel carries: an audio direction string and four boolean
 * flags. Only audioDirection, hasData and hasVideo have setters here. isAudioVideoBundled and
 * isVideoTranscodingRequired have no setter in this class and start as false. hashCode and equals
 * cover all five fields, so two specs that differ in any single flag are unequal.
 */
package com.amazon.smarthomefawkessignalservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

public class ChannelSpec implements ClientInput, ClientOutput {
  private static final int classNameHashCode =
          Helper.hash("com.amazon.smarthomefawkessignalservice.ChannelSpec");

  private String audioDirection;

  private boolean hasData;

  private boolean hasVideo;

  private boolean isAudioVideoBundled;

  private boolean isVideoTranscodingRequired;

  public void setAudioDirection(final String audioDirection) {
    this.audioDirection = audioDirection;
  }

  public void setHasData(final boolean hasData) {
    this.hasData = hasData;
  }

  public void setHasVideo(final boolean hasVideo) {
    this.hasVideo = hasVideo;
  }

  @Override
  public int hashCode() {
    return Helper.hash(classNameHashCode, audioDirection, hasData, hasVideo, isAudioVideoBundled, isVideoTranscodingRequired);
  }

  @Override
  public boolean equals(final Object object) {
    // The instanceof test rejects both null and objects of other classes before the cast.
    if (!(object instanceof ChannelSpec)) {
      return false;
    }
    ChannelSpec that = (ChannelSpec) object;
    return Helper.equals(this.audioDirection, that.audioDirection)
            && Helper.equals(this.hasData, that.hasData)
            && Helper.equals(this.hasVideo, that.hasVideo)
            && Helper.equals(this.isAudioVideoBundled, that.isAudioVideoBundled)
            && Helper.equals(
                    this.isVideoTranscodingRequired, that.isVideoTranscodingRequired);
  }
}
