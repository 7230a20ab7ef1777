/*
 * ORMLite-mapped row of the DownloadedDocument table, holding a document's metadata, paragraph id
 * bounds and a paragraph list stored as JSON text. Only fields marked @DatabaseField are
 * persisted. htmlContent, footerContent, timestates, requestedFirstId, requestedLastId and
 * foundedParagraphIds live only in memory and come back at their defaults when a row is loaded.
 * getParadescriptions parses the stored paragraphArray with Gson on each call, so paragraphArray
 * must hold JSON shaped as a list of DocumentParaDescription before it is read.
 */
package hu.sytalin.jogtarmobil.bo.db;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentParaDescription;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

@DatabaseTable(tableName = "DownloadedDocument")
public class DownloadedDocument {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private int dbnum;

    @DatabaseField
    private String docid;

    /**
     * Primitive int, so an unset bound is persisted as 0; the in-memory requestedFirstId and
     * requestedLastId are boxed and can be null instead.
     */
    @DatabaseField
    private int firstid;

    @DatabaseField
    private int lastid;

    /**
     * Both ladder columns are kept as opaque text; this class neither parses nor validates them.
     */
    @DatabaseField
    private String modifiedparagraphsLadder;

    @DatabaseField
    private String modifyingparagraphsLadder;

    @DatabaseField
    private String timestateCode;

    @DatabaseField
    private String timestateText;

    @DatabaseField
    private String userName;

    @DatabaseField
    private String title;

    @DatabaseField
    private String fullTitle;

    @DatabaseField
    private String tableOfContents;

    @DatabaseField
    private String validity;

    /**
     * JSON array text read by getParadescriptions; anything written here must stay valid Gson
     * input for a List of DocumentParaDescription, or that getter throws.
     */
    @DatabaseField
    private String paragraphArray;

    /**
     * Kept as a String, so its format, and whether it sorts chronologically, depends entirely on
     * the writer.
     */
    @DatabaseField
    private String downloadDate;

    private String htmlContent;

    private String footerContent;

    /**
     * Not persisted; it starts as an empty TreeMap so entries can be added without a null check,
     * and its keys iterate in natural string order.
     */
    private TreeMap<String, String> timestates = new TreeMap<>();

    /**
     * Boxed and not persisted, so a missing bound stays null and cannot be confused with 0.
     */
    private Integer requestedFirstId;

    private Integer requestedLastId;

    /**
     * Not persisted; it starts empty, and the getter hands out this same list, so callers'
     * additions change this object.
     */
    private List<Integer> foundedParagraphIds = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDbnum() {
        return dbnum;
    }

    public void setDbnum(int dbnum) {
        this.dbnum = dbnum;
    }

    public String getDocid() {
        return docid;
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public String getDownloadDate() {
        return downloadDate;
    }

    public void setDownloadDate(String downloadDate) {
        this.downloadDate = downloadDate;
    }

    public int getFirstid() {
        return firstid;
    }

    public void setFirstid(int firstid) {
        this.firstid = firstid;
    }

    public int getLastid() {
        return lastid;
    }

    public void setLastid(int lastid) {
        this.lastid = lastid;
    }

    public String getModifiedparagraphsLadder() {
        return modifiedparagraphsLadder;
    }

    public void setModifiedparagraphsLadder(String modifiedparagraphsLadder) {
        this.modifiedparagraphsLadder = modifiedparagraphsLadder;
    }

    public String getModifyingparagraphsLadder() {
        return modifyingparagraphsLadder;
    }

    public void setModifyingparagraphsLadder(String modifyingparagraphsLadder) {
        this.modifyingparagraphsLadder = modifyingparagraphsLadder;
    }

    public String getTimestateCode() {
        return timestateCode;
    }

    public void setTimestateCode(String timestateCode) {
        this.timestateCode = timestateCode;
    }

    public String getTimestateText() {
        return timestateText;
    }

    public void setTimestateText(String timestateText) {
        this.timestateText = timestateText;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFullTitle() {
        return fullTitle;
    }

    public void setFullTitle(String fullTitle) {
        this.fullTitle = fullTitle;
    }

    public String getTableOfContents() {
        return tableOfContents;
    }

    public void setTableOfContents(String tableOfContents) {
        this.tableOfContents = tableOfContents;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getParagraphArray() {
        return paragraphArray;
    }

    public void setParagraphArray(String paragraphArray) {
        this.paragraphArray = paragraphArray;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    /**
     * Returns the live map rather than a copy, so changes made by callers show up here;
     * setTimestates can also replace it with null.
     */
    public TreeMap<String, String> getTimestates() {
        return timestates;
    }

    public void setTimestates(TreeMap<String, String> timestates) {
        this.timestates = timestates;
    }

    public Integer getRequestedFirstId() {
        return requestedFirstId;
    }

    public void setRequestedFirstId(Integer requestedFirstId) {
        this.requestedFirstId = requestedFirstId;
    }

    public Integer getRequestedLastId() {
        return requestedLastId;
    }

    public void setRequestedLastId(Integer requestedLastId) {
        this.requestedLastId = requestedLastId;
    }

    public List<Integer> getFoundedParagraphIds() {
        return foundedParagraphIds;
    }

    public void setFoundedParagraphIds(List<Integer> foundedParagraphIds) {
        this.foundedParagraphIds = foundedParagraphIds;
    }

    /**
     * Builds a new Gson and reparses paragraphArray on every call, so each call returns a fresh
     * list and edits to it are not written back. A null paragraphArray makes Gson return null, and
     * malformed JSON makes it throw a JsonSyntaxException.
     */
    public List<DocumentParaDescription> getParadescriptions() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        // The anonymous TypeToken subclass keeps the generic element type at runtime. With only
        // List.class, Gson would produce maps instead of DocumentParaDescription objects.
        Type listType = new TypeToken<List<DocumentParaDescription>>() {
        }.getType();
        List<DocumentParaDescription> list = gson.fromJson(paragraphArray, listType);
        return list;
    }

    public String getFooterContent() {
        return footerContent;
    }

    public void setFooterContent(String footerContent) {
        this.footerContent = footerContent;
    }
}
