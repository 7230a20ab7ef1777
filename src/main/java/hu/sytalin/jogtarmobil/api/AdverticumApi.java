package hu.sytalin.jogtarmobil.api;

import hu.sytalin.jogtarmobil.bo.response.adverticum.BannerResponse;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.Headers;
import retrofit.http.POST;

/**
 * Banner endpoints; both calls block the calling thread until the response is parsed.
 */
public interface AdverticumApi {
    /**
     * A null width or height is left out of the form.
     */
    @FormUrlEncoded
    @Headers("Accept:application/json")
    @POST("/ia/")
    BannerResponse getBanner(@Field("userid") String userid,
                             @Field("zoneid") String zoneid,
                             @Field("appid") String appid,
                             @Field("width") Integer width,
                             @Field("height") Integer height,
                             @Field("types") String types);

    /**
     * Retrofit rejects a form-encoded call without fields, so the form comes as a map; an empty
     * map posts an empty form.
     */
    @FormUrlEncoded
    @POST("/iaur/")
    String getId(@FieldMap Map<String, String> fields);


}
