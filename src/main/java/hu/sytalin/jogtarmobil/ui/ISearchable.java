package hu.sytalin.jogtarmobil.ui;

/**
 * This interface contains the logic of the searchable fragments.
 */
public interface ISearchable {

    /**
     * This method starts a search with the query param.
     */
    void search(String query);

    /**
     * This method returns the fragment's search hint.
     */
    String getSearchHint();
}
