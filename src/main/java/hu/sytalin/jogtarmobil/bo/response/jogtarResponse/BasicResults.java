/*
 * Base for the result replies: holds status, message and error code, and reports success and
 * authentication errors from them.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse;

public class BasicResults
{
    private String message;
    private String status;
    /**
     * Protected so subclasses such as DocumentResult can test further codes against it.
     */
    protected String errorcode;
    private long reqestTimestamp;

    public boolean isSuccessful()
    {
        // Uses the literal "OK", the same text as ResponseState.STATE_OK; a null status gives
        // false.
        return status != null && status.equals("OK");
    }

    public String getMessage()
    {
        return message;
    }

    public boolean isAuthError()
    {
        // True for TOU or TE1, where TE1 matches ErrorCode.CODE_TOKEN_EXPIRED; a null errorcode
        // gives false.
        return errorcode != null && (errorcode.equals("TOU") || errorcode.equals("TE1"));
    }

    public BasicResults()
    {
    }

    public long getRequestTimestamp()
    {
        return reqestTimestamp;
    }

    public void setRequestTimestamp(long requestTimestamp)
    {
        this.reqestTimestamp = requestTimestamp;
    }
}
