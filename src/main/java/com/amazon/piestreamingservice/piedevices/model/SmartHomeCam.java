/*
 * Carries one camera's identity (dsn, device type, privacy flag, audio experience) behind the
 * DeviceContextProvider getters and lets Android copy it across components as a Parcel. The short
 * constructor fills in a fixed device type and privacy off, and the long one takes every field.
 * CREATOR feeds a Parcel to the protected constructor, which must read in the exact order
 * writeToParcel writes: two strings, one byte, one serializable. Reordering either side would
 * shift the fields and mis-assign them.
 */
package com.amazon.piestreamingservice.piedevices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.webrtcdevicemodel.streaminginterface.CommsAudioExperience;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;

public class SmartHomeCam implements Parcelable, DeviceContextProvider {

  public static final Creator<SmartHomeCam> CREATOR =
      new Creator<SmartHomeCam>() {

        @Override
        public SmartHomeCam createFromParcel(Parcel in) {
          return new SmartHomeCam(in);
        }

        @Override
        public SmartHomeCam[] newArray(int size) {
          return new SmartHomeCam[size];
        }
      };

  private final String dsn;
  private final boolean privacyMode;
  private final String deviceType;
  private final CommsAudioExperience commsAudioExperience;

  /**
   * For example, new SmartHomeCam("X", exp) yields deviceType "SmartHomeCam" and privacyMode
   * false.
   */
  public SmartHomeCam(final String dsn, final CommsAudioExperience commsAudioExperience) {
    this(dsn, "SmartHomeCam", false, commsAudioExperience);
  }

  public SmartHomeCam(final String dsn, final String deviceType, final boolean privacyMode,
      final CommsAudioExperience commsAudioExperience) {
    this.commsAudioExperience = commsAudioExperience;
    this.dsn = dsn;
    this.deviceType = deviceType;
    this.privacyMode = privacyMode;
  }

  @Override
  public String getDsn() {
    return dsn;
  }

  @Override
  public String getDeviceType() {
    return deviceType;
  }

  @Override
  public CommsAudioExperience getCommsAudioExperience() {
    return commsAudioExperience;
  }

  /**
   * @return the string representation
   * of the SmartHomeCam
   */
  @Override
  public String toString() {
    // The same (key=value,...) layout as PieDevice makes log lines for both device kinds look
    // alike.
    return "(dsn=" + dsn + ",deviceType=" + deviceType + ",privacyMode="
        + privacyMode + ",commsAudioExperience=" + commsAudioExperience + ")";
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no flag bits are set.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(dsn);
    dest.writeString(deviceType);
    // Parcel is given a single byte for the flag: 1 when privacy mode is on, 0 when it is off.
    dest.writeByte(privacyMode ? (byte) 1 : (byte) 0);
    // The audio experience is serialized whole and must be read back with readSerializable.
    dest.writeSerializable(commsAudioExperience);
  }

  protected SmartHomeCam(Parcel in) {
    dsn = in.readString();
    deviceType = in.readString();
    // A nonzero byte restores privacyMode as true.
    privacyMode = in.readByte() != 0;
    // The cast is needed because readSerializable returns a plain Serializable.
    commsAudioExperience = (CommsAudioExperience) in.readSerializable();
  }
}
