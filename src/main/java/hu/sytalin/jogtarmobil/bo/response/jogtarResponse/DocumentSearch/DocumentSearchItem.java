/*
 * Holds one document search hit; only docid and dbnum have setters.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch;

public class DocumentSearchItem
{
    private String docid;
    /**
     * An Integer, so a missing value stays null instead of zero.
     */
    private Integer dbnum;
    private String azcim; //azonosito
    private String jszcim; //rovid
    private String fokib;
    private String validity;
    private String hatki;
    private String info;

    public String getAzcim()
    {
        return azcim;
    }

    public String getDocid()
    {
        return docid;
    }

    public void setDocid(String docid)
    {
        this.docid = docid;
    }

    public String getJszcim()
    {
        return jszcim;
    }

    public String getValidity()
    {
        return validity;
    }

    public String getInfo()
    {
        return info;
    }

    public Integer getDbnum()
    {
        return dbnum;
    }

    /**
     * Together with setDocid, the only way to change a hit after it is filled in.
     */
    public void setDbnum(Integer dbnum)
    {
        this.dbnum = dbnum;
    }
}
