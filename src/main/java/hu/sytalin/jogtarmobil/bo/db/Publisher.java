/*
 * ORMLite-mapped row of the Publisher table, with a database-generated id, getter/setter pairs for
 * its text columns and an int sor. Like Abbreviation, it orders itself by megnevezes through
 * LocaleManager's Hungarian collator. Other columns such as kereso and sor play no part in that
 * ordering.
 */
package hu.sytalin.jogtarmobil.bo.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import hu.sytalin.jogtarmobil.bl.LocaleManager;

@DatabaseTable(tableName = "Publisher")
public class Publisher implements Comparable<Publisher> {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String kereso;

    @DatabaseField
    private String megnevezes;

    @DatabaseField
    private String negy;

    @DatabaseField
    private String kiterj;

    @DatabaseField
    private int sor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKereso() {
        return kereso;
    }

    public void setKereso(String kereso) {
        this.kereso = kereso;
    }

    public String getKiterj() {
        return kiterj;
    }

    public void setKiterj(String kiterj) {
        this.kiterj = kiterj;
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

    /**
     * Two publishers with the same megnevezes compare as 0 even when their ids differ, so a
     * TreeSet of Publisher keeps only one of them.
     */
    @Override
    public int compareTo(Publisher publisher) {
        return LocaleManager.getInstance().getHUNCollator().compare(megnevezes, publisher.getMegnevezes());
    }
}
