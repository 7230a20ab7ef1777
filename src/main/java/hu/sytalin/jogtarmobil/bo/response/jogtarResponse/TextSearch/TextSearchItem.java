/*
 * Holds one text search hit; docid, dbnum, timestate and info have setters, while the title fields
 * are only read.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch;

public class TextSearchItem
{
    private String docid;
    /**
     * Integer rather than int, so a hit without this value leaves it null.
     */
    private Integer dbnum;
    private String azcim; //azonosito
    private String jszcim; //rovid
    private String fokib;
    private String hatki;
    /**
     * Plain string with no parsing; its content passes through unchanged.
     */
    private String timestate;
    private String info;

    public String getAzcim()
    {
        return azcim;
    }

    public String getJszcim()
    {
        return jszcim;
    }

    public String getDocid()
    {
        return docid;
    }

    public void setDocid(String docid)
    {
        this.docid = docid;
    }

    public Integer getDbnum()
    {
        return dbnum;
    }

    public void setDbnum(Integer dbnum)
    {
        this.dbnum = dbnum;
    }

    public String getTimestate()
    {
        return timestate;
    }

    /**
     * The four setters let a caller overwrite these fields after the object is filled in.
     */
    public void setTimestate(String timestate)
    {
        this.timestate = timestate;
    }

    public String getInfo()
    {
        return info;
    }

    public void setInfo(String info)
    {
        this.info = info;
    }
}
