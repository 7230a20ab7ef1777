/*
 * Adds a DocumentItem payload, three integer lists and a paragraph_found number to the shared
 * result fields. Four checks each compare the inherited errorcode with one fixed code and return
 * false when it is null. Because NJ1, PA1, DOE and DOL differ from each other and from the TOU and
 * TE1 codes in isAuthError, any one errorcode makes at most one of these six checks true.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc;

import com.google.gson.annotations.SerializedName;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

import java.util.List;

public class DocumentResult extends BasicResults
{
    private DocumentItem result;
    /**
     * These three lists have no SerializedName, so they bind to JSON keys spelled exactly like the
     * field names, underscores included; each is null when its key is missing.
     */
    private List<Integer> highlight_ladder;
    private List<Integer> modifyingparagraphs_ladder;
    private List<Integer> modifiedparagraphs_ladder;

    @SerializedName("paragraph_found")
    private Integer paragraphFound;

    public boolean isPermissionError()
    {
        // Same null-guarded comparison as the three checks below, each against its own code.
        return errorcode != null ? errorcode.equals("NJ1") : false;
    }

    public boolean isParaCantFindError()
    {
        return errorcode != null ? errorcode.equals("PA1") : false;
    }

    public boolean isShowError()
    {
        return errorcode != null ? errorcode.equals("DOE") : false;
    }

    public boolean isNeedToLoginError()
    {
        return errorcode != null ? errorcode.equals("DOL") : false;
    }

    public List<Integer> getModifiedparagraphs_ladder()
    {
        return modifiedparagraphs_ladder;
    }

    public List<Integer> getModifyingparagraphs_ladder()
    {
        return modifyingparagraphs_ladder;
    }

    public List<Integer> getHighlight_ladder()
    {
        return highlight_ladder;
    }

    public DocumentItem getResult()
    {
        return result;
    }

    public void setResult(DocumentItem result)
    {
        this.result = result;
    }

    public Integer getParagraphFound()
    {
        return paragraphFound;
    }
}
