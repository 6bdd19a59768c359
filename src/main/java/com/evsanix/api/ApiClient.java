/*
 * Builds the one Retrofit instance that every service interface in this package is created from,
 * backed by a single OkHttp client and a single Gson. Each call passes through three interceptors
 * in the order they are added. The first signs the request with HMAC-MD5 over its sorted
 * parameters, JSON body and a timestamp, and adds the device and session headers. The second logs
 * full bodies in debug builds. The third inspects successful responses for session-ended codes and
 * opens the logout dialog. The Gson built here is also used by JsonRequestBody, so requests and
 * responses go through the same type adapters.
 */
package com.evsanix.api;

import android.os.Build;
import android.os.Bundle;

import com.evsanix.App;
import com.evsanix.ApiUrls;
import com.evsanix.Navigator;
import com.evsanix.bean.AdsEvent;
import com.evsanix.ui.login.LogOutFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.reflect.TypeToken;
import com.obvezo.appbase.app.BaseApplication;
import com.obvezo.appbase.gson.BooleanTypeAdapter;
import com.obvezo.appbase.gson.DoubleTypeAdapter;
import com.obvezo.appbase.gson.IntegerTypeAdapter;
import com.obvezo.appbase.gson.LongTypeAdapter;
import com.obvezo.utils.AppUtils;
import com.obvezo.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient {

    private ApiClient() {
        //no instance
    }

    /**
     * Sent unchanged as the appId header on every request.
     */
    private static String appId = ApiUrls.appKey;
    /**
     * Key for the request signature; the server must rebuild the same HMAC with the same key, or
     * it will reject the request.
     */
    private static String signKey = "YOUR_SIGN_KEY";

    private static Retrofit retrofit;

    /**
     * Every service proxy comes from the same lazily built Retrofit, so all services share one
     * connection pool, one set of timeouts and one set of interceptors.
     */
    public static <T> T create(final Class<T> service) {
        return getRetrofit().create(service);
    }

    /**
     * The first caller builds the instance under the class lock, and later callers get the same
     * instance back.
     */
    private static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .baseUrl(ApiUrls.baseUrl)
                            .client(buildHttpClient())
                            .addConverterFactory(GsonConverterFactory.create(getGson()))
                            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    private static Gson gson;

    /**
     * The adapters are registered as factories for both the primitive and the boxed type, so int
     * fields and Integer fields are read the same way. AdsEvent and AdsEvent.Data serve as their
     * own adapters.
     */
    public static Gson getGson() {
        if (gson == null) {
            synchronized (ApiClient.class) {
                if (gson == null) {
                    gson = new GsonBuilder()
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(boolean.class, Boolean.class, new BooleanTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(int.class, Integer.class, new IntegerTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(double.class, Double.class, new DoubleTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(long.class, Long.class, new LongTypeAdapter()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(AdsEvent.class, AdsEvent.class, new AdsEvent()))
                            .registerTypeAdapterFactory(TypeAdapters.newFactory(AdsEvent.Data.class, AdsEvent.Data.class, new AdsEvent.Data()))
                            .create();
                }
            }
        }
        return gson;
    }

    private static OkHttpClient buildHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.readTimeout(30, TimeUnit.SECONDS);
        //添加通用headers
        builder.interceptors().add(new Interceptor() {
            // Only POST bodies are read, so other methods are signed on their query parameters
            // alone. A form or params field with the same name as a query parameter overwrites it
            // in the map.
            @Override
            public Response intercept(Chain chain) throws IOException {
                long timestamp = System.currentTimeMillis();
                Request request = chain.request();
                HashMap<String, String> params = new HashMap<>();
                String body = "";
                // 处理GET 请求参数
                HttpUrl url = request.url();
                Set<String> queryNames = url.queryParameterNames();
                for (String queryName : queryNames) {
                    params.put(queryName, url.queryParameter(queryName));
                }
                // 如果是POST 请求
                String method = request.method();
                if ("POST".equals(method.toUpperCase())) {
                    RequestBody requestBody = request.body();
                    if (requestBody instanceof FormBody) {// 普通表单请求参数
                        FormBody formBody = (FormBody) requestBody;
                        int size = formBody.size();
                        for (int i = 0; i < size; i++) {
                            params.put(formBody.name(i), formBody.value(i));
                        }
                    } else if (requestBody instanceof ParamsRequestBody) {//附带的请求参数
                        params.putAll(((ParamsRequestBody) requestBody).getParams());
                    } else if (requestBody instanceof JsonRequestBody) {//json 请求参数
                        body = ((JsonRequestBody) requestBody).getJson();
                    }
                }
                // The keys are sorted because HashMap order is arbitrary and the server must
                // rebuild the same string. With query b=2 and a=1, JSON {"x":1} and timestamp
                // 1000, the signed text is a=1&b=2{"x":1}1000.
                List<String> keys = new ArrayList<>(params.keySet());
                Collections.sort(keys);
                StringBuilder stringBuilder = new StringBuilder();
                for (String key : keys) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("&");
                    }
                    stringBuilder.append(key).append("=").append(params.get(key));
                }
                stringBuilder.append(body);
                stringBuilder.append(timestamp);
                Logger.debug(stringBuilder);
                String signature = HmacUtil.hmacMd5Hex(signKey, stringBuilder.toString());

                // header() replaces any header of the same name already set through a Retrofit
                // annotation, so a non-null value here overrides an explicit @Header("token").
                Request.Builder requestBuilder = chain.request().newBuilder();

                String token = BaseApplication.getInstance().getChannelId();
                if (token != null) {
                    requestBuilder.header("token", token);
                }

                String version = AppUtils.getVersionName(BaseApplication.getInstance());
                if (version != null) {
                    requestBuilder.header("appVersion", version);
                }

                requestBuilder.header("client", "android");
                requestBuilder.header("client-osVersion", String.valueOf(Build.VERSION.SDK_INT));

                String deviceId = BaseApplication.getInstance().getAppId();
                if (deviceId != null) {
                    requestBuilder.header("deviceId", deviceId);
                }

                requestBuilder.header("appId", appId);
                // The timestamp is the same one that went into the signature, so the server can
                // reproduce the signed text.
                requestBuilder.header("timestamp", String.valueOf(timestamp));
                requestBuilder.header("signature", signature);
                return chain.proceed(requestBuilder.build());
            }
        });
        //添加 debug 日志
        if (BaseApplication.getInstance().isDebugBuild()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.interceptors().add(loggingInterceptor);
        }

        //添加拦截器 处理登录失效
        builder.interceptors().add(new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // Only statuses from 200 to 300 are checked. peekBody copies the body, so
                // Retrofit's converter can still read the original afterwards.
                Response response = chain.proceed(chain.request());
                int code = response.code();
                if (code >= 200 && code <= 300) {
                    ResponseBody body = response.peekBody(Integer.MAX_VALUE);
                    ApiResponse apiResponse = getGson().fromJson(body.string(), TypeToken.get(ApiResponse.class).getType());
                    // Code 115 shows the signed-in-on-another-phone notice and 102 shows the
                    // login-expired notice. In both cases the stored token is cleared first, and
                    // the response is still passed on to the caller.
                    if (apiResponse.getCode() == 115 || apiResponse.getCode() == 102) {
                        App.clearToken();
                        String message = apiResponse.getCode() == 115 ? "您的账号在其它手机上登录，如非本人操作请留意账号安全" : "账号登录已过期";
                        Bundle args = new Bundle();
                        args.putString("message", message);
                        Navigator.startDialogActivity(App.getContext(), LogOutFragment.class, args);
                    }
                }
                return response;
            }
        });
        return builder.build();
    }


}
