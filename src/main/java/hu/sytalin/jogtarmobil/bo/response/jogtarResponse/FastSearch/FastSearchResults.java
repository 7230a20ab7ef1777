/*
 * Pairs the inherited status, message and error-code fields with a single FastSearchResult
 * payload.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class FastSearchResults extends BasicResults
{
    private FastSearchResult result;

    public FastSearchResult getResult()
    {
        return result;
    }

    public void setResult(FastSearchResult result)
    {
        this.result = result;
    }
}
