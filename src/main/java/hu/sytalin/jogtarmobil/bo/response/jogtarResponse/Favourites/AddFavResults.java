package hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;

/**
 * Only the status and auth checks inherited from BasicResults are read.
 */
public class AddFavResults extends BasicResults
{
}
