/*
 * Pairs the inherited status, message and error-code fields with a single TextSearchResult
 * payload.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class TextSearchResults extends BasicResults
{
    private TextSearchResult result;

    public TextSearchResult getResult()
    {
        return result;
    }

    public void setResult(TextSearchResult result)
    {
        this.result = result;
    }
}
