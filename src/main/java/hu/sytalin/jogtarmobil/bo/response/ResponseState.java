/*
 * Fixed status strings that replies are compared against; BasicResponse reads OK and ERROR.
 */
package hu.sytalin.jogtarmobil.bo.response;

public class ResponseState
{
    public static final String STATE_OK = "OK";
    public static final String STATE_WAITING = "WAITING";
    public static final String STATE_WARNING = "WARNING";
    public static final String STATE_ERROR = "ERROR";
}
