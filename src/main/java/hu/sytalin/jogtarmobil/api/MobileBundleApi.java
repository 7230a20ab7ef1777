/*
 * Declares the Retrofit 1 client for a command-style service. Every method posts a URL-encoded
 * form to the root path and names the server command twice: once as a fixed cmd header and once as
 * a cmd form field whose value the caller supplies. Every method except connect and the two
 * userRegistration overloads also sends a token field. Methods that take a Callback run
 * asynchronously and return void, while the others block and return the converted response body;
 * connect, checkTokenCompLexIDJson and getUserAddress exist in both forms.
 */
package hu.sytalin.jogtarmobil.api;

import hu.sytalin.jogtarmobil.bo.response.BasicResponse;
import hu.sytalin.jogtarmobil.bo.response.jogtarResponse.Abbreviation.AbbreviationResults;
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
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.Products;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.Token;
import hu.sytalin.jogtarmobil.bo.response.mobilebundle.UserAddress;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Retrofit builds the implementation of this interface at run time, and each "/" path resolves
 * against the endpoint configured on its adapter.
 */
public interface MobileBundleApi {
    /**
     * This is the asynchronous login: Retrofit runs the request on its own executor and delivers
     * the Token or a RetrofitError to the callback, which on Android runs on the main thread by
     * default.
     */
    @FormUrlEncoded
    @Headers("cmd: connect")
    @POST("/")
    void connect(@Field("cmd") String cmd,
                 @Field("user") String user,
                 @Field("pass") String pass,
                 @Field("reg") String reg,
                 @Field("siteid") String siteid,
                 Callback<Token> callback);

    /**
     * This is the blocking twin, sending the same five fields; it throws RetrofitError on network,
     * HTTP or conversion failure and cannot run on the Android main thread, where the platform
     * forbids network I/O.
     */
    @FormUrlEncoded
    @Headers("cmd: connect")
    @POST("/")
    Token connect(@Field("cmd") String cmd,
                  @Field("user") String user,
                  @Field("pass") String pass,
                  @Field("reg") String reg,
                  @Field("siteid") String siteid);

    /**
     * The annotation adds only the header and does not fill the cmd field, so callers pass the
     * command string themselves.
     */
    @FormUrlEncoded
    @Headers("cmd: checktokencomplexidjson")
    @POST("/")
    void checkTokenCompLexIDJson(@Field("cmd") String cmd,
                                 @Field("token") String token,
                                 Callback<Products> callback);

    /**
     * This is the blocking form of the token check, with the same two fields as the callback
     * version above.
     */
    @FormUrlEncoded
    @Headers("cmd: checktokencomplexidjson")
    @POST("/")
    Products checkTokenCompLexIDJson(@Field("cmd") String cmd,
                                     @Field("token") String token);

    /**
     * It takes only the command and the token, and returns FavouriteResults, the same type that
     * delFav and delFavFolder return.
     */
    @FormUrlEncoded
    @Headers("cmd: getfav")
    @POST("/")
    FavouriteResults getFav(@Field("cmd") String cmd,
                            @Field("token") String token);

    /**
     * It sends the same header, fields and response type as delFavFolder below, so at the HTTP
     * level only the commands string tells the two apart.
     */
    @FormUrlEncoded
    @Headers("cmd: delfav")
    @POST("/")
    FavouriteResults delFav(@Field("cmd") String cmd,
                            @Field("token") String token,
                            @Field("commands") String commands);

    /**
     * Like the addFavFolder method below, it differs from it only in name, so the commands string
     * alone decides what gets added.
     */
    @FormUrlEncoded
    @Headers("cmd: addfav")
    @POST("/")
    AddFavResults addFav(@Field("cmd") String cmd,
                         @Field("token") String token,
                         @Field("commands") String commands);

    @FormUrlEncoded
    @Headers("cmd: delfav")
    @POST("/")
    FavouriteResults delFavFolder(@Field("cmd") String cmd,
                                  @Field("token") String token,
                                  @Field("commands") String commands);

    @FormUrlEncoded
    @Headers("cmd: addfav")
    @POST("/")
    AddFavResults addFavFolder(@Field("cmd") String cmd,
                               @Field("token") String token,
                               @Field("commands") String commands);

    @FormUrlEncoded
    @Headers("cmd: getabbreviations")
    @POST("/")
    AbbreviationResults getAbbreviation(@Field("cmd") String cmd,
                                        @Field("token") String token,
                                        @Field("time") String time);

