package hu.sytalin.jogtarmobil.bo.response.exception;

/**
 * Checked exception, so callers must catch or declare it; it keeps only its message.
 */
public class CantFindParagraphException extends Exception
{
    public CantFindParagraphException(String message)
    {
        super(message);
    }
}
