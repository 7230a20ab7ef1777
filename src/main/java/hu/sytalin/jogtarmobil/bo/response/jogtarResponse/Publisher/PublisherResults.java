/*
 * Pairs the inherited status and error fields with a single PublisherResult payload.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

public class PublisherResults extends BasicResults
{
    private PublisherResult result;

    public PublisherResult getResult()
    {
        return result;
    }

    public void setResult(PublisherResult result)
    {
        this.result = result;
    }
}
