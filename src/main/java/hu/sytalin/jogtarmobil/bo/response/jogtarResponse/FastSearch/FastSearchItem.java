package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch;

import android.text.Spanned;

/**
 * type is "doc", "hint" or "search". The two titles are built on the client from text and are
 * transient, so Gson neither reads nor writes them.
 */
public class FastSearchItem
{
    private String type;
    private String text;
    private String docId;
    private String search;

    private transient Spanned fullTitle;
    private transient Spanned shortTitle;

    public String getType()
    {
        return type;
    }

    public String getText()
    {
        return text;
    }

    public String getDocId()
    {
        return docId;
    }

    public String getSearch()
    {
        return search;
    }

    public Spanned getFullTitle()
    {
        return fullTitle;
    }

    public void setFullTitle(Spanned fullTitle)
    {
        this.fullTitle = fullTitle;
    }

    public Spanned getShortTitle()
    {
        return shortTitle;
    }

    public void setShortTitle(Spanned shortTitle)
    {
        this.shortTitle = shortTitle;
    }
}
