/*
 * Stores and reads the app's persistent settings: credentials, API base URL, user mode, search
 * mode, licence expiry, token and the last saved app version. Every write goes through the single
 * shared editor and calls commit, so the value is on disk when the call returns. Getters fall back
 * to fixed defaults: null for credentials, user mode and licence, an empty string for the token,
 * the default URL, relevance search mode, false for expiry and -1 for the version. The two
 * first-start checks compare the installed versionCode with the value written by saveVersion, so
 * callers decide whether saveVersion runs before or after those checks.
 */
package hu.sytalin.jogtarmobil.bl;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import hu.sytalin.jogtarmobil.App;

/**
 * Singleton wrapper around the default shared preferences
 */
public class PrefManager {

    private static final String TAG = PrefManager.class.getName();

    /**
     * Keys under which values are stored; the disk licence is stored under LICENCE, not under its
     * constant's name.
     */
    public static final String PASSWORD = "PASSWORD";
    public static final String USERNAME = "USERNAME";
    public static final String USER_MODE = "USER_MODE";
    public static final String HOME_SEARCH_MODE = "HOME_SEARCH_MODE";
    public static final String HOME_SEARCH_MODE_BY_RELEVANCE = "HOME_SEARCH_MODE_BY_RELEVANCE";
    public static final String HOME_SEARCH_MODE_OLD = "HOME_SEARCH_MODE_OLD";
    public static final String DOCUMENT_FORMAT = "DOCUMENT_FORMAT";
    public static final String API_URL = "API_URL";
    public static final String DISK_LICENCE = "LICENCE";
    public static final String EXPIRED_PRODUCT = "EXPIRED_PRODUCT"; //lejárt termék
    public static final String MOBILE_BUNDLE_TOKEN = "MOBILE_BUNDLE_TOKEN";

    public static final String ADVERTICUM_APP_ID = "ADVERTICUM_APP_ID";

    /**
     * Values stored under USER_MODE; hasUserLicence treats both NOSUB modes and an unset mode as
     * having no licence.
     */
    public static final String USER_MODE_NOSUB_NOREG = "USER_MODE_NOSUB_NOREG";
    public static final String USER_MODE_NOSUB_REG = "USER_MODE_NOSUB_REG";
    public static final String USER_MODE_MOBILE = "USER_MODE_MOBILE";
    public static final String USER_MODE_DVDSUB_REG = "USER_MODE_DVDSUB_REG";
    public static final String USER_MODE_NEW = "USER_MODE_NEW";

    /**
     * Base URLs a caller can pass to setApiUrl; API_URL_DEFAULT and API_URL_MOBILEBUNDLE hold the
     * same value.
     */
    public static final String API_URL_DEFAULT = "https://app.lawdb.example/mobil/";
    public static final String API_URL_MOBILEBUNDLE = "https://app.lawdb.example/mobil/";
    public static final String API_URL_MOBILEBUNDLE_TEST = "http://apitest.lawdb.example/mobil/";
    public static final String API_URL_MOBILEBUNDLE_TEST2 = "http://uat.lawdb.example/mobil/";

    public static final String PREVIOUS_VERSION = "PREVIOUS_VERSION";

    public static final String TIMESTATE_FIRST = "10000101";
    public static final String TIMESTATE_GAZETTE = "fffffff4";
    public static final String TIMESTATE_LAST = "99991231";
    public static final String TIMESTATE_UNDEFINED = "21001231";

    /**
     * Created on the first getInstance call and kept by this static field for the lifetime of the
     * process.
     */
    private static PrefManager prefManager;

    protected SharedPreferences sharedPreferences;

    /**
     * One editor reused by all writes; anything put here stays pending until the next commit,
     * which each write method issues itself.
     */
    protected SharedPreferences.Editor editor;

    protected PrefManager() {
        // App.getContext() must already return a context when getInstance is first called.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        editor = sharedPreferences.edit();
    }

    public static PrefManager getInstance() {
        if (prefManager == null) {
            prefManager = new PrefManager();
        }

        return prefManager;
    }

    /**
     * Picks the typed putter that matches the runtime class of item; any other type, including
     * null, queues nothing, yet commit still runs.
     */
    public void addToPreferences(String key, Object item) {
        if (item instanceof Boolean) editor.putBoolean(key, (Boolean) item);
        else if (item instanceof String) editor.putString(key, (String) item);
        else if (item instanceof Integer) editor.putInt(key, (Integer) item);
        else if (item instanceof Float) editor.putFloat(key, (Float) item);
        else if (item instanceof Long) editor.putLong(key, (Long) item);
        editor.commit();
    }

    public String getToken() {
        // Empty string, not null, when no token is stored, including after deleteToken.
        return sharedPreferences.getString(MOBILE_BUNDLE_TOKEN, "");
    }

    public void setToken(String token) {
        editor.putString(MOBILE_BUNDLE_TOKEN, token);
        editor.commit();
    }

    /**
     * deletes username password info (null)
     */
    public void deleteUsernameAndPassword() {
        // Putting a null string removes the key, so getPassword and getUsername return their null
        // default afterwards.
        editor.putString(PASSWORD, null);
        editor.putString(USERNAME, null);
        editor.commit();
    }