    /**
     * It has the same shape as getAbbreviation: command, token and a time string, with only the
     * header and the result type changing.
     */
    @FormUrlEncoded
    @Headers("cmd: getpublisher")
    @POST("/")
    PublisherResults getPublisher(@Field("cmd") String cmd,
                                  @Field("token") String token,
                                  @Field("time") String time);

    /**
     * Every numeric parameter here is a primitive int, so from, pieces, the three search flags and
     * onlyhits are always posted, for example from=0&pieces=20 with zeros for the flags.
     * Elsewhere, boxed Integer parameters can be dropped by passing null.
     */
    @FormUrlEncoded
    @Headers("cmd: getdocresults")
    @POST("/")
    DocumentSearchResults getDocResults(@Field("cmd") String cmd,
                                        @Field("token") String token,
                                        @Field("from") int from,
                                        @Field("pieces") int pieces,
                                        @Field("year") String year,
                                        @Field("num") String num,
                                        @Field("publisher") String publisher,
                                        @Field("par") String par,
                                        @Field("gazetteStateSearch") int gazetteStateSearch,
                                        @Field("futureSearch") int futureSearch,
                                        @Field("pastSearch") int pastSearch,
                                        @Field("onlyhits") int onlyhits);

    /**
     * All numeric parameters here are boxed Integer, so a caller can pass null for, say, setYear
     * and still send keyword and productFilter.
     */
    @FormUrlEncoded
    @Headers("cmd: getfastresults")
    @POST("/")
    FastSearchResults getFastResults(@Field("cmd") String cmd,
                                     @Field("token") String token,
                                     @Field("keyword") String keyword,
                                     @Field("gazetteStateSearch") Integer gazetteStateSearch,
                                     @Field("futureSearch") Integer futureSearch,
                                     @Field("pastSearch") Integer pastSearch,
                                     @Field("setSubject") Integer setSubject,
                                     @Field("setAbbreviation") Integer setAbbreviation,
                                     @Field("setJurisdiction") Integer setJurisdiction,
                                     @Field("setPublisher") Integer setPublisher,
                                     @Field("setYear") Integer setYear,
                                     @Field("setDoc") Integer setDoc,
                                     @Field("from") Integer from,
                                     @Field("pieces") Integer pieces,
                                     @Field("productFilter") String productFilter,
                                     @Field("disableYearResults") Integer disableYearResults);

    /**
     * This is the widest request, with 25 form fields, and most of them are boxed or String, so
     * callers can leave the unused ones null and they drop out of the body.
     */
    @FormUrlEncoded
    @Headers("cmd: getdoc")
    @POST("/")
    DocumentResult getDoc(@Field("cmd") String cmd,
                          @Field("token") String token,
                          @Field("docid") String docid,
                          @Field("timestate") String timestate,
                          @Field("firstid") Integer firstid,
                          @Field("lastid") Integer lastid,
                          @Field("pieces") Integer pieces,
                          @Field("keyword") String keyword,
                          @Field("relevance") String relevance,
                          @Field("paragraph") String paragraph,
                          @Field("lawref") String lawref,
                          @Field("gettimestates") Integer gettimestates,
                          @Field("gettitle") Integer gettitle,
                          @Field("getinfo") Integer getinfo,
                          @Field("referer") String referer,
                          @Field("getdoc") Integer getdoc,
                          @Field("dbnum") Integer dbnum,
                          @Field("timeshift") String timeshift,
                          @Field("tableOfContents") Integer tableOfContents,
                          @Field("blv") String blv,
                          @Field("productFilter") String productFilter,
                          @Field("rationale") Integer rationale,
                          @Field("crossref") Integer crossref,
                          @Field("getAllParagraph") Integer getAllParagraph,
                          @Field("allTimeState") Integer allTimeState);

    /**
     * Form keys are case sensitive as written, so ID, Year, KibocsatoTipus, SerialNumber and
     * Kibocsato keep their capitals; relevance here is an Integer, whereas getDoc sends it as a
     * String.
     */
    @FormUrlEncoded
    @Headers("cmd: gettextresults")
    @POST("/")
    TextSearchResults getTextResults(@Field("cmd") String cmd,
                                     @Field("token") String token,
                                     @Field("from") Integer from,
                                     @Field("pieces") Integer pieces,
                                     @Field("onlytitle") Integer onlytitle,
                                     @Field("onlyhits") Integer onlyhits,
                                     @Field("database") String database,
                                     @Field("ID") String ID,
                                     @Field("Year") Integer Year,
                                     @Field("KibocsatoTipus") String KibocsatoTipus,
                                     @Field("SerialNumber") String SerialNumber,
                                     @Field("relevance") Integer relevance,
                                     @Field("gazetteStateSearch") Integer gazetteStateSearch,
                                     @Field("futureSearch") Integer futureSearch,
                                     @Field("pastSearch") Integer pastSearch,
                                     @Field("dbnum") Integer dbnum,
                                     @Field("publisher") String publisher,
                                     @Field("Kibocsato") String Kibocsato,
                                     @Field("keyword") String keyword,
                                     @Field("searchParams") String searchParams);

