/*
 * Runs BaseDocumentManager.processHtml on one fixed paragraph and compares the whole rewritten
 * HTML for two user modes and for the keepImages and isNoPermission flags. Extending AppTestBase
 * points PrefManager and ApiService at the test backend, whose URL shows up in the rewritten image
 * source.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import hu.sytalin.jogtarmobil.AppTestBase;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;

/** The rewrite of the document HTML before it goes into the web view. */
public class BaseDocumentManagerTest extends AppTestBase {

    // A paragraph as the backend stand-in serves it, with a cross-reference, one to an unknown
    // document (empty database number), and a picture.
    private static final String HTML = "<div id=\"pr3id\" class=\"bekezdes\">Lásd "
            + "<a class=\"lido\" href=\"#\" data-href=\"LinkUgrik('A2200045.KR','2','1')\">2. §</a> és "
            + "<a class=\"lido\" href=\"#\" data-href=\"LinkUgrik('X9','5','')\">X</a>"
            + "<img src=\"get-doc-resource?id=5\"/></div>";

    @Test
    public void linksFollowThePermissionAndPicturesAreFetchedOrHidden() {
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_MOBILE);
        // With images kept and permission, each data-href LinkUgrik call becomes an onclick
        // sendLinkDataToApp with the same arguments, href turns to javascript:void(0), and the
        // relative get-doc-resource?id=5 becomes the backend URL with cmd=GetPic and the same id.
        assertEquals("<div id=\"pr3id\" class=\"bekezdes\">Lásd "
                + "<a class=\"lido\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp('A2200045.KR','2','1')\">2. §</a> és "
                + "<a class=\"lido\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp('X9','5','')\">X</a>"
                + "<img src=\"" + backend.url() + "?cmd=GetPic&id=5\"/></div>", process(true, false));

        // Without permission, links get the class lidoNoPerm, and an image that is not kept keeps
        // its source but gets the class isNotVisible.
        String hidden = "<div id=\"pr3id\" class=\"bekezdes\">Lásd "
                + "<a class=\"lidoNoPerm\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp('A2200045.KR','2','1')\">2. §</a> és "
                + "<a class=\"lidoNoPerm\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp('X9','5','')\">X</a>"
                + "<img class=\"isNotVisible\" src=\"get-doc-resource?id=5\"/></div>";
        assertEquals(hidden, process(false, true));

        // In this mode the no-permission form comes out even though isNoPermission is passed as
        // false below.
        PrefManager.getInstance().setUserMode(PrefManager.USER_MODE_NOSUB_REG);
        assertEquals(hidden, process(false, false));
    }

    /**
     * Builds a fresh item on each call, so one rewrite never feeds into the next; processHtml
     * takes the whole result and changes the item's HTML in place, which is read back afterwards.
     */
    private static String process(boolean keepImages, boolean isNoPermission) {
        DocumentItem item = new DocumentItem();
        item.setHtml(HTML);
        DocumentResult result = new DocumentResult();
        result.setResult(item);
        new BaseDocumentManager().processHtml(result, false, keepImages, isNoPermission);
        return item.getHtml();
    }
}
