/*
 * Checks that a Gson built with ArrayAdapterFactory reads JSON fields declared as lists whether
 * the answer holds an array, a lone object, null or nothing. The first test parses a favourites
 * answer that mixes all four forms across nested folders. The second writes a table of contents
 * with a plain Gson, as the app stores it offline, and reads it back with the factory-enabled
 * Gson. Both tests parse with the one Gson held in the field.
 */
package hu.sytalin.jogtarmobil.bl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.junit.Test;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FolderItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;

/** The app's Gson list handling, as ApiService and the offline table of contents set it up. */
public class ArrayAdapterTest {

    /**
     * A list field that meets a lone object needs this factory, because plain Gson expects an
     * array there.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();

    @Test
    public void favouriteListsReadAsListsWhetherLoneArrayOrMissing() {
        // In this answer the root "item" is a lone object and "folder" is an array of two: the
        // first has a two-element "item" array and a nested "folder" given as a lone object with
        // "item" null, and the second has only attributes.
        FolderItem root = gson.fromJson("{\"status\":\"OK\",\"result\":{"
                + "\"item\":{\"@attributes\":{\"kerhiv\":\"A2100007.TV\",\"dbno\":1}},"
                + "\"folder\":[{\"@attributes\":{\"id\":\"7\",\"content\":\"Önkormányzat\"},"
                + "\"item\":[{\"@attributes\":{\"kerhiv\":\"A2200045.KR\"}},{\"@attributes\":{\"kerhiv\":\"A2300012.TV\"}}],"
                + "\"folder\":{\"@attributes\":{\"id\":\"8\"},\"item\":null}},"
                + "{\"@attributes\":{\"id\":\"9\"}}]}}", FavouriteResults.class).getResult();

        // The lone root "item" comes back as a list of one.
        assertEquals(1, root.getFavourites().size());
        assertEquals("A2100007.TV", root.getFavourites().get(0).getAttributes().getKerhiv());
        assertEquals(2, root.getFolders().size());
        FolderItem folder = root.getFolders().get(0);
        assertEquals("Önkormányzat", folder.getAttributes().getContent());
        // Index 1 of the two-element array shows that array order is kept.
        assertEquals("A2300012.TV", folder.getFavourites().get(1).getAttributes().getKerhiv());
        // The nested "folder" was a lone object, so it is read as a list of one.
        FolderItem nested = folder.getFolders().get(0);
        assertEquals("8", nested.getAttributes().getId());
        // An explicit null stays null and does not become an empty list.
        assertNull(nested.getFavourites());
        // Missing keys also give null lists.
        assertNull(root.getFolders().get(1).getFavourites());
        assertNull(root.getFolders().get(1).getFolders());
    }

    @Test
    public void tableOfContentsWithLoneChildrenSurvivesTheOfflineRoundTrip() {
        // Both "children" levels are lone objects, and the innermost entry has no "children" key
        // at all.
        TableOfContentsItem toc = gson.fromJson("{\"children\":{\"text\":\"I. Fejezet\","
                + "\"children\":{\"text\":\"5. §\",\"paraId\":\"11\",\"leaf\":true}}}", TableOfContentsItem.class);

        // Stored as DownloadedDocumentDAO.saveTableOfContents does, read as TableOfContentsFragment does.
        String stored = new GsonBuilder().create().toJson(toc);
        // Both Gsons write the same JSON here, so it makes no difference which one stored the
        // contents.
        assertEquals(stored, gson.toJson(toc));
        // The stored form is read back with the factory, as the offline contents screen reads it.
        TableOfContentsItem read = gson.fromJson(stored, TableOfContentsItem.class);

        // Each lone object became a one-element list at both levels.
        TableOfContentsItem leaf = read.getChildren().get(0).getChildren().get(0);
        assertEquals("5. §", leaf.getText());
        assertEquals("11", leaf.getParaId());
        // The leaf had no "children" key, so its list is null.
        assertNull(leaf.getChildren());
    }
}