    /**
     * deletes token (null)
     **/
    public void deleteToken() {
        editor.putString(MOBILE_BUNDLE_TOKEN, null);
        editor.commit();
    }

    public String getPassword() {
        return sharedPreferences.getString(PASSWORD, null);
    }

    public String getUsername() {
        return sharedPreferences.getString(USERNAME, null);
    }

    public String getDiskLicence() {
        return sharedPreferences.getString(DISK_LICENCE, null);
    }

    /**
     * @return userMode csak egyedileg kezelhető érték!!!
     * "USER_MODE_NOSUB_NOREG"
     * "USER_MODE_NOSUB_REG"
     * "USER_MODE_MOBILE"
     * "USER_MODE_DVDSUB_REG"
     * "USER_MODE_NEW"
     */
    public String getUserMode() {
        return sharedPreferences.getString(USER_MODE, null);
    }

    public void setUserMode(String userMode) {
        editor.putString(USER_MODE, userMode);
        editor.commit();
    }

    /**
     * @return HomeSearchMode csak egyedileg kezelhető érték!!!
     * "HOME_SEARCH_MODE_BY_RELEVANCE"
     * "HOME_SEARCH_MODE_OLD"
     */
    public String getHomeSearchMode() {
        // Defaults to relevance, so a user who never chose a mode gets relevance search.
        return sharedPreferences.getString(HOME_SEARCH_MODE, HOME_SEARCH_MODE_BY_RELEVANCE);
    }

    public void setHomeSearchModeToOld() {
        editor.putString(HOME_SEARCH_MODE, HOME_SEARCH_MODE_OLD);
        editor.commit();
    }

    public void setHomeSearchModeToRelevance() {
        editor.putString(HOME_SEARCH_MODE, HOME_SEARCH_MODE_BY_RELEVANCE);
        editor.commit();
    }

    public boolean isHomeSearchModeByRelevance() {
        String mode = getHomeSearchMode();
        return mode != null && mode.equals(HOME_SEARCH_MODE_BY_RELEVANCE);
    }

    /**
     * Returns if the user has a licence
     *
     * @return true if a user mode is set and it is not one of the no-subscription modes
     */
    public boolean hasUserLicence() {
        String userMode = getUserMode();
        // Example: USER_MODE_MOBILE, USER_MODE_DVDSUB_REG or USER_MODE_NEW gives true; an unset
        // mode or either NOSUB mode gives false.
        return userMode != null && !USER_MODE_NOSUB_REG.equals(userMode) && !USER_MODE_NOSUB_NOREG.equals(userMode);
    }

    public void resetApiUrl() {
        // Removing the key makes getApiUrl return API_URL_DEFAULT again.
        editor.putString(API_URL, null);
        editor.commit();
    }

    public String getApiUrl() {
        String url = sharedPreferences.getString(API_URL, API_URL_DEFAULT);
        // A stored empty string is treated like no URL, so callers never get an empty base URL.
        if (url.equals("")) {
            return API_URL_DEFAULT;
        }
        return url;
    }

    public void setApiUrl(String url) {
        editor.putString(API_URL, url);
        editor.commit();
    }

    /**
     * Returns if the user purchased product is already expired
     *
     * @return true if the licence has expired
     */
    public boolean getExpired() {
        return sharedPreferences.getBoolean(EXPIRED_PRODUCT, false);
    }

    public void setExpired(boolean expired) {
        editor.putBoolean(EXPIRED_PRODUCT, expired);
        editor.commit();
    }

    @SuppressWarnings("deprecation")
    public void saveVersion() {
        // If the package lookup throws, pInfo stays null and nothing is stored.
        PackageInfo pInfo = null;
        try {
            pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pInfo != null) {
            int versionNumber = pInfo.versionCode;

            // getPreviousVersion and both first-start checks compare against this stored number.
            editor.putInt(PREVIOUS_VERSION, versionNumber);
            editor.commit();
        }
    }

    /**
     * Vissza adja az előző telepítés utzni versionNumber-t vagy ha nem volt előző telepítés akkor -1-et.
     */
    public int getPreviousVersion() {
        return sharedPreferences.getInt(PREVIOUS_VERSION, -1);
    }

    /**
     * True-t ad vissza, ha az aktuális versionCode nagyobb az elmentett előző verziónál, egyébként False-t.
     **/
    @SuppressWarnings("deprecation")
    public boolean isFirstStartAfterUpdate() {
        boolean firstStart = false;

        PackageInfo pInfo = null;
        try {
            pInfo = App.getContext().getPackageManager().getPackageInfo(App.getContext().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }

        if (pInfo != null) {
            int versionNumber = pInfo.versionCode;
            // Example: stored 41 and installed 42 gives true. With nothing stored, the -1 default
            // is lower than an installed versionCode of 1, so a fresh install also counts as an
            // update.
            if (getPreviousVersion() < versionNumber) firstStart = true;
        }

        return firstStart;
    }

    /**
     * True-t ad vissza, ha még nem lett elmentve előző verzió (első indítás telepítés után); egyébként False-t.
     */
    public boolean isFirstStartAfterInstall() {
        boolean firstInstall = false;

        int previousVersion = getPreviousVersion();

        // Only the -1 default means nothing was saved; once saveVersion has run, this stays false.
        if (previousVersion == -1) {
            firstInstall = true;
        }

        return firstInstall;
    }


}
