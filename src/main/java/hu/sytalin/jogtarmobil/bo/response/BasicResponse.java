/*
 * Wraps a reply whose status and error list come from JSON via Gson, and derives two flags from
 * them: success, and token expiry among the reported errors.
 */
package hu.sytalin.jogtarmobil.bo.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BasicResponse
{
    public List<ErrorCode> errors;
    @SerializedName("status")
    public String status;

    public boolean isSuccessful()
    {
        // Only an exact "OK" counts as success; a null status or any other state, such as WARNING,
        // gives false.
        return status != null && status.equals(ResponseState.STATE_OK);
    }

    public boolean isTokenExpired()
    {
        // Both the status and the error list must be present and the status must be ERROR before
        // the list is scanned; the first error carrying the expired-token code returns true.
        if (status != null && errors != null && status.equals(ResponseState.STATE_ERROR))
        {
            for (ErrorCode error : errors)
            {
                if (error.code.equals(ErrorCode.CODE_TOKEN_EXPIRED))
                {
                    return  true;
                }
            }
        }
        return false;
    }

}
