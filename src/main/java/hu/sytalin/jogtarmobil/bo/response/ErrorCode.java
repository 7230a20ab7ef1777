/*
 * One error entry: a code string plus a message, with a constant for the expired-token code.
 */
package hu.sytalin.jogtarmobil.bo.response;

public class ErrorCode
{
    public static final String CODE_TOKEN_EXPIRED = "TE1";

    public String code;
    public String messageHU;
}
