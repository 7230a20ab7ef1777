/*
 * Holds one publisher record as five private fields, each exposed through a getter and none
 * through a setter.
 */
package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher;

public class PublisherItem
{
    private String megnevezes;
    private String negy;
    /**
     * An Integer, so an absent value reads as null, and unboxing it throws.
     */
    private Integer sor;
    private String kereso;
    private String kiterj;

    public String getKereso()
    {
        return kereso;
    }

    public String getKiterj()
    {
        return kiterj;
    }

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
}
