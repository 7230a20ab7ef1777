/*
 * Holds the token answer from the bundle: message, status, error code and token, with success
 * defined by the status field alone.
 */
package hu.sytalin.jogtarmobil.bo.response.mobilebundle;

import com.google.gson.annotations.SerializedName;

/**
 * A bundle által visszaadott token
 */
public class Token {

    public String message;
    @SerializedName("status")
    public String status;
    public String errorcode;
    public String token;

    /**
     * A null status counts as failure, and the check is case-sensitive, so only exactly "OK"
     * succeeds.
     */
    public final boolean isSuccessful() {
        return status != null && status.equals("OK");
    }
}
