/*
 * Pairs the shared status and error fields with a single DocumentSearchResult payload.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class DocumentSearchResults extends BasicResults
{
    private DocumentSearchResult result;

    public DocumentSearchResult getResult()
    {
        return result;
    }

    public void setResult(DocumentSearchResult result)
    {
        this.result = result;
    }
}
