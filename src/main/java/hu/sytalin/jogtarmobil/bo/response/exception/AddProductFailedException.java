package hu.sytalin.jogtarmobil.bo.response.exception;

/**
 * Checked exception carrying the first error code and Hungarian message of a failed AddProducts
 * answer; both are empty strings when the answer held no error.
 */
public class AddProductFailedException extends Exception
{
    private final String errorCode;
    private final String errorMessage;

    public AddProductFailedException(String errorCode, String errorMessage)
    {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
