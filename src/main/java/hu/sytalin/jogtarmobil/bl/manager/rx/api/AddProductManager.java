/*
 * Sends an add-product request with the stored token and exposes the outcome as a cached
 * Observable held by one shared instance. On success the response is emitted and the stored user
 * mode is switched. On failure the code and messageHU of the first server error are wrapped in an
 * AddProductFailedException.
 */
package hu.sytalin.jogtarmobil.bl.manager.rx.api;

import hu.sytalin.jogtarmobil.bl.ApiService;
import hu.sytalin.jogtarmobil.bl.PrefManager;
import hu.sytalin.jogtarmobil.bo.response.BasicResponse;
import hu.sytalin.jogtarmobil.bo.response.exception.AddProductFailedException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AddProductManager {
    private static AddProductManager instance;
    private Observable<BasicResponse> cache;

    private AddProductManager() {

    }

    public static AddProductManager getInstance() {
        if (instance == null) {
            instance = new AddProductManager();
        }

        return instance;
    }

    /**
     * The four values are passed to the API as given. The call waits for the first subscription
     * and runs on the io scheduler, and cache() replays its result to later subscribers.
     */
    public Observable<BasicResponse> addProducts(String productId, String productName, String productExpireMonths, String productExpire) {

        cache = Observable.create(new Observable.OnSubscribe<BasicResponse>() {
            @Override
            public void call(Subscriber<? super BasicResponse> subscriber) {
                ApiService apiService = ApiService.getInstance();

                try {
                    BasicResponse results = apiService.addProducts(
                            PrefManager.getInstance().getToken(),
                            productId,
                            productName,
                            productExpireMonths,
                            productExpire
                    );
                    if (results.isSuccessful()) {

                        subscriber.onNext(results);
                        // The user mode is written on the io thread after onNext is called, while
                        // delivery to the observer is posted to the main thread.
                        PrefManager.getInstance().setUserMode("USER_MODE_MOBILE");

                    } else {
                        // Both fields stay empty strings when errors is null or empty, so the
                        // exception still gets non-null values. Only the first entry is used.
                        String code = "";
                        String messageHU = "";
                        if(results.errors != null) {
                            if (results.errors.size() > 0) {
                                code = results.errors.get(0).code;
                                messageHU = results.errors.get(0).messageHU;
                            }
                        }

                        subscriber.onError(new AddProductFailedException(code, messageHU));
                    }
                } catch(Exception | Error error) {
                    subscriber.onError(error);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .cache();

        return cache;
    }

    public void invalidate() {
        cache = null;
    }

    public Observable<BasicResponse> getResults() {
        return cache;
    }


}
