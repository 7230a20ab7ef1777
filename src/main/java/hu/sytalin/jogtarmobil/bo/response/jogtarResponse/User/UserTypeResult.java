package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

/**
 * result is the user type, e.g. "freenotlogin" or "subscribedmobile".
 */
public class UserTypeResult extends BasicResults
{
    private String result;

    public String getResult()
    {
        return result;
    }
}
