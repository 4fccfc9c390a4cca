package com.amazon.knight.ecs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Represents the timeout policy.
 */
public class TimeoutPolicy implements Parcelable {

    /**
     * Always zero or more, because the constructor turns any negative input into
     * Integer.MAX_VALUE.
     */
    private final int mTimeoutSeconds;
    private final int mFlags;
    /**
     * Decimal string form of an int task id; null unless the package-private constructor set it,
     * so hasTaskId is false for instances built through the public constructor.
     */
    private String mTaskId;

    // Default values
    // Default timeout is 30 seconds, with empty flags
    public static final Builder SHORT_BUILDER = new Builder().setTimeout(30).setFlags(0);
    // Long timeout is practically "for what ever it takes". Long type is also persistent
    public static final Builder LONG_BUILDER = new Builder().setTimeout(Integer.MAX_VALUE).setFlags(1);
    // Transient type has a small timeout (10 seconds)
    public static final Builder TRANSIENT_BUILDER = new Builder().setTimeout(10).setFlags(4);

    public static final TimeoutPolicy SHORT = SHORT_BUILDER.build();
    public static final TimeoutPolicy LONG = LONG_BUILDER.build();
    public static final TimeoutPolicy TRANSIENT = TRANSIENT_BUILDER.build();

    /**
     * Same instance as SHORT, so a reference comparison against either one matches.
     */
    public static final TimeoutPolicy DEFAULT = SHORT;

    /**
     * Creates a new instance of TimeOutPolicy. A negative timeout means no timeout.
     *
     * @param timeoutSeconds The timeout duration of this message.
     * @param flags The corresponding flags.
     */
    public TimeoutPolicy(int timeoutSeconds, int flags) {
        // A negative value means no timeout and is stored as Integer.MAX_VALUE. For example, -1
        // becomes 2147483647, the same value LONG uses.
        if (timeoutSeconds < 0) {
            mTimeoutSeconds = Integer.MAX_VALUE;
        } else {
            mTimeoutSeconds = timeoutSeconds;
        }
        mFlags = flags;
    }

    /**
     * Creates a new instance of TimeOutPolicy. Internal usage only.
     *
     * @param timeoutSeconds The timeout duration of this message.
     * @param flags The corresponding flags.
     * @param taskId TaskId of this message.
     */
    TimeoutPolicy(int timeoutSeconds, int flags, int taskId) {
        this(timeoutSeconds, flags);
        mTaskId = Integer.toString(taskId);
    }

    public int getTimeoutSeconds() {
        return mTimeoutSeconds;
    }

    /**
     * True if any bit of mask is set, not all of them. For example, isFlag(0x5) is true for
     * TRANSIENT, whose flags are 4.
     */
    public boolean isFlag(int mask) {
        return (mFlags & mask) != 0;
    }

    public boolean hasTaskId() {
        return !isEmpty(mTaskId);
    }

    /**
     * Bit 0x0001 marks persistence; of the defaults only LONG sets it.
     */
    public boolean isPersistent() {
        return isFlag(0x0001);
    }

    @Override
    public String toString () {
        String str = "TimeoutPolicy<";
        str += String.format("%ds,flags=%d,persistent=%s", mTimeoutSeconds, mFlags, isPersistent() ? "yes" : "no");

        if (hasTaskId()) {
            str += String.format(",taskId=%s>", mTaskId);
        } else {
            str += ">";
        }

        return str;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match createFromParcel exactly: timeout, persistent byte, flags,
        // then task id.
        dest.writeInt(mTimeoutSeconds);
        dest.writeByte((byte) (isPersistent()?1:0));
        dest.writeInt(mFlags);
        dest.writeString(mTaskId);
    }

    public static final Parcelable.Creator<TimeoutPolicy> CREATOR = new Parcelable.Creator<TimeoutPolicy>() {
        public TimeoutPolicy createFromParcel(Parcel in) {
            int timeout = in.readInt();
            boolean persistent = in.readByte() != 0;
            int flags = in.readInt();
            // Persistence travels both as its own byte and inside the flags, so the byte is ORed
            // back in.
            if (persistent) {
                flags |= 0x0001;
            }
            String taskId = in.readString();
            // Parses the decimal string written from the int task id; a non-numeric string throws
            // NumberFormatException.
            if (!isEmpty(taskId)) {
                int t = Integer.parseInt(taskId);
                return new TimeoutPolicy(timeout, flags, t);
            } else {
                return new TimeoutPolicy(timeout, flags);
            }
        }

        public TimeoutPolicy[] newArray(int size) {
            return new TimeoutPolicy[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builder to create a TimeoutPolicy. Mostly used to create the default instances.
     */
    public static class Builder {
        /**
         * These defaults equal SHORT: 30 seconds and no flags.
         */
        private int mTimeout = 30;
        private int mFlags = 0;

        /**
         * Sets the timeout in seconds.
         * @param timeoutInSeconds The desired timeout in seconds
         * @return This builder, to allow chaining.
         */
        public Builder setTimeout(int timeoutInSeconds) {
            mTimeout = timeoutInSeconds;
            return this;
        }

        /**
         * Set the flag of this policy.
         * @param flags The desired flag.
         * @return This builder, to allow chaining.
         */
        public Builder setFlags(int flags) {
            mFlags = flags;
            return this;
        }

        /**
         * Creates the timeout policy based on the values given, or already given through this
         * builder.
         * @return This newly construct policy object.
         */
        public TimeoutPolicy build() {
            return new TimeoutPolicy(mTimeout, mFlags);
        }
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
