package hu.sytalin.jogtarmobil.ui;

/**
 * This interface connects the TOC child fragments with their parents.
 */

public interface ITableOfContentContainerActivity {

    /**
     * Hides the TOC fragment if its shown.
     */
    void hideToc();

    /**
     * Shows the paragraph of the selected Toc item.
     */
    void paragraphSelected(String headCode);

}
