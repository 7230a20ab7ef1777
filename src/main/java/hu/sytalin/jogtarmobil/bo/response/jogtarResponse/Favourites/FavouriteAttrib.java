package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

/**
 * The "@attributes" of a favourite: kerhiv is the document id, content is "short - title" and info
 * the validity. dbno is null when absent.
 */
public class FavouriteAttrib
{
    private String kerhiv;
    private Integer dbno;
    private String content;
    private String info;

    public String getKerhiv()
    {
        return kerhiv;
    }

    public Integer getDbno()
    {
        return dbno;
    }

    public String getContent()
    {
        return content;
    }

    public String getInfo()
    {
        return info;
    }
}
