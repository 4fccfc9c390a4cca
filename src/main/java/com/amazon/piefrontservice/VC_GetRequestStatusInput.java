package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Only requestToken can be set here; guest stays unassigned by this class.
 */
public class VC_GetRequestStatusInput implements ClientInput, ClientOutput
{
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_GetRequestStatusInput");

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
        // The guest field counts in the hash even though this class never assigns it.
        return Helper.hash(classNameHashCode, this.guest, this.requestToken);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_GetRequestStatusInput))
        {
            return false;
        }
        VC_GetRequestStatusInput target = (VC_GetRequestStatusInput)object;
        return (true
         && Helper.equals(this.guest, target.guest) && Helper.equals(this.requestToken, target.requestToken)
        );
    }
}
