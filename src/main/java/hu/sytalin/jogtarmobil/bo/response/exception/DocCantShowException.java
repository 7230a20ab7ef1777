package hu.sytalin.jogtarmobil.bo.response.exception;

/**
 * Checked exception holding only the message it is given, with no extra fields.
 */
public class DocCantShowException extends Exception
{
    public DocCantShowException(String message)
    {
        super(message);
    }
}
