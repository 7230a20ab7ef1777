package hu.sytalin.jogtarmobil.bo.response.exception;

/**
 * Checked exception with a message-only constructor and no other state.
 */
public class LoginException extends Exception
{
    public LoginException(String message)
    {
        super(message);
    }
}
