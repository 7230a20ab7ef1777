package hu.sytalin.jogtarmobil.ui;

/**
 * This is interface contains the subscription logic to Download document.
 */
public interface IDocumentDownloadSubscriber {

    /**
     * Implementers start and keep the document download subscription.
     */
    void subscribeToDocumentDownload();
}
