package com.torsalio.api.retrofit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.torsalio.api.service.StockPickingApi;
import com.torsalio.app.App;
import com.torsalio.utils.AppCommonUtils;

import retrofit2.Retrofit;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Holder of the StockPickingApi client (choiceStocks service), on the same service host as
 * RetrofitNoHostService.
 */
public class RetrofitJavaService {

    public static StockPickingApi tgwApi;

    private RetrofitJavaService() {
        throw new AssertionError();
    }

    /**
     * Must run before tgwApi is used. Scalars first for the Call<String> endpoints, then Gson.
     */
    public static void init() {
        final File cacheDir = new File(App.getApp().getCacheDir(), "HttpCacheStockPicking");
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
                .baseUrl(AppCommonUtils.getTargetHostB())
                .build()
                .create(StockPickingApi.class);
    }
}
