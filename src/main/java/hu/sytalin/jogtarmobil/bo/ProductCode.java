/*
 * String constants for product codes in web and IAP variants, plus a separate four-digit license
 * code; the class holds no state and nothing here checks or maps these values.
 */
package hu.sytalin.jogtarmobil.bo;

public class ProductCode {
    public static final String LOGIN = "DOCULEXLOGIN-NG";
    public static final String TRIAL = "DOCULEXPROBA-NG";

    public static final String ONE_MONTH_WEB = "DOCULEXEVES-NG";
    public static final String ONE_YEAR_WEB = "DOCULEXHAVI-NG";

    public static final String ONE_MONTH_IAP = "DOCULEXIAPH-NG";
    public static final String ONE_YEAR_IAP = "DOCULEXIAPE-NG";

    public static final String DOCULEX_FUNCTIONAL_LICENSE = "0758";
}
