/*
 * Empty interface with no methods; implementing it adds no behaviour and only marks a type.
 */
package hu.sytalin.jogtarmobil.bo.db;

public interface IFavourite {
}
