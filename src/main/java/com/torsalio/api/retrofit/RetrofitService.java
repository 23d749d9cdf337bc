package com.torsalio.api.retrofit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.torsalio.api.service.TgwMainApi;
import com.torsalio.app.App;
import com.torsalio.utils.AppCommonUtils;

import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Holder of the TgwMainApi client. Its paths are the tgwapi/myapp tree that ApiRequests reaches
 * through AppCommonUtils.getImageBaseUrl().
 */
public class RetrofitService {

    public static TgwMainApi tgwApi;

    private RetrofitService() {
        throw new AssertionError();
    }

    /**
     * Must run before tgwApi is used. The scalars converter comes first so the Call<String>
     * endpoints get the raw body; every other type goes to Gson.
     */
    public static void init() {
        final File cacheDir = new File(App.getApp().getCacheDir(), "HttpCache");
        final Cache cache = new Cache(cacheDir, 1024 * 1024 * 100);

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();

        tgwApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .baseUrl(AppCommonUtils.getImageBaseUrl() + "/")
                .build()
                .create(TgwMainApi.class);
    }
}
