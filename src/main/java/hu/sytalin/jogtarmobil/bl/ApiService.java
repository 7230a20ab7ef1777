/*
 * Wraps the backend calls behind one shared instance. The constructor builds a single OkHttp
 * client, and reInitApi turns it, with a shared Gson converter, into two Retrofit proxies: one
 * aimed at the URL kept in PrefManager and one at a fixed second host. The request methods forward
 * to one of those proxies. For the main backend they pass the operation name as the first
 * argument, usually followed by a token the caller supplies. The session token lives in
 * currentToken: a successful loginAndStoreToken mirrors it to PrefManager, and getCurrentToken
 * reads it back lazily.
 */
package hu.sytalin.jogtarmobil.bl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import hu.sytalin.jogtarmobil.api.AdverticumApi;
import hu.sytalin.jogtarmobil.api.MobileBundleApi;
import hu.sytalin.jogtarmobil.bo.request.favourites.AddFavouriteFolderRequestCommand;
import hu.sytalin.jogtarmobil.bo.request.favourites.AddFavouriteRequestCommand;
import hu.sytalin.jogtarmobil.bo.request.favourites.DelFavouriteRequestCommand;
import hu.sytalin.jogtarmobil.bo.response.BasicResponse;
import hu.sytalin.jogtarmobil.bo.response.adverticum.BannerResponse;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.BasicResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Doc.DocumentResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.DocumentSearch.DocumentSearchResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.FastSearch.FastSearchResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.AddFavResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Favourites.FavouriteResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Publisher.PublisherResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TableOfContents.TableOfContentsItem;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.TextSearch.TextSearchResults;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User.ExpiredProductResult;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.User.UserTypeResult;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.Token;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.UserAddress;

import java.net.UnknownHostException;
import java.util.HashMap;

