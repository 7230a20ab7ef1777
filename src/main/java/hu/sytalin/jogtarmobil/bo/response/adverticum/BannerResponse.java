package hu.sytalin.jogtarmobil.bo.response.adverticum;

/**
 * Answer type of AdverticumApi.getBanner, which nothing calls; no member is read.
 */
public class BannerResponse {
}
