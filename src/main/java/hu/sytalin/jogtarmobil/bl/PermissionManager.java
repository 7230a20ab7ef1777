/*
 * Answers two questions for the user mode stored in PrefManager: whether a feature is allowed, and
 * whether a banner is shown on a screen. The constructor fills two fixed lookup tables, one for
 * feature keys and one for banner keys, each mapping five mode names to a key-to-Boolean table.
 * getPermission and hasBanner read the current mode on every call and look the key up in the
 * matching table. Nothing changes the tables after construction, so switching users only needs a
 * new mode value in preferences.
 */
package hu.sytalin.jogtarmobil.bl;

import java.util.HashMap;

public class PermissionManager {
    /**
     * Set by the first getInstance call and kept for the rest of the process.
     */
    private static PermissionManager instance = null;

    //milyen mode milyen permissionöket jelent
    private final HashMap<String, HashMap<String, Boolean>> permissionMap = new HashMap<>();

    //milyen mode milyen bannereket jelent
    private final HashMap<String, HashMap<String, Boolean>> bannerMap = new HashMap<>();

    /*
    1 - SZINT:
    ------------------------------------
    permission
    P_ --> PERMISSION_

    banner
    B_ --> BANNER_


    2 - SZINT : (TOP LEVEL)
    ------------------------------------------------------------
    P_Xxx_Yyy : P (permission) Xxx : Akciót kezdeményező top level egység. (header + accordion pl) Yyy : target top level egység
    B_Xxx_Yyy : B (banner) Xxx : Reklámot megjelenítő top level egység. (header + accordion pl) Yyy : Egyéb attribútumok


    3 - SZINT :
    ------------------------------------------------------------
    P_Xxx_Yyy_Zzz : Zzz : részfunkció

    */

    //\********** PERMISSIONS **********\\
    //Headers:
    public static final String PERMISSION_SCREEN_FAV = "P_Fav_Scr";
    public static final String PERM_FAV_SYNC = "P_Fav_Sync";

    public static final String PERMISSION_SCREEN_DOWNLOADS = "P_Download_Scr";
    public static final String PERM_DOC_DOWNLOAD = "P_Doc_download";
    public static final String PERM_DOC_IS_DOWNLOADED = "P_Doc_downloaded";

    //Document permissions
    public static final String PERMISSION_DOC_TEXT = "P_Doc_TEXT";
    public static final String PERMISSION_DOC_PIC = "P_Doc_Pic";
    public static final String PERMISSION_DOC_FOOTNOTE = "P_Doc_Foot";
    public static final String PERMISSION_DOC_REFERENCE = "P_Doc_Ref";
    public static final String PERMISSION_DOC_CONTENT = "P_Doc_Cont";
    public static final String PERM_DOC_T_STATE_OP_FUT = "P_Doc_time_state_operative_plus_future";
    public static final String PERM_DOC_T_STATE_ALL = "P_Doc_time_state_all";
    public static final String PERM_DOC_CHANGING_PARA = "P_Doc_changing_para";
    public static final String PERM_DOC_CHANGED_PARA = "P_Doc_changed_para";

    public static final String PERM_DOC_SEARCH_PARA = "P_Doc_search_para";
    /**
     * Holds the same string as PERM_DOC_SEARCH_PARA, so both names read the same table entry.
     */
    public static final String PERM_DOC_SEARCH = "P_Doc_search_para";

    public static final String PERM_DOC_IS_FAVED = "P_Doc_favourited";
    public static final String PERM_DOC_TO_FAV = "P_Doc_to_fav";


    //Fastsearch meghivjak:
    public static final String PERMISSION_FST_SRC_JURIS = "P_Hom_Scr_Juris";
    public static final String PERMISSION_FST_SRC_SUBJECT = "P_Hom_Scr_Subject";



    //\********** BANNER PERMISSION **********\\
    public static final String BANNER_SCREEN_HOME = "B_Home_Scr";
    public static final String BANNER_SCREEN_SEARCH = "B_Search_Scr";
    public static final String BANNER_SCREEN_ABBREV = "B_Abbrev_Scr";
    public static final String BANNER_SCREEN_FAV = "B_Fav_Scr";
    public static final String BANNER_SCREEN_DOWNLOADS = "B_Download_Scr";
    public static final String BANNER_OFFLINE_MODE = "B_Offline_Mode";
    public static final String BANNER_SCREEN_LOGIN = "B_Login_Scr";


