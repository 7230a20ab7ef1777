package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

import java.util.List;

/**
 * Both the answer of GetDocSubtitlesTree and a node of the tree it holds: the answer is the root,
 * whose children are the top-level entries. children is null when its key is absent.
 */
public class TableOfContentsItem extends BasicResults
{
    private String id;
    private String text;
    private String paraId;
    private boolean leaf;
    private List<TableOfContentsItem> children;

    public String getId()
    {
        return id;
    }

    public String getText()
    {
        return text;
    }

    public String getParaId()
    {
        return paraId;
    }

    public boolean isLeaf()
    {
        return leaf;
    }

    public List<TableOfContentsItem> getChildren()
    {
        return children;
    }
}
