package hu.sytalin.jogtarmobil.bo;

/**
 * One entry of the bundled postal code list; Gson fills it from the keys code and city. Two
 * entries are equal when their codes are, whatever the city, so a probe with an empty city finds
 * the stored one.
 */
public class PostalCode {

    private int code;
    private String city;

    public PostalCode(int code, String city) {
        this.code = code;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof PostalCode && ((PostalCode) o).code == code;
    }

    @Override
    public int hashCode() {
        return code;
    }
}
