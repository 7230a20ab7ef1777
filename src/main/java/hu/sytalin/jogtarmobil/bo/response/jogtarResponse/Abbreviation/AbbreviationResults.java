/*
 * Pairs the shared status, message and error-code fields of BasicResults with a single
 * AbbreviationResult payload.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class AbbreviationResults extends BasicResults
{
    private AbbreviationResult result;

    public AbbreviationResult getResult()
    {
        return result;
    }

    public void setResult(AbbreviationResult result)
    {
        this.result = result;
    }
}
