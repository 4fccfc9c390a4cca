package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * isRetryableError returns a Boolean wrapper, so unboxing an unset value throws
 * NullPointerException; privacyModeReason has no getter but still counts in equals and hashCode.
 */
public class VC_GetRequestStatusOutput implements ClientInput, ClientOutput
{
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_GetRequestStatusOutput");

    /**
     * The deviceRequestResponseMessage
     */

    private String deviceRequestResponseMessage;

    /**
     * Get the current value of the deviceRequestResponseMessage
     * @return value of the deviceRequestResponseMessage
     */
    public String getDeviceRequestResponseMessage() { return this.deviceRequestResponseMessage; }

    /**
     * The privacyModeReason
     */
    private String privacyModeReason;

    /**
     * The retryableError
     */
    private Boolean retryableError;

    /**
     * Get the current value of the retryableError
     * @return value of the retryableError
     */
    public Boolean isRetryableError() { return this.retryableError; }

    /**
     * Get HashCode of object
     * @return hash code for object
     */
    @Override
    public int hashCode()
    {
        // Hashes the same three fields that equals compares.
        return Helper.hash(classNameHashCode, this.deviceRequestResponseMessage, this.privacyModeReason, this.retryableError);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_GetRequestStatusOutput))
        {
            return false;
        }
        VC_GetRequestStatusOutput target = (VC_GetRequestStatusOutput)object;
        return (true
         && Helper.equals(this.deviceRequestResponseMessage, target.deviceRequestResponseMessage) && Helper.equals(this.privacyModeReason, target.privacyModeReason) && Helper.equals(this.retryableError, target.retryableError)
        );
    }
}
