package com.amazon.piefrontservice;

import com.amazon.CoralAndroidClient.ClientBase.ClientInput;
import com.amazon.CoralAndroidClient.ClientBase.ClientOutput;
import com.amazon.CoralAndroidClient.ClientBase.Helper;

/**
 * Single-field response; sessionStatus is read-only from this class.
 */
public class VC_DisconnectFromSessionOutput implements ClientInput, ClientOutput
{
    private static final int classNameHashCode = Helper.hash("com.amazon.piefrontservice.VC_DisconnectFromSessionOutput");

    /**
     * The sessionStatus
     */

    private String sessionStatus;

    /**
     * Get the current value of the sessionStatus
     * @return value of the sessionStatus
     */
    public String getSessionStatus() { return this.sessionStatus; }

    /**
     * Get HashCode of object
     * @return hash code for object
     */
    @Override
    public int hashCode()
    {
        // One field plus the class-name seed, so the hash changes only when sessionStatus changes.
        return Helper.hash(classNameHashCode, this.sessionStatus);
    }

    /**
     * Compare
     * @return true if equal, false otherwise
     */
    @Override
    public boolean equals(Object object)
    {
        // A null argument fails this check, while subclasses pass it.
        if (!(object instanceof VC_DisconnectFromSessionOutput))
        {
            return false;
        }
        VC_DisconnectFromSessionOutput target = (VC_DisconnectFromSessionOutput)object;
        return (true
         && Helper.equals(this.sessionStatus, target.sessionStatus)
        );
    }
}
