/*
 * Lazily built Retrofit client for the remote API. The base address comes from a string resource
 * and JSON goes through Gson. Each call returns an Rx Observable that does nothing until it is
 * subscribed.
 */
package net.garvalor.dotpict.temp;

import java.util.List;

import net.garvalor.dotpict.DotpictApplication;
import net.garvalor.dotpict.R;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

public class DotpictApiClient {

    private static DotpictApiClient sInstance;

    public final DotpictService service;

    /**
     * Relative paths resolve against the base URL. getWorks pages by offset, and postFeedback
     * sends the text as a form field.
     */
    public interface DotpictService {

        @GET("works")
        Observable<List<DotpictWork>> getWorks(@Query("offset") int offset);

        @GET("works/popular")
        Observable<List<DotpictWork>> getPopularWorks();

        @FormUrlEncoded
        @POST("feedback")
        Observable<Void> postFeedback(@Field("text") String text);
    }

    private DotpictApiClient() {
        service = new Retrofit.Builder()
                .baseUrl(DotpictApplication.getContext().getString(R.string.api_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(DotpictService.class);
    }

    /**
     * Synchronized so that two threads can't each build a client. The first call needs the
     * application context to be set already.
     */
    public static synchronized DotpictApiClient getInstance() {
        if (sInstance == null) {
            sInstance = new DotpictApiClient();
        }
        return sInstance;
    }
}
