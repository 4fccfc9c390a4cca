package com.amazon.android.uamp.communication;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Configuration parameters for a data channel.
 */
public class DataChannelConfig implements Parcelable {

    /**
     * Defaults the Builder starts from for any value it is not given.
     */
    private static final String DEFAULT_CHANNEL_NAME = "";
    private static final boolean DEFAULT_IS_ORDERED = true;
    private static final String DEFAULT_PROTOCOL = "";
    private static final int DEFAULT_ID = -1;

    /**
     * Required by Parcelable so the framework can rebuild instances and arrays of them from a
     * Parcel.
     */
    public static final Creator<DataChannelConfig> CREATOR = new Creator<DataChannelConfig>() {
        @Override
        public DataChannelConfig createFromParcel(Parcel in) {
            return new DataChannelConfig(in);
        }

        @Override
        public DataChannelConfig[] newArray(int size) {
            return new DataChannelConfig[size];
        }
    };

    /**
     * Name of the data channel.
     */
    private final String mChannelName;

    /**
     * Whether or not the data in the data channel should be ordered when sent.
     */
    private final boolean mIsOrdered;

    /**
     * Sub-protocol on the data channel.
     */
    private final String mProtocol;

    /**
     * ID of the data channel.
     */
    private final int mChannelId;

    /**
     * Only the Builder calls this, so callers go through Builder to get a config.
     */
    private DataChannelConfig(String channelName,
                              boolean isOrdered,
                              String protocol,
                              int channelId) {
        this.mChannelName = channelName;
        this.mIsOrdered = isOrdered;
        this.mProtocol = protocol;
        this.mChannelId = channelId;
    }

    /**
     * Must read fields in the order writeToParcel writes them: name, ordered flag, protocol, id.
     */
    protected DataChannelConfig(Parcel in) {
        mChannelName = in.readString();
        mIsOrdered = in.readByte() != 0;
        mProtocol = in.readString();
        mChannelId = in.readInt();
    }

    /**
     * Returns the name of the data channel.
     *
     * @return Channel name.
     */
    public String getChannelName() {
        return mChannelName;
    }

    /**
     * Returns a flag to indicate whether the data channel should send data in order.
     *
     * @return Value indicating whether the channel should send data in order.
     */
    public boolean isOrdered() {
        return mIsOrdered;
    }

    /**
     * Returns the sub-protocol of the data channel. If no sub-protocol is specified, this will
     * return an empty string.
     *
     * @return Sub-protocol of the channel.
     */
    public String getProtocol() {
        return mProtocol;
    }

    /**
     * Returns the id of the data channel.
     *
     * @return Id of the data channel.
     */
    public int getChannelId() {
        return mChannelId;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getChannelName());
        dest.writeInt(isOrdered() ? 1 : 0);
        dest.writeString(getProtocol());
        dest.writeInt(getChannelId());
    }

    @Override
    public String toString() {
        // Used for logging; lists all four fields in a single line.
        return String.format("{channelName: %s, isOrdered: %s, protocol: %s, channelId: %d}",
                mChannelName,
                mIsOrdered,
                mProtocol,
                mChannelId);
    }

    /**
     * Builder class for data channel parameters.
     */
    public final static class Builder {

        /**
         * Each field starts at its class default and changes only if its setter is called.
         */
        private String mChannelName = DEFAULT_CHANNEL_NAME;
        private boolean mIsOrdered = DEFAULT_IS_ORDERED;
        private String mProtocol = DEFAULT_PROTOCOL;
        private int mChannelId = DEFAULT_ID;

        /**
         * Sets the channel's name.
         *
         * @param channelName Name of the channel.
         * @return Builder instance.
         */
        public Builder channelName(String channelName) {
            this.mChannelName = channelName;
            return this;
        }

        /**
         * Sets flag indicating whether the channel should send messages in order.
         *
         * @param isOrdered {@code true} if the channel should guarantee in order delivery.
         * @return Builder instance.
         */
        public Builder isOrdered(boolean isOrdered) {
            this.mIsOrdered = isOrdered;
            return this;
        }

        /**
         * Builds a configuration using parameters passed to builder.
         *
         * @return The built configuration.
         */
        public DataChannelConfig build() {
            // Each call returns a new config, so one builder can produce several configs.
            return new DataChannelConfig(mChannelName,
                    mIsOrdered,
                    mProtocol,
                    mChannelId);
        }
    }
}
