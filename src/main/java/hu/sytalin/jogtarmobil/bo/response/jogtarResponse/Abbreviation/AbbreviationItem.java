/*
 * Holds one abbreviation record; all seven fields are private, and only docid has a setter.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation;

public class AbbreviationItem
{
    private String megnevezes;
    private String negy;
    /**
     * Integer wrappers, so an absent value reads as null rather than zero, and unboxing it throws.
     */
    private Integer sor;
    private Integer szam;
    private String kiterj;
    private Integer ev;
    private String docid;

    public String getMegnevezes()
    {
        return megnevezes;
    }

    public String getNegy()
    {
        return negy;
    }

    public Integer getSor()
    {
        return sor;
    }

    public Integer getSzam()
    {
        return szam;
    }

    public String getKiterj()
    {
        return kiterj;
    }

    public Integer getEv()
    {
        return ev;
    }

    public String getDocid()
    {
        return docid;
    }

    /**
     * The only setter here, so docid is the one field that can be replaced after the object is
     * filled.
     */
    public void setDocid(String docid)
    {
        this.docid = docid;
    }
}