    @FormUrlEncoded
    @Headers("cmd: getdocsubtitlestree")
    @POST("/")
    TableOfContentsItem getDocSubtitlesTree(@Field("cmd") String cmd,
                                            @Field("token") String token,
                                            @Field("docid") String docid,
                                            @Field("targetdate") String fromdate,
                                            @Field("dbnum") Integer dbnum);

    /**
     * The header value keeps its mixed case, getUserType, exactly as given in the annotation.
     */
    @FormUrlEncoded
    @Headers("cmd: getUserType")
    @POST("/")
    UserTypeResult getUserType(@Field("cmd") String cmd,
                               @Field("token") String token);

    /**
     * Only the annotation values reach the server, so the header carries
     * userIsExistsExpiredPaidMobile, which is shorter than the method name.
     */
    @FormUrlEncoded
    @Headers("cmd: userIsExistsExpiredPaidMobile")
    @POST("/")
    ExpiredProductResult userIsExistsExpiredPaidMobileProduct(@Field("cmd") String cmd,
                                                              @Field("token") String token);

    /**
     * The asynchronous and blocking address lookups send the same two fields; the callback form
     * returns void, as Retrofit 1 requires.
     */
    @FormUrlEncoded
    @Headers("cmd: useraddress")
    @POST("/")
    void getUserAddress(@Field("cmd") String cmd,
                        @Field("token") String token,
                        Callback<UserAddress> callback);

    @FormUrlEncoded
    @Headers("cmd: useraddress")
    @POST("/")
    UserAddress getUserAddress(@Field("cmd") String cmd,
                               @Field("token") String token);

    /**
     * This method exists only in asynchronous form: the outcome arrives as a BasicResponse through
     * the callback, and a null billZip or tel is left out of the form.
     */
    @FormUrlEncoded
    @Headers("cmd: modifyuseraddress")
    @POST("/")
    void modifyUserAddress(@Field("cmd") String cmd,
                           @Field("token") String token,
                           @Field("billCity") String billCity,
                           @Field("billStreet") String billStreet,
                           @Field("billZip") String billZip,
                           @Field("tel") String tel,
                           Callback<BasicResponse> callback);

    /**
     * The productId parameter is posted under the key productIds, and because it is a single
     * String, several products have to be packed into that one string by the caller.
     */
    @FormUrlEncoded
    @Headers("cmd: addProducts")
    @POST("/")
    BasicResponse addProducts(@Field("cmd") String cmd,
                              @Field("token") String token,
                              @Field("productIds") String productId,
                              @Field("activeDay") String activeDay,
                              @Field("billingName") String billingName,
                              @Field("billingAddress") String billingAddress);

    /**
     * Both userRegistration overloads are asynchronous and send no token; this one posts
     * middleName and tel, which the other omits.
     */
    @FormUrlEncoded
    @Headers("cmd: userregistration")
    @POST("/")
    void userRegistration(@Field("cmd") String operation,
                          @Field("loginName") String loginName,
                          @Field("password") String password,
                          @Field("firstName") String firstName,
                          @Field("middleName") String middleName,
                          @Field("lastName") String lastName,
                          @Field("email") String email,
                          @Field("tel") String tel,
                          Callback<BasicResponse> callback);

    /**
     * This overload has the same parameter count as the one above; Java tells them apart by the
     * eighth parameter, an Integer here and a String there. It posts defaultProductName and
     * defaultProductActiveDays in place of middleName and tel.
     */
    @FormUrlEncoded
    @Headers("cmd: userregistration")
    @POST("/")
    void userRegistration(@Field("cmd") String operation,
                          @Field("loginName") String loginName,
                          @Field("password") String password,
                          @Field("firstName") String firstName,
                          @Field("lastName") String lastName,
                          @Field("email") String email,
                          @Field("defaultProductName") String defaultProductName,
                          @Field("defaultProductActiveDays") Integer defaultProductActiveDays,
                          final Callback<BasicResponse> callback);

}
