package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

/**
 * The "@attributes" of a folder: the server folder id and the folder name.
 */
public class FolderAttrib
{
    private String id;
    private String content;

    public String getId()
    {
        return id;
    }

    public String getContent()
    {
        return content;
    }
}
