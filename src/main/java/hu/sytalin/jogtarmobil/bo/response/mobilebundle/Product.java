package hu.sytalin.jogtarmobil.bo.response.mobilebundle;

/**
 * Element type of Products.products; no member is read.
 */
public class Product {
}
