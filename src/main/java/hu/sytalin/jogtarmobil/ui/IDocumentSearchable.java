package hu.sytalin.jogtarmobil.ui;

/**
 * Searchable that also offers text and fast search on documents.
 */
public interface IDocumentSearchable extends ISearchable {

    /**
     * Searches on the text of documents with the given query param.
     */
    void textSearch(String query);

    /**
     * Runs a fast search with the given query param.
     */
    void fastSearch(String query);
}