import javax.net.ssl.SSLSocketFactory;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.OkClient;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class ApiService {

    /**
     * Created eagerly when the class is first used, so the constructor runs then, including its
     * PrefManager lookup through reInitApi; PrefManager must already be usable at that point.
     */
    private static final ApiService ourInstance = new ApiService();

    /**
     * One Gson shared by both converters and by the favourite methods that serialize request
     * arrays; the registered ArrayAdapterFactory supplies the adapter for List-typed values.
     */
    private final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new ArrayAdapterFactory()).create();

    /**
     * Replaced by reInitApi, so it points at the API URL read at the last rebuild, not necessarily
     * the current preference.
     */
    private MobileBundleApi mobileBundleApi;
    private final OkClient okClient;
    /**
     * In-memory copy of the session token; null until read from preferences or set by a successful
     * loginAndStoreToken.
     */
    private String currentToken;
    private AdverticumApi adverticumApi;

    public static ApiService getInstance() {
        return ourInstance;
    }

    /**
     * reInitApi must run after okClient is assigned, because initApi hands okClient to every
     * adapter it builds.
     */
    private ApiService() {
        OkHttpClient client = new OkHttpClient();
        SSLSocketFactory sslSocketFactory = new TLSSocketFactory();
        client.setSslSocketFactory(sslSocketFactory);
        okClient = new OkClient(client);
        reInitApi();
    }

    /**
     * Call again after the stored API URL changes: a proxy is bound to its URL when built, so
     * older proxies keep sending to the old host. The second proxy is rebuilt with the same fixed
     * URL each time.
     */
    public void reInitApi() {
        mobileBundleApi = initApi(PrefManager.getInstance().getApiUrl(),
                MobileBundleApi.class);
        adverticumApi = initApi("http://ad.adverticum.net/", AdverticumApi.class);
    }

    /**
     * Builds a Retrofit 1 proxy for clazz at apiUrl with the shared client and Gson; logging is
     * off, so Retrofit writes no request parameters, such as the password sent at login, to the
     * log.
     */
    private <T> T initApi(String apiUrl, Class<T> clazz) {
        RestAdapter.Builder restAdapter = new RestAdapter.Builder().setEndpoint(apiUrl)
                .setClient(okClient)
                .setConverter(new GsonConverter(gson));
        restAdapter.setLogLevel(RestAdapter.LogLevel.NONE);
        return restAdapter.build().create(clazz);
    }

    /**
     * Same request as login, but a successful Token also becomes the current token, in memory and
     * in preferences; an unsuccessful one is returned and the previous token stays.
     */
    public Token loginAndStoreToken(String name, String password, String deviceId) throws RetrofitError, UnknownHostException {
        Token token = mobileBundleApi.connect("Connect", name, password, deviceId, "jogtarmobilfree");
        if (token.isSuccessful()) storeToken(token.token);
        return token;
    }

    /**
     * Leaves the stored token alone, so credentials can be checked without replacing the current
     * session.
     */
    public Token login(String name, String password, String deviceId) throws RetrofitError {
        return mobileBundleApi.connect("Connect", name, password, deviceId, "jogtarmobilfree");
    }

    public String getCurrentToken() {
        // If preferences hold no token, currentToken stays null and preferences are read again on
        // the next call.
        if (currentToken == null) currentToken = PrefManager.getInstance().getToken();
        return currentToken;
    }

    /**
     * Writes memory and preferences together, so getCurrentToken and a later process start see the
     * same token.
     */
    private void storeToken(String token) {
        currentToken = token;
        PrefManager.getInstance().setToken(token);
    }

    /**
     * Asynchronous because a Callback is passed. A reply whose isSuccessful is false goes to
     * onFail, a transport or parsing error goes to onException, and only a successful reply
     * reaches onCompleted.
     */
    public void register(String loginName, String password, String firstName, String lastName, String email,
                         final ResponseCallback<BasicResponse> responseCallback) {
        mobileBundleApi.userRegistration("UserRegistration", loginName, password, firstName, lastName,
                email, "JOGTARMOBIL-INGYREG-NG", Integer.valueOf(36500),
                new Callback<BasicResponse>() {

                    @Override
                    public void success(BasicResponse basicResponse, Response response) {
                        if (basicResponse.isSuccessful()) {
                            responseCallback.onCompleted(basicResponse);
                        } else {
                            responseCallback.onFail(basicResponse);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        responseCallback.onException(error);
                    }
                });
    }

    /**
     * Unlike its neighbours it takes no token parameter and sends whatever getCurrentToken
     * returns.
     */
    public UserAddress getUserAddress() {
        return mobileBundleApi.getUserAddress("GetUserAddress", getCurrentToken());
    }

    public void modifyUserAddress(String token, String billCity, String billStreet, String billZip, String tel,
                                  final ResponseCallback<BasicResponse> responseCallback) {
        // Same three-way callback contract as register().
        mobileBundleApi.modifyUserAddress("UserAddressModification", token, billCity, billStreet, billZip, tel, new Callback<BasicResponse>() {

            @Override
            public void success(BasicResponse basicResponse, Response response) {
                if (basicResponse.isSuccessful()) {
                    responseCallback.onCompleted(basicResponse);
                } else {
                    responseCallback.onFail(basicResponse);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                responseCallback.onException(error);
            }
        });
    }

    /**
     * This and the following methods return the parsed reply directly, which in Retrofit 1 means a
     * blocking call on the caller's thread that throws RetrofitError on failure; keep them off the
     * Android main thread.
     */
    public PublisherResults getPublisher(String token, String time) {
        return mobileBundleApi.getPublisher("GetPublisher", token, time);
    }

    public AbbreviationResults getAbbreviation(String token, String time) {
        return mobileBundleApi.getAbbreviation("GetAbbreviations", token, time);
    }

    public TextSearchResults getTextResults(String token, Integer from, Integer pieces, Integer onlytitle,
                                            Integer onlyhits, String database, String id, Integer year,
                                            String kibocsatoTipus, String serialNumber, Integer relevance,
                                            Integer gazetteStateSearch, Integer futureSearch, Integer pastSearch,
                                            Integer dbnum, String publisher, String kibocsato, String keyword, String searchParams) {
        // Arguments are forwarded positionally; many neighbours share the Integer or String type,
        // so a swapped pair would still compile.
        return mobileBundleApi.getTextResults("GetTextResults", token, from, pieces, onlytitle, onlyhits, database,
                id, year, kibocsatoTipus, serialNumber, relevance, gazetteStateSearch, futureSearch, pastSearch,
                dbnum, publisher, kibocsato, keyword, searchParams);
    }

    public DocumentSearchResults getDocResults(String token, int from, int pieces, String year, String num,
                                               String publisher, String par, int gazetteStateSearch,
                                               int futureSearch, int pastSearch, int onlyhits) {
        return mobileBundleApi.getDocResults("GetDocResults", token, from, pieces, year,
                num, publisher, par, gazetteStateSearch, futureSearch, pastSearch, onlyhits);
    }

    public FastSearchResults getFastResults(String token, String keyword, Integer gazetteStateSearch,
                                            Integer futureSearch, Integer pastSearch, Integer setSubject,
                                            Integer setAbbreviation, Integer setJurisdiction, Integer setPublisher,
                                            Integer setYear, Integer setDoc, Integer from, Integer pieces,
                                            String productFilter, Integer disableYearResults) {
        return mobileBundleApi.getFastResults("getFastResults", token, keyword, gazetteStateSearch,
                futureSearch, pastSearch, setSubject, setAbbreviation, setJurisdiction, setPublisher, setYear,
                setDoc, from, pieces, productFilter, disableYearResults);

    }

    public DocumentResult getDoc(String token, String docId, String timestate, Integer firstId, Integer lastId,
                                 Integer pieces, String keyword, String relevance, String paragraph,
                                 String lawref, Integer gettimestates, Integer gettitle, Integer getinfo,
                                 String referer, Integer getdoc, Integer dbnum, String timeshift,
                                 Integer tableOfContents, String blv, String productFilter, Integer rationale,
                                 Integer crossref, Integer getAllParagraph, Integer allTimeState) {
        // All twenty-four arguments are forwarded in the same order as this method's parameter
        // list.
        return mobileBundleApi.getDoc("GetDoc", token, docId, timestate, firstId, lastId,
                pieces, keyword, relevance, paragraph, lawref, gettimestates, gettitle, getinfo, referer, getdoc,
                dbnum, timeshift, tableOfContents, blv, productFilter, rationale, crossref, getAllParagraph,
                allTimeState);
    }

    /**
     * Declares throws Exception, so callers must handle a checked exception even though the body
     * only forwards the call.
     */
    public FavouriteResults getFav(String token) throws Exception {
        return mobileBundleApi.getFav("GetFav", token);
    }

    public AddFavResults addFav(String token, AddFavouriteRequestCommand[] items) {
        // The whole array becomes one JSON string sent as a single parameter; an empty array is
        // sent as [].
        String json = gson.toJson(items);
        return mobileBundleApi.addFav("AddFav", token, json);
    }

    public AddFavResults addFavFolder(String token, AddFavouriteFolderRequestCommand[] items) {
        String json = gson.toJson(items);
        // Uses the same operation name as addFav; only the element type of the serialized array
        // differs.
        return mobileBundleApi.addFavFolder("AddFav", token, json);
    }

    public BasicResults delFav(String token, DelFavouriteRequestCommand[] items) {
        String json = gson.toJson(items);
        return mobileBundleApi.delFav("DelFavNG", token, json);
    }

    public TableOfContentsItem getDocSubtitlesTree(String token, String docId, String timestate, Integer dbnum) {
        return mobileBundleApi.getDocSubtitlesTree("GetDocSubtitlesTree",
                token, docId, timestate, dbnum);
    }

    public UserTypeResult getUserType(String token) {
        return mobileBundleApi.getUserType("GetUserType", token);
    }

    public BasicResponse addProducts(String token, String freeAppProductCode, String mobileSubProductCode,
                                     String mobileTrialSubProductCode, String nonSubAppProductCode) {
        return mobileBundleApi.addProducts("AddProducts", token,
                freeAppProductCode, mobileSubProductCode, mobileTrialSubProductCode, nonSubAppProductCode);
    }

    public ExpiredProductResult userIsExistsExpiredPaidMobileProduct(String token) {
        return mobileBundleApi.userIsExistsExpiredPaidMobileProduct("UserIsExistsExpiredPaidMobileProduct", token);
    }

    public BannerResponse getBanner(String userId, String zoneId, String appId, Integer width, Integer height, String types) {
        // Goes to the second proxy, which takes no operation name or token.
        return adverticumApi.getBanner(userId, zoneId, appId, width, height, types);
    }

    public String getId() {
        // Passes a new, empty map on each call.
        return adverticumApi.getId(new HashMap<String, String>());
    }
}
