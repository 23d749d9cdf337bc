/*
 * Holds two static Retrofit services that share one OkHttp client: tgwApi on the plate-service
 * base URL and iAllBallApi on the same URL with plate changed to micromarket. Both fields stay
 * null until init runs, and init reads the App's cache directory, so the App must exist first.
 * Each request passes the logging interceptor and then a cache interceptor. When no network is
 * reported, the cache interceptor rewrites the response's Cache-Control so the disk cache may
 * serve it up to a day stale.
 */
package com.torsalio.api.retrofit;

import android.support.annotation.NonNull;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.torsalio.api.service.BlockFundApi;
import com.torsalio.api.service.MarketGlobalApi;
import com.torsalio.app.App;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.AppCommonUtils;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

public class RetrofitBoardService {

    static final String CACHE_CONTROL_NETWORK = "Cache-Control: public, max-age=3600";
    /**
     * 86,400 seconds, one day: the largest staleness allowed for an offline cached response.
     */
    static final long CACHE_STALE_SEC = 60 * 60 * 24;

    static final String AVOID_HTTP403_FORBIDDEN = "User-Agent: Mozilla/5.0 (Windows NT 6.1; " +
            "WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";

    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    /**
     * The tgw.server system property overrides the scheme and host; Retrofit needs the trailing
     * slash to resolve relative endpoint paths.
     */
    public static final String TGW_HOST = System.getProperty("tgw.server", "https://api.stockapp.example") + "/plate-service/";
    public static BlockFundApi tgwApi;
    public static MarketGlobalApi iAllBallApi;


    // 无网络时改写响应头, 只使用缓存
    private static final Interceptor sRewriteCacheControlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            if (!AppCommonUtils.isNetworkAvailable(App.getApp())) {
                LogUtil.print("no network");
            }
            Response originalResponse = chain.proceed(request);
            if (AppCommonUtils.isNetworkAvailable(App.getApp())) {
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, " + CACHE_CONTROL_CACHE)
                        .removeHeader("Pragma")
                        .build();
            }
        }

    };



    private static final Interceptor sLoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // The body is copied into a throwaway buffer so it can be logged while the original
            // body still goes out.
            final okio.Buffer buffer = new okio.Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                LogUtil.debug("LogTAG", "request.body() == null");
            }
            LogUtil.error("访问url：" + request.url() + (request.body() != null ? "?" + _parseParams(request.body(), buffer) : ""));
            return chain.proceed(request);
        }
    };


    private RetrofitBoardService() {
        throw new AssertionError();
    }

    public static void init() {
        final File baseDir = App.getApp().getCacheDir();
        final File cacheDir = new File(baseDir, "HttpCacheBlockFund");

        // 100 MiB, 104,857,600 bytes, in the HttpCacheBlockFund subdirectory of the app cache.
        final Cache cache = new Cache(cacheDir, 1024 * 1024 * 100);

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(sLoggingInterceptor)
                .addInterceptor(sRewriteCacheControlInterceptor)
                .addNetworkInterceptor(sRewriteCacheControlInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();


        tgwApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(TGW_HOST)
                .build()
                .create(BlockFundApi.class);

        iAllBallApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(TGW_HOST.replace("plate", "micromarket"))
                .build()
                .create(MarketGlobalApi.class);



    }

    @NonNull
    private static String _parseParams(RequestBody body, okio.Buffer buffer) throws UnsupportedEncodingException {

        // Non-multipart bodies are URL-decoded as UTF-8 for the log, turning %20 or + into a
        // space; a missing content type or a multipart body logs as null.
        if(body.contentType()==null){
            return "null";
        }
        if (!body.contentType().toString().contains("multipart")) {
            return URLDecoder.decode(buffer.readUtf8(), "UTF-8");
        }
        return "null";
    }


}
