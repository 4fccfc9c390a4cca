/*
 * Lists the outcomes an endpoint-state operation can report and converts a result string into one
 * of them without throwing.
 */
package amazon.speech.simclient.endpointstate;

import amazon.speech.util.DebugUtil;
import amazon.speech.util.Log;

public enum StateResult
{
    SUCCESS,
    ALEXA_DISCONNECTED,
    INTERNAL_ERROR,
    TIMEOUT,
    INVALID_EVENT,
    UNKNOWN_ERROR,
    NOT_SUPPORTED;

    private static final String TAG = DebugUtil.getTag(DebugUtil.Module.SIM, StateResult.class);

    /**
     * Matches the exact constant name; a null, unknown or differently cased string is logged and
     * mapped to UNKNOWN_ERROR. For example "TIMEOUT" gives TIMEOUT, while "timeout" gives
     * UNKNOWN_ERROR.
     */
    static public StateResult safeValueOf(String result)
    {
        StateResult ret = UNKNOWN_ERROR;
        try
        {
            ret = StateResult.valueOf(result);
        }
        catch(Exception ex)
        {
            Log.e(TAG, "Exception converting to enum for result: " + result, ex);
        }
        return ret;
    }
}
