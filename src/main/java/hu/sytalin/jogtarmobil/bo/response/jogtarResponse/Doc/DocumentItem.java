package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc;

import java.util.List;
import java.util.TreeMap;

/**
 * The result of GetDoc: one window of the document's HTML between the paragraph ids firstid and
 * lastid, with its titles, validity (info) and time states (code to label).
 */
public class DocumentItem
{
    private String html;
    private Integer firstid;
    private Integer lastid;
    private String title;
    private String subtitle;
    private String info;
    private TreeMap<String, String> timestates;
    private String selectedTimeState;
    /**
     * Kept as a string; it is only copied to the downloaded document.
     */
    private String tableOfContents;
    private List<DocumentParaDescription> paradescriptions;

    public String getHtml()
    {
        return html;
    }

    public void setHtml(String html)
    {
        this.html = html;
    }

    public Integer getFirstid()
    {
        return firstid;
    }

    public Integer getLastid()
    {
        return lastid;
    }

    public String getTitle()
    {
        return title;
    }

    public String getSubtitle()
    {
        return subtitle;
    }

    public String getInfo()
    {
        return info;
    }

    public TreeMap<String, String> getTimestates()
    {
        return timestates;
    }

    public String getSelectedTimeState()
    {
        return selectedTimeState;
    }

    public String getTableOfContents()
    {
        return tableOfContents;
    }

    public List<DocumentParaDescription> getParadescriptions()
    {
        return paradescriptions;
    }
}
