package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

/**
 * result is true when the user has an expired paid mobile product; false when the key is absent.
 */
public class ExpiredProductResult extends BasicResults
{
    private boolean result;

    public boolean getResult()
    {
        return result;
    }
}
