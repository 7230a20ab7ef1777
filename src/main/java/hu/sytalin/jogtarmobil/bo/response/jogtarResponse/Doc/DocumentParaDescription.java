/*
 * Maps the JSON keys para_id and para_desc onto a paragraph's number and text; an absent para_id
 * leaves paraId null.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc;

import com.google.gson.annotations.SerializedName;

public class DocumentParaDescription
{
    @SerializedName("para_id")
    private Integer paraId;

    @SerializedName("para_desc")
    private String paraDescription;

    public Integer getParaId()
    {
        return paraId;
    }

    public String getParaDescription()
    {
        return paraDescription;
    }
}
