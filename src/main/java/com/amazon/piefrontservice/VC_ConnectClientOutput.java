package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Response holder with getters only; nothing in this class assigns its fields.
 */
public class VC_ConnectClientOutput implements ClientInput, ClientOutput
{
    /**
     * Class-name seed keeps this hash apart from other types with the same token values.
     */
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_ConnectClientOutput");

    /**
     * The requestToken
     */

    private String requestToken;

    /**
     * Get the current value of the requestToken
     * @return value of the requestToken
     */
    public String getRequestToken() { return this.requestToken; }

    /**
     * The sdpAnswer
     */

    private String sdpAnswer;

    /**
     * Get the current value of the sdpAnswer
     * @return value of the sdpAnswer
     */
    public String getSdpAnswer() { return this.sdpAnswer; }

    /**
     * The sessionToken
     */

    private String sessionToken;

    /**
     * Get the current value of the sessionToken
     * @return value of the sessionToken
     */
    public String getSessionToken() { return this.sessionToken; }

    /**
     * Get HashCode of object
     * @return hash code for object
     */
    @Override
    public int hashCode()
    {
        // Same three fields as equals, so equal responses hash equally.
        return Helper.hash(classNameHashCode, this.requestToken, this.sdpAnswer, this.sessionToken);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_ConnectClientOutput))
        {
            return false;
        }
        VC_ConnectClientOutput target = (VC_ConnectClientOutput)object;
        return (true
         && Helper.equals(this.requestToken, target.requestToken) && Helper.equals(this.sdpAnswer, target.sdpAnswer) && Helper.equals(this.sessionToken, target.sessionToken)
        );
    }
}
