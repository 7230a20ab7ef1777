package hu.sytalin.jogtarmobil.bo.response.mobilebundle;

import hu.sytalin.jogtarmobil.bo.response.BasicResponse;

import java.util.List;

/**
 * A bundle által visszaadott termékek
 */
public class Products extends BasicResponse {

    /**
     * Has no initializer, so it stays null unless the response fills it in.
     */
    public List<Product> products;
}
