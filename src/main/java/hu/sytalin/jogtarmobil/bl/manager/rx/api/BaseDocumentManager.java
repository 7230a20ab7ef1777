/*
 * Rewrites a downloaded document's HTML before it is shown or stored. Cross-document links and
 * footnote links become javascript calls into the app, images are either pointed at the API or
 * hidden, and the result may be escaped for use inside a script string. processHtml runs these
 * steps in a fixed order on the DocumentItem inside a DocumentResult and replaces its HTML in
 * place. Subclasses fill the shared cache field with their download Observable.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.PermissionManager;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

import rx.Observable;

public class BaseDocumentManager {

    protected Observable<DocumentResult> cache;

    public void invalidate() {
        cache = null;
    }

    public Observable<DocumentResult> getResults() {
        return cache;
    }

    /**
     * Splits the HTML with a lookahead, so each part after the first begins with a LinkUgrik
     * anchor and the anchor text is kept. In each part, the opening tag up to the first '>' is
     * replaced by an onclick anchor whose three arguments are the first three quoted values in the
     * tag, quotes included; any that are missing become empty strings. For example, a tag ending
     * in LinkUgrik('12','ab','')"> gives sendLinkDataToApp('12','ab','').
     */
    private void changeDocLinkInHtmlCode(DocumentResult result, boolean isNoPermission) {
        DocumentItem doc = result.getResult();

        if (doc.getHtml() != null) {
            // Matches either an empty quoted pair or a single-quoted run with no commas or angle
            // brackets, so each argument of the original call is found on its own.
            Pattern pattern = Pattern.compile("''|'[^,<>]+'");
            String regex = String.format("(?=%1$s)", "<a class=\"lido\" href=\"#\" data-href=\"LinkUgrik\\('");
            String[] parts = doc.getHtml().split(regex);

            if (parts.length == 1) {
                return;
            }

            // From here until the rebuilt string is set, the document holds no HTML. If an
            // exception is thrown in the loop, it stays null.
            doc.setHtml(null);

            List<String> partsList = new ArrayList<String>();
            partsList.add(parts[0]);

            for (int i = 1; i < parts.length; i++) {

                int linkEnd = parts[i].indexOf(">", 0) + 1;

                String linkPart = parts[i].substring(0, linkEnd);
                String tailPart = parts[i].substring(linkEnd);

                Matcher matcher = pattern.matcher(linkPart);

                String param1 = "", param2 = "", param3 = "";
                if (matcher.find()) {
                    param1 = matcher.group();
                }
                if (matcher.find()) {
                    param2 = matcher.group();
                }
                if (matcher.find()) {
                    param3 = matcher.group();
                }

                String newLbjLink;

                // Both branches build the same call and differ only in the class. lidoNoPerm is
                // used when the P_Doc_Ref permission is missing or the caller passes
                // isNoPermission.
                if (PermissionManager.getInstance().getPermission("P_Doc_Ref") && !isNoPermission) {
                    newLbjLink = String.format("<a class=\"lido\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp(%s,%s,%s)\">", param1, param2, param3);
                } else {
                    newLbjLink = String.format("<a class=\"lidoNoPerm\" href=\"javascript:void(0)\" onclick=\"sendLinkDataToApp(%s,%s,%s)\">", param1, param2, param3);
                }

                partsList.add(newLbjLink);
                partsList.add(tailPart);

                parts[i] = null;
            }

            StringBuilder htmlBuilder = new StringBuilder();

            for (String part : partsList) {
                htmlBuilder.append(part);
            }

            doc.setHtml(htmlBuilder.toString());
        }
    }

    /**
     * Replaces each starred footnote anchor whose href is #lbj followed by 6 to 10 letters or
     * digits with an onclick anchor that passes the fragment id. For example, href="#lbjAB12CD"
     * gives sendFootnoteDataToApp('lbjAB12CD').
     */
    private void changeFootnoteLinkInHtmlCode(DocumentResult result) {
        DocumentItem doc = result.getResult();

        if (doc.getHtml() != null) {
            String regex = String.format("(?=%1$s)", "<a href=\"#lbj[0-9a-zA-Z]{6,10}\" class=\"lbjlink\"><sup>&nbsp;\\*&nbsp;<\\/sup><\\/a>");
            String[] parts = doc.getHtml().split(regex);

            if (parts.length == 1) {
                return;
            }

            List<String> partsList = new ArrayList<String>();
            partsList.add(parts[0]);

            for (int i = 1; i < parts.length; i++) {
                int linkEnd = parts[i].indexOf("/a>", 0) + 3;

                String linkPart = parts[i].substring(0, linkEnd);
                String tailPart = parts[i].substring(linkEnd);

                String newLbjLink;

                int webId = parts[i].indexOf("#", 0) + 1;
                // webId and the closing quote are found in parts[i]. Because linkPart is a prefix
                // of parts[i] and the quote lies inside the tag, the same indexes work on
                // linkPart.
                newLbjLink = String.format("<a class=\"lbjlink\" href=\"javascript:void(0)\" onclick=\"sendFootnoteDataToApp('%s')\"><sup>&nbsp;*&nbsp;</sup></a>",
                        linkPart.substring(webId, parts[i].indexOf("\"", webId)));
                partsList.add(newLbjLink);
                partsList.add(tailPart);
            }

            StringBuilder htmlBuilder = new StringBuilder();

            for (String part : partsList) {
                htmlBuilder.append(part);
            }

            doc.setHtml(htmlBuilder.toString());
        }
    }

    private void changeImageSrc(DocumentResult result) {
        DocumentItem doc = result.getResult();
        if (doc.getHtml() != null) {
            // For example, get-doc-resource?id=7 becomes the API URL followed by ?cmd=GetPic&id=7,
            // so the original query parameters are kept.
            doc.setHtml(doc.getHtml().replace("get-doc-resource?", PrefManager.getInstance().getApiUrl() + "?cmd=GetPic&"));
        }
    }

    private void removeImg(DocumentResult result) {
        DocumentItem doc = result.getResult();
        if (doc.getHtml() != null) {
            // Adds the isNotVisible class to every img tag instead of removing the tag.
            doc.setHtml(doc.getHtml().replace("<img", "<img class=\"isNotVisible\""));
        }
    }

    /**
     * Escaping runs last so that the rewritten anchors are escaped too. With isEscapeJavaScript
     * false, the HTML stays as plain markup.
     */
    public void processHtml(DocumentResult result, boolean isEscapeJavaScript, boolean keepImages, boolean isNoPermission) {
        changeDocLinkInHtmlCode(result, isNoPermission);
        changeFootnoteLinkInHtmlCode(result);
        if (keepImages) {
            changeImageSrc(result);
        } else {
            removeImg(result);
        }
        DocumentItem doc = result.getResult();
        if (doc.getHtml() != null && isEscapeJavaScript) {
            doc.setHtml(StringEscapeUtils.escapeEcmaScript(doc.getHtml()));
        }
    }
}
