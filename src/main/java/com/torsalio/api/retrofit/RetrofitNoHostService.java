/*
 * Creates the static AccountAuthApi client and attaches bearer tokens to its requests, renewing
 * them when they are missing or rejected. For an ordinary request the token interceptor reads the
 * stored token and sends the request. On a 401 or an empty token it calls getNewToken, which
 * synchronously posts a refresh_token grant back through tgwApi; the thread-local flag marks that
 * nested request so it carries Basic credentials. The new token is saved and the request is sent
 * once more. init must run before any call, since getNewToken also uses tgwApi.
 */
package com.torsalio.api.retrofit;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;

import okhttp3.Cache;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.torsalio.api.service.AccountAuthApi;
import com.torsalio.api.result.TokenOverdueException;
import com.torsalio.app.App;
import com.torsalio.dao.refreshTokenDao;
import com.torsalio.utils.LogUtil;
import com.torsalio.utils.PreferenceCache;
import com.torsalio.utils.AppCommonUtils;
import com.torsalio.utils.FileUtil2;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RetrofitNoHostService {

    static final String CACHE_CONTROL_NETWORK = "Cache-Control: public, max-age=3600";
    static final long CACHE_STALE_SEC = 60 * 60 * 24;
    public static AccountAuthApi tgwApi;

    static final String AVOID_HTTP403_FORBIDDEN = "User-Agent: Mozilla/5.0 (Windows NT 6.1; " +
            "WOW64) AppleWebKit/537.11 (KHTML, like Gecko) Chrome/23.0.1271.95 Safari/537.11";

    private static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC;
    private static final String TAG = RetrofitNoHostService.class.getSimpleName();


    /**
     * Calls through tgwApi, including the refresh in getNewToken, pass through this same
     * interceptor. The refreshing thread's flag is set only while a refresh runs, which sends that
     * nested request with Basic credentials instead of a bearer token.
     */
    private static final ThreadLocal<Boolean> sRefreshingOnThread = new ThreadLocal<>();

    private static final Interceptor tokenInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            String refreshToken = "";
            Response response = null;
            // An unset ThreadLocal yields null, which Boolean.TRUE.equals treats as false, so
            // ordinary requests take the bearer branch.
            boolean tokenOverdue = Boolean.TRUE.equals(sRefreshingOnThread.get());
            if (tokenOverdue) {
                LogUtil.debug(TAG, "Special news:refreshtoken过期,设置获取refreshtoken的头");
                // The fixed client pair is Base64-encoded with NO_WRAP, so no newline ends up
                // inside the header value.
                String authorizationCode = "Basic " + new String(Base64.encodeToString("YOUR_CLIENT_ID:YOUR_CLIENT_SECRET"
                        .getBytes("UTF-8"), Base64.NO_WRAP));
                Request.Builder filedBuilder = getBuilder(chain, authorizationCode);
                response = chain.proceed(filedBuilder.build());
                int code = response.code();
                // A 401 on the refresh call is recorded in preferences; the outer branch reads
                // this mark after getNewToken returns.
                if (code == 401) {
                    LogUtil.debug(TAG, "Special news:code----------" + code);
                    PreferenceCache.getInstance().putBoolean2("ACESSTOKEN_WEEK_MARK", true);
                }
            } else {
                // Each link of the chain is null-checked; if any is missing or the token is empty,
                // REFRESH_TOKEN_FILE is the fallback.
                if (App.getApp() != null && App.getApp().getUserHelper() != null && App.getApp().getUserHelper().getUserInfoDao() != null) {
                    refreshToken = App.getApp().getUserHelper().getUserInfoDao().getRefreshToken();
                }
                //从本地文件读取
                if (TextUtils.isEmpty(refreshToken)) {
                    refreshToken = FileUtil2.readInternalFile("REFRESH_TOKEN_FILE");
                }
                Request.Builder builder = getBuilder(chain, "bearer" + refreshToken);
                response = chain.proceed(builder.build());
                int code = response.code();
                //用于标记refreshToken也过期了
                boolean RefreshTokenOverdueError = false;
                // For example, a token that draws 401, or no token at all (sent as the bare
                // prefix), triggers one refresh and one retry. A retry that also gets 401 is
                // returned as is, with no further refresh.
                if (code == 401 || TextUtils.isEmpty(refreshToken)) {
                    // Set before getNewToken so its nested request takes the Basic branch; cleared
                    // right after, also on error.
                    sRefreshingOnThread.set(Boolean.TRUE);
                    try {
                        refreshToken = getNewToken();
                    } finally {
                        sRefreshingOnThread.remove();
                    }
                    LogUtil.debug(TAG, "Special news:更新refreshtoken");
                    boolean sPreferenceWeek = PreferenceCache.getInstance().getBoolean2("ACESSTOKEN_WEEK_MARK", false);
                    // Only when the 401 mark is set and no token came back does the call end with
                    // TokenOverdueException, which surfaces as the call's failure; an empty token
                    // without the mark is stored and retried.
                    if (sPreferenceWeek && TextUtils.isEmpty(refreshToken)) {
                        //refreshtoken和 accesstoken 同时过期
                        RefreshTokenOverdueError = true;
                        LogUtil.debug(TAG, "Special news:更新refreshtoken(2)" + refreshToken + "----" + sPreferenceWeek);
                    }
                    if (RefreshTokenOverdueError) {
                        throw new TokenOverdueException();
                    }
                    // The new token goes to the same file and DAO field the next request reads, so
                    // later requests skip the refresh.
                    FileUtil2.writeInternalFile("REFRESH_TOKEN_FILE", refreshToken);
                    if (App.getApp() != null && App.getApp().getUserHelper() != null && App.getApp().getUserHelper().getUserInfoDao() != null) {
                        App.getApp().getUserHelper().getUserInfoDao().setRefreshToken(refreshToken);
                    }
                    // Closing the first response releases its body and connection before
                    // proceeding again.
                    response.close();
                    // getBuilder starts from chain.request() again, so the retry keeps the
                    // original method, URL and body and only swaps Authorization.
                    Request.Builder builder1 = getBuilder(chain, "bearer" + refreshToken);
                    response = chain.proceed(builder1.build());
                }
            }
            return response;
        }

        // Returns the access_token of the reply, or an empty string when the body is null, as for
        // non-2xx statuses, or when anything throws, since the catch only prints the trace. A
        // non-empty refresh_token in the reply replaces the stored LOGIN_USER_TOKEN in preferences
        // and the internal file.
        private String getNewToken() {
            String refreshToken = "";
            LogUtil.debug(TAG, "Special news获取refreshtoken");
            try {
                //本地Refreshtoken
                String accessToken = PreferenceCache.getInstance().getString2("LOGIN_USER_TOKEN", "");
                LogUtil.debug(TAG, "Special news:accessToken");
                Map<String, Object> map = new HashMap<>();
                map.put("grant_type", "refresh_token");
                map.put("refresh_token", accessToken);
                Call<refreshTokenDao> refreshTokenDaoCall = tgwApi.refreshToken(map);
                // execute blocks on this thread, which is what lets the caller's thread-local flag
                // reach the nested interceptor run.
                retrofit2.Response<refreshTokenDao> execute = refreshTokenDaoCall.execute();
                int code = execute.code();
                String message = execute.message();
                LogUtil.debug(TAG, "Special news:code" + code);
                refreshTokenDao body = execute.body();
                if (body != null) {
                    refreshToken = body.getAccess_token();
                    String refreshToken1 = body.getRefresh_token();
                    if (!TextUtils.isEmpty(refreshToken1)) {
                        PreferenceCache.getInstance().putString2("LOGIN_USER_TOKEN", refreshToken1);
                        FileUtil2.writeInternalFile("LOGIN_USER_TOKEN", refreshToken1);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return refreshToken;
        }
    };


    private static final Interceptor sLoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            final okio.Buffer buffer = new okio.Buffer();
            if (request.body() != null) {
                request.body().writeTo(buffer);
            } else {
                LogUtil.info("LogTAG", "request.body() == null");
            }
            // Runs ahead of the token interceptor, once per outer call and again for each nested
            // refresh call.
            LogUtil.print(request.url() + (request.body() != null ? "?" + _parseParams(request.body(), buffer) : ""));
            return chain.proceed(request);
        }
    };


    private RetrofitNoHostService() {
        throw new AssertionError();
    }

    public static void init() {
        final File baseDir = App.getApp().getCacheDir();
        final File cacheDir = new File(baseDir, "HttpCacheAccountAuth");

        // 100 MiB in HttpCacheAccountAuth; this client has no offline cache-rewriting interceptor.
        final Cache cache = new Cache(cacheDir, 1024 * 1024 * 100);

        final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cache(cache)
                .retryOnConnectionFailure(true)
                .addInterceptor(sLoggingInterceptor)
                .addInterceptor(tokenInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .build();


        tgwApi = new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(AppCommonUtils.getTargetHostB())
                .build()
                .create(AccountAuthApi.class);

    }

    @NonNull
    private static String _parseParams(RequestBody body, okio.Buffer buffer) throws UnsupportedEncodingException {

        if(body.contentType()==null){
            return "null";
        }
        if (!body.contentType().toString().contains("multipart")) {
            return URLDecoder.decode(buffer.readUtf8(), "UTF-8");
        }
        return "null";
    }

    @NonNull
    private static Request.Builder getBuilder(Interceptor.Chain chain, String cookieSessionToken) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        Headers.Builder newBuilder = request.headers().newBuilder();
        // Headers.Builder.set removes any existing Authorization values first, so the header
        // appears exactly once.
        newBuilder.set("Authorization", cookieSessionToken);
        Headers build = newBuilder.build();
        builder.headers(build);
        return builder;
    }

}
