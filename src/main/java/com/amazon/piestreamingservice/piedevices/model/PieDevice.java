/*
 * Holds an immutable device description (dsn, device type, privacy flag, audio experience) that
 * callers read through the DeviceContextProvider getters and that Android passes between
 * components as a Parcel. CREATOR rebuilds an instance by handing the Parcel to the protected
 * constructor. That constructor must read fields in the same order writeToParcel writes them: dsn,
 * deviceType, privacy byte, then the serialized audio experience. Within this class, privacyMode
 * is read back only by toString and writeToParcel.
 */
package com.amazon.piestreamingservice.piedevices.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.amazon.webrtcdevicemodel.streaminginterface.CommsAudioExperience;
import com.amazon.webrtcdevicemodel.streaminginterface.DeviceContextProvider;

public class PieDevice implements Parcelable, DeviceContextProvider {

  public static final Creator<PieDevice> CREATOR = new Creator<PieDevice>() {
    @Override
    public PieDevice createFromParcel(Parcel in) {
      return new PieDevice(in);
    }

    @Override
    public PieDevice[] newArray(int size) {
      return new PieDevice[size];
    }
  };

  private final String dsn;
  private final boolean privacyMode;
  private final String deviceType;
  private final CommsAudioExperience commsAudioExperience;

  /**
   * Defaults privacyMode to false for callers that do not supply it.
   */
  public PieDevice(String dsn, String deviceType, CommsAudioExperience commsAudioExperience) {
    this(dsn, deviceType, false, commsAudioExperience);
  }

  public PieDevice(String dsn, String deviceType, boolean privacyMode, CommsAudioExperience commsAudioExperience) {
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
   * @return the string representation of the PieDevice
   */
  @Override
  public String toString() {
    // Prints as (dsn=A,deviceType=B,privacyMode=false,commsAudioExperience=C), and null fields
    // appear as "null".
    return "(dsn=" + dsn + ",deviceType=" + deviceType + ",privacyMode=" + privacyMode
        + ",commsAudioExperience=" + commsAudioExperience + ")";
  }

  @Override
  public int describeContents() {
    // Zero means the parceled contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(dsn);
    dest.writeString(deviceType);
    // The boolean is stored as one byte, 1 for true and 0 for false.
    dest.writeByte(privacyMode ? (byte) 1 : (byte) 0);
    // The audio experience is written with Java serialization rather than field by field.
    dest.writeSerializable(commsAudioExperience);
  }

  protected PieDevice(Parcel in) {
    dsn = in.readString();
    deviceType = in.readString();
    // Any nonzero byte reads back as true, which matches the 1 or 0 written above.
    privacyMode = in.readByte() != 0;
    // The cast is needed because readSerializable returns a plain Serializable.
    commsAudioExperience = (CommsAudioExperience) in.readSerializable();
  }
}
