/*
 * Wraps the user's address data from the bundle as a string map and reads its fields with an
 * empty-string fallback. A value that is null, empty, or the text "null" or "false" counts as
 * absent. isValid needs all three bill fields present, while each getter returns "" for an absent
 * field instead of failing.
 */
package hu.sytalin.jogtarmobil.bo.response.mobilebundle;

import hu.sytalin.jogtarmobil.bo.response.BasicResponse;

import java.util.HashMap;

/**
 * A bundle által visszaadott felhasználó adatok
 */
public class UserAddress extends BasicResponse {

    /**
     * The result.
     */
    public HashMap<String, String> result;

    public UserAddress(HashMap<String, String> result) {
        this.result = result;
    }

    /**
     * The three bill keys start as "", so isValid is false and the getters return "" until real
     * data replaces the map.
     */
    public UserAddress() {
        result = new HashMap<>();
        result.put("billCity", "");
        result.put("billStreet", "");
        result.put("billZip", "");
    }

    public boolean isValid() {
        return (!isParameterBad(result.get("billCity")) &&
                !isParameterBad(result.get("billStreet")) &&
                !isParameterBad(result.get("billZip")));
    }

    private boolean isParameterBad(String param) {
        // For example, a tel value of "false" or "null" makes getTel return "", the same as a
        // missing key.
        return param == null || param.length() == 0 || param.equals("null") || param.equals("false");
    }

    /**
     * Gets the phone (telephone) number.
     */
    public String getTel() {
        if (!isParameterBad(result.get("tel")))
            return result.get("tel");
        else
            return "";
    }

    /**
     * Gets the postal code.
     */
    public String getPostalCode() {
        if (!isParameterBad(result.get("billZip")))
            return result.get("billZip");
        else
            return "";
    }

    /**
     * Gets the city.
     */
    public String getCity() {
        if (!isParameterBad(result.get("billCity")))
            return result.get("billCity");
        else
            return "";
    }

    /**
     * Gets the address.
     */
    public String getAddress() {
        if (!isParameterBad(result.get("billStreet")))
            return result.get("billStreet");
        else
            return "";
    }
}
