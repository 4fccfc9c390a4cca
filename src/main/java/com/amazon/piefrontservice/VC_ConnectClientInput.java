package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Mutable request holder; disablePrivacyMode and relationshipId have no getter or setter here, yet
 * still count in equals and hashCode.
 */
public class VC_ConnectClientInput implements ClientInput, ClientOutput
{
    /**
     * Seeds hashCode with the class name, so request types holding equal field values are unlikely
     * to share a hash.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_ConnectClientInput");

    /**
     * The attemptId
     */

    private String attemptId;

    /**
     * Get the current value of the attemptId
     * @return value of the attemptId
     */
    public String getAttemptId() { return this.attemptId; }

    /**
     * Set the value of the attemptId
     * @param attemptId the value to set
     */
    public void setAttemptId(final String attemptId)
    {
        this.attemptId = attemptId;
    }

    /**
     * The attemptNumber
     */

    private Integer attemptNumber;

    /**
     * Get the current value of the attemptNumber
     * @return value of the attemptNumber
     */
    public Integer getAttemptNumber() { return this.attemptNumber; }

    /**
     * Set the value of the attemptNumber
     * @param attemptNumber the value to set
     */
    public void setAttemptNumber(final Integer attemptNumber)
    {
        this.attemptNumber = attemptNumber;
    }

    /**
     * The device type of the client
     */

    private String deviceType;

    /**
     * Set the value of the deviceType
     * @param deviceType the value to set
     */
    public void setDeviceType(final String deviceType)
    {
        this.deviceType = deviceType;
    }

    /**
     * The disablePrivacyMode flag
     */

    private Boolean disablePrivacyMode;

    /**
     * The device serial number of the source device to connect to.
     */

    private String dsn;

    /**
     * Get the current value of the dsn
     * @return value of the dsn
     */
    public String getDsn() { return this.dsn; }

    /**
     * Set the value of the dsn
     * @param dsn the value to set
     */
    public void setDsn(final String dsn)
    {
        this.dsn = dsn;
    }

    /**
     * The relationshipId
     */

    private String relationshipId;

    /**
     * The client SDP offer.
     */

    private String sdpOffer;

    /**
     * Set the value of the sdpOffer
     * @param sdpOffer the value to set
     */
    public void setSdpOffer(final String sdpOffer)
    {
        this.sdpOffer = sdpOffer;
    }

    /**
     * Whether to wait for the source device to respond.
     */

    private Boolean waitForSourceResponse;

    /**
     * Set the value of the waitForSourceResponse
     * @param waitForSourceResponse the value to set
     */
    public void setWaitForSourceResponse(final Boolean waitForSourceResponse)
    {
        this.waitForSourceResponse = waitForSourceResponse;
    }

    /**
     * Get HashCode of object
     * @return hash code for object
     */
    @Override
    public int hashCode()
    {
        // Covers every field, so changing any of them while the object is a hash key makes it
        // unfindable.
        return Helper.hash(classNameHashCode, this.attemptId, this.attemptNumber, this.deviceType, this.disablePrivacyMode, this.dsn, this.relationshipId, this.sdpOffer, this.waitForSourceResponse);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_ConnectClientInput))
        {
            return false;
        }
        VC_ConnectClientInput target = (VC_ConnectClientInput)object;
        // Must compare exactly the fields hashed above, or equal objects could hash differently.
        return (true
         && Helper.equals(this.attemptId, target.attemptId) && Helper.equals(this.attemptNumber, target.attemptNumber) && Helper.equals(this.deviceType, target.deviceType) && Helper.equals(this.disablePrivacyMode, target.disablePrivacyMode) && Helper.equals(this.dsn, target.dsn) && Helper.equals(this.relationshipId, target.relationshipId) && Helper.equals(this.sdpOffer, target.sdpOffer) && Helper.equals(this.waitForSourceResponse, target.waitForSourceResponse)
        );
    }
}
