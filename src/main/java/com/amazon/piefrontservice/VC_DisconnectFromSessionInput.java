package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * The guest field has neither getter nor setter here, but it still takes part in equals and
 * hashCode.
 */
public class VC_DisconnectFromSessionInput implements ClientInput, ClientOutput
{
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_DisconnectFromSessionInput");

    /**
     * The client id
     */

    private String clientId;

    /**
     * Set the value of the clientId
     * @param clientId the value to set
     */
    public void setClientId(final String clientId)
    {
        this.clientId = clientId;
    }

    /**
     * The guest
     */

    private Boolean guest;

    /**
     * The requestToken
     */

    private String requestToken;

    /**
     * Set the value of the requestToken
     * @param requestToken the value to set
     */
    public void setRequestToken(final String requestToken)
    {
        this.requestToken = requestToken;
    }

    /**
     * Get HashCode of object
     * @return hash code for object
     */
    @Override
    public int hashCode()
    {
        // Hashes the same fields that equals compares, keeping the two consistent.
        return Helper.hash(classNameHashCode, this.clientId, this.guest, this.requestToken);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_DisconnectFromSessionInput))
        {
            return false;
        }
        VC_DisconnectFromSessionInput target = (VC_DisconnectFromSessionInput)object;
        return (true
         && Helper.equals(this.clientId, target.clientId) && Helper.equals(this.guest, target.guest) && Helper.equals(this.requestToken, target.requestToken)
        );
    }
}