    /**
     * Every table gets every key declared above, so a lookup with these constants and any of the
     * five mode names finds an entry; a new key or mode has to be put into all five tables of its
     * kind.
     */
    private PermissionManager() {

        //jogosultsagok listaja:
        final HashMap<String, Boolean> permissionsNoSubNoReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> permissionsNoSubReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> permissionsDVDSubReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> permissionsNew = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> permissionsMobile = new HashMap<String, Boolean>(); //mobil előfizetés esetén

        //banner lista:
        final HashMap<String, Boolean> bannerNoSubNoReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> bannerNoSubReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> bannerDVDSubReg = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> bannerNew = new HashMap<String, Boolean>();
        final HashMap<String, Boolean> bannerMobile = new HashMap<String, Boolean>(); //mobil előfizetés esetén


        // These strings must match what PrefManager.getUserMode returns; any other mode has no
        // table.
        permissionMap.put("USER_MODE_NOSUB_NOREG", permissionsNoSubNoReg);
        permissionMap.put("USER_MODE_NOSUB_REG", permissionsNoSubReg);
        permissionMap.put("USER_MODE_DVDSUB_REG", permissionsDVDSubReg);
        permissionMap.put("USER_MODE_NEW", permissionsNew);
        permissionMap.put("USER_MODE_MOBILE", permissionsMobile);

        bannerMap.put("USER_MODE_NOSUB_NOREG", bannerNoSubNoReg);
        bannerMap.put("USER_MODE_NOSUB_REG", bannerNoSubReg);
        bannerMap.put("USER_MODE_DVDSUB_REG", bannerDVDSubReg);
        bannerMap.put("USER_MODE_NEW", bannerNew);
        bannerMap.put("USER_MODE_MOBILE", bannerMobile);


        //\********** PERMISSIONS FOR USERS **********\\
        //\********** USER_NOSUB_NOREG **********\\
        permissionsNoSubNoReg.put(PERMISSION_SCREEN_FAV, false);
        permissionsNoSubNoReg.put(PERMISSION_SCREEN_DOWNLOADS, false);

        permissionsNoSubNoReg.put(PERMISSION_DOC_TEXT, true);
        permissionsNoSubNoReg.put(PERMISSION_DOC_PIC, true);
        permissionsNoSubNoReg.put(PERMISSION_DOC_FOOTNOTE, true);
        permissionsNoSubNoReg.put(PERMISSION_DOC_REFERENCE, false);
        permissionsNoSubNoReg.put(PERMISSION_DOC_CONTENT, false);
        permissionsNoSubNoReg.put(PERM_DOC_T_STATE_OP_FUT, true);
        permissionsNoSubNoReg.put(PERM_DOC_T_STATE_ALL, true);
        permissionsNoSubNoReg.put(PERM_DOC_CHANGING_PARA, true);
        permissionsNoSubNoReg.put(PERM_DOC_CHANGED_PARA, true);
        permissionsNoSubNoReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNoSubNoReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNoSubNoReg.put(PERM_DOC_TO_FAV, false);
        permissionsNoSubNoReg.put(PERM_DOC_DOWNLOAD, false);
        permissionsNoSubNoReg.put(PERM_DOC_IS_FAVED, true);
        permissionsNoSubNoReg.put(PERM_DOC_IS_DOWNLOADED, true);
        permissionsNoSubNoReg.put(PERM_FAV_SYNC, false);

        permissionsNoSubNoReg.put(PERMISSION_FST_SRC_JURIS, false);
        permissionsNoSubNoReg.put(PERMISSION_FST_SRC_SUBJECT, false);

        //\********** USER_NOSUB_REG **********\\
        permissionsNoSubReg.put(PERMISSION_SCREEN_FAV, true);
        permissionsNoSubReg.put(PERMISSION_SCREEN_DOWNLOADS, true);

        permissionsNoSubReg.put(PERMISSION_DOC_TEXT, true);
        permissionsNoSubReg.put(PERMISSION_DOC_PIC, true);
        permissionsNoSubReg.put(PERMISSION_DOC_FOOTNOTE, true);
        permissionsNoSubReg.put(PERMISSION_DOC_REFERENCE, false);
        permissionsNoSubReg.put(PERMISSION_DOC_CONTENT, false);
        permissionsNoSubReg.put(PERM_DOC_T_STATE_OP_FUT, true);
        permissionsNoSubReg.put(PERM_DOC_T_STATE_ALL, true);
        permissionsNoSubReg.put(PERM_DOC_CHANGING_PARA, true);
        permissionsNoSubReg.put(PERM_DOC_CHANGED_PARA, true);
        permissionsNoSubReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNoSubReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNoSubReg.put(PERM_DOC_TO_FAV, true);
        permissionsNoSubReg.put(PERM_DOC_DOWNLOAD, true);
        permissionsNoSubReg.put(PERM_DOC_IS_FAVED, true);
        permissionsNoSubReg.put(PERM_DOC_IS_DOWNLOADED, true);
        permissionsNoSubReg.put(PERM_FAV_SYNC, true);

        permissionsNoSubReg.put(PERMISSION_FST_SRC_JURIS, true);
        permissionsNoSubReg.put(PERMISSION_FST_SRC_SUBJECT, true);

        //\********** USER_DVDSUB_REG **********\\
        permissionsDVDSubReg.put(PERMISSION_SCREEN_FAV, true);
        permissionsDVDSubReg.put(PERMISSION_SCREEN_DOWNLOADS, true);

        permissionsDVDSubReg.put(PERMISSION_DOC_TEXT, true);
        permissionsDVDSubReg.put(PERMISSION_DOC_PIC, true);
        permissionsDVDSubReg.put(PERMISSION_DOC_FOOTNOTE, true);
        permissionsDVDSubReg.put(PERMISSION_DOC_REFERENCE, true);
        permissionsDVDSubReg.put(PERMISSION_DOC_CONTENT, true);
        permissionsDVDSubReg.put(PERM_DOC_T_STATE_OP_FUT, true);
        permissionsDVDSubReg.put(PERM_DOC_T_STATE_ALL, true);
        permissionsDVDSubReg.put(PERM_DOC_CHANGING_PARA, true);
        permissionsDVDSubReg.put(PERM_DOC_CHANGED_PARA, true);
        permissionsDVDSubReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsDVDSubReg.put(PERM_DOC_SEARCH_PARA, true);
        permissionsDVDSubReg.put(PERM_DOC_TO_FAV, true);
        permissionsDVDSubReg.put(PERM_DOC_DOWNLOAD, true);
        permissionsDVDSubReg.put(PERM_DOC_IS_FAVED, true);
        permissionsDVDSubReg.put(PERM_DOC_IS_DOWNLOADED, true);
        permissionsDVDSubReg.put(PERM_FAV_SYNC, true);

        permissionsDVDSubReg.put(PERMISSION_FST_SRC_JURIS, true);
        permissionsDVDSubReg.put(PERMISSION_FST_SRC_SUBJECT, true);

        //\********** USER_MODE_NEW **********\\
        permissionsNew.put(PERMISSION_SCREEN_FAV, true);
        permissionsNew.put(PERMISSION_SCREEN_DOWNLOADS, true);

        permissionsNew.put(PERMISSION_DOC_TEXT, true);
        permissionsNew.put(PERMISSION_DOC_PIC, true);
        permissionsNew.put(PERMISSION_DOC_FOOTNOTE, true);
        permissionsNew.put(PERMISSION_DOC_REFERENCE, true);
        permissionsNew.put(PERMISSION_DOC_CONTENT, true);
        permissionsNew.put(PERM_DOC_T_STATE_OP_FUT, true);
        permissionsNew.put(PERM_DOC_T_STATE_ALL, true);
        permissionsNew.put(PERM_DOC_CHANGING_PARA, true);
        permissionsNew.put(PERM_DOC_CHANGED_PARA, true);
        permissionsNew.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNew.put(PERM_DOC_SEARCH_PARA, true);
        permissionsNew.put(PERM_DOC_TO_FAV, true);
        permissionsNew.put(PERM_DOC_DOWNLOAD, true);
        permissionsNew.put(PERM_DOC_IS_FAVED, true);
        permissionsNew.put(PERM_DOC_IS_DOWNLOADED, true);
        permissionsNew.put(PERM_FAV_SYNC, true);

        permissionsNew.put(PERMISSION_FST_SRC_JURIS, true);
        permissionsNew.put(PERMISSION_FST_SRC_SUBJECT, true);

        //\********** USER_MODE_MOBILE **********\\
        permissionsMobile.put(PERMISSION_SCREEN_FAV, true);
        permissionsMobile.put(PERMISSION_SCREEN_DOWNLOADS, true);

        permissionsMobile.put(PERMISSION_DOC_CONTENT, true);
        permissionsMobile.put(PERMISSION_DOC_TEXT, true);
        permissionsMobile.put(PERMISSION_DOC_PIC, true);
        permissionsMobile.put(PERMISSION_DOC_FOOTNOTE, true);
        permissionsMobile.put(PERMISSION_DOC_REFERENCE, true);
        permissionsMobile.put(PERMISSION_DOC_CONTENT, true);
        permissionsMobile.put(PERM_DOC_T_STATE_OP_FUT, true);
        permissionsMobile.put(PERM_DOC_T_STATE_ALL, true);
        permissionsMobile.put(PERM_DOC_CHANGING_PARA, true);
        permissionsMobile.put(PERM_DOC_CHANGED_PARA, true);
        permissionsMobile.put(PERM_DOC_SEARCH_PARA, true);
        permissionsMobile.put(PERM_DOC_SEARCH_PARA, true);
        permissionsMobile.put(PERM_DOC_TO_FAV, true);
        permissionsMobile.put(PERM_DOC_DOWNLOAD, true);
        permissionsMobile.put(PERM_DOC_IS_FAVED, true);
        permissionsMobile.put(PERM_DOC_IS_DOWNLOADED, true);
        permissionsMobile.put(PERM_FAV_SYNC, true);

        permissionsMobile.put(PERMISSION_FST_SRC_JURIS, true);
        permissionsMobile.put(PERMISSION_FST_SRC_SUBJECT, true);
        //\********** BANNERS FOR USERS **********\\
        //\********** USER_NOSUB_NOREG **********\\
        bannerNoSubNoReg.put(BANNER_SCREEN_HOME, true);
        bannerNoSubNoReg.put(BANNER_SCREEN_SEARCH, false);
        bannerNoSubNoReg.put(BANNER_SCREEN_ABBREV, false);
        bannerNoSubNoReg.put(BANNER_SCREEN_FAV, true);
        bannerNoSubNoReg.put(BANNER_SCREEN_DOWNLOADS, true);
        bannerNoSubNoReg.put(BANNER_SCREEN_LOGIN, false);
        bannerNoSubNoReg.put(BANNER_OFFLINE_MODE, false);

        //\********** USER_NOSUB_REG **********\\
        bannerNoSubReg.put(BANNER_SCREEN_HOME, true);
        bannerNoSubReg.put(BANNER_SCREEN_SEARCH, false);
        bannerNoSubReg.put(BANNER_SCREEN_ABBREV, false);
        bannerNoSubReg.put(BANNER_SCREEN_FAV, true);
        bannerNoSubReg.put(BANNER_SCREEN_DOWNLOADS, true);
        bannerNoSubReg.put(BANNER_SCREEN_LOGIN, false);
        bannerNoSubReg.put(BANNER_OFFLINE_MODE, false);


        //\********** USER_DVDSUB_REG **********\\
        bannerDVDSubReg.put(BANNER_SCREEN_HOME, false);
        bannerDVDSubReg.put(BANNER_SCREEN_SEARCH, false);
        bannerDVDSubReg.put(BANNER_SCREEN_ABBREV, false);
        bannerDVDSubReg.put(BANNER_SCREEN_FAV, false);
        bannerDVDSubReg.put(BANNER_SCREEN_DOWNLOADS, false);
        bannerDVDSubReg.put(BANNER_SCREEN_LOGIN, false);
        bannerDVDSubReg.put(BANNER_OFFLINE_MODE, false);

        //\********** NEW USER**********\\
        bannerNew.put(BANNER_SCREEN_HOME, false);
        bannerNew.put(BANNER_SCREEN_SEARCH, false);
        bannerNew.put(BANNER_SCREEN_ABBREV, false);
        bannerNew.put(BANNER_SCREEN_FAV, false);
        bannerNew.put(BANNER_SCREEN_DOWNLOADS, false);
        bannerNew.put(BANNER_SCREEN_LOGIN, false);
        bannerNew.put(BANNER_OFFLINE_MODE, false);

        //\********** MOBIL USER**********\\
        bannerMobile.put(BANNER_SCREEN_HOME, false);
        bannerMobile.put(BANNER_SCREEN_SEARCH, false);
        bannerMobile.put(BANNER_SCREEN_ABBREV, false);
        bannerMobile.put(BANNER_SCREEN_FAV, false);
        bannerMobile.put(BANNER_SCREEN_DOWNLOADS, false);
        bannerMobile.put(BANNER_SCREEN_LOGIN, false);
        bannerMobile.put(PermissionManager.BANNER_OFFLINE_MODE, false);
    }

    /**
     * Builds the tables on the first call and returns the same instance afterwards.
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * Reads the mode fresh on each call, so a changed mode applies at once. With no stored mode
     * the answer is false. Example: USER_MODE_NOSUB_REG with PERMISSION_DOC_REFERENCE gives false,
     * while USER_MODE_DVDSUB_REG with the same key gives true.
     */
    public boolean getPermission(String keyName) {

        String userMode = PrefManager.getInstance().getUserMode();

        if (userMode != null) {
            // The stored mode must be one of the five table names and the key one that every table
            // holds; otherwise a lookup yields null, and unboxing it to boolean throws
            // NullPointerException.
            return permissionMap.get(userMode).get(keyName);
        } else {
            return false;
        }
    }

    /**
     * Same lookup against the banner tables. Example: USER_MODE_NOSUB_NOREG with BANNER_SCREEN_FAV
     * gives true, USER_MODE_MOBILE with the same key gives false, and no stored mode gives false.
     */
    public boolean hasBanner(String bannerKeyName) {

        String userMode = PrefManager.getInstance().getUserMode();

        if (userMode != null) {
            return bannerMap.get(userMode).get(bannerKeyName);
        } else {
            return false;
        }
    }


}
