/*
 * ORMLite-mapped row of the Abbreviation table, with a database-generated id and a getter/setter
 * pair for each column. Instances sort by megnevezes using the shared Hungarian collator from
 * LocaleManager, so sorting a list orders it by Hungarian alphabet rules. The deleted column is
 * stored as a nullable integer but is exposed as a boolean through the getDeleted/setDeleted pair.
 */
package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import hu.sytalin.jogtarmobil.bl.LocaleManager;

@DatabaseTable(tableName = "Abbreviation")
public class Abbreviation implements Comparable<Abbreviation> {

    /**
     * generatedId makes the database assign the key on insert, so new rows should leave it unset.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String megnevezes;

    @DatabaseField
    private String negy;

    @DatabaseField
    private int sor;

    @DatabaseField
    private int szam;

    @DatabaseField
    private String kiterj;

    /**
     * Nullable Integer, unlike sor and szam, so a row with no value reads back as null rather than
     * 0.
     */
    @DatabaseField
    private Integer ev;

    @DatabaseField
    private String docid;

    /**
     * Nullable Integer, so rows never written through setDeleted can hold null, which getDeleted
     * reads as not deleted.
     */
    @DatabaseField
    private Integer deleted;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMegnevezes() {
        return megnevezes;
    }

    public void setMegnevezes(String megnevezes) {
        this.megnevezes = megnevezes;
    }

    public String getNegy() {
        return negy;
    }

    public void setNegy(String negy) {
        this.negy = negy;
    }

    public int getSor() {
        return sor;
    }

    public void setSor(int sor) {
        this.sor = sor;
    }

    public int getSzam() {
        return szam;
    }

    public void setSzam(int szam) {
        this.szam = szam;
    }

    public String getKiterj() {
        return kiterj;
    }

    public void setKiterj(String kiterj) {
        this.kiterj = kiterj;
    }

    public Integer getEv() {
        return ev;
    }

    public void setEv(Integer ev) {
        this.ev = ev;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    /**
     * Any positive stored value counts as deleted; zero, a negative value or null does not.
     */
    public boolean getDeleted() {
        return deleted != null && deleted > 0;
    }

    /**
     * Writes only 1 or 0, never null, so getDeleted returns the same flag after a round trip.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted ? 1 : 0;
    }

    /**
     * Only megnevezes is compared, so two rows with different ids but the same name compare as 0
     * and fall together in a sorted set.
     */
    @Override
    public int compareTo(Abbreviation abbreviation) {
        return LocaleManager.getInstance().getHUNCollator().compare(megnevezes, abbreviation.getMegnevezes());
    }
}
