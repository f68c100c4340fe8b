/*
 * Builds Retrofit clients with Gson conversion against one fixed service root. Callers take the
 * default client with 60-second read and connect timeouts, or build an OkHttpClient with
 * addHeaders and pass it to getClient(OkHttpClient). Each call builds a new client; none is
 * cached.
 */
package com.valvivio.shri_ap_chit.webservice;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ConnectToService {
    /**
     * The service.url system property overrides the default root; its value is joined directly to
     * the service path, so it must end with "/" for that path to form its own segment.
     */
    private static final String BASE_URL = System.getProperty("service.url", "https://payments.example/");
    private static final String BASE_SERVICENAME = "OnlineServiceAP/androidapp/";
    private static final String HostService = BASE_URL+BASE_SERVICENAME;
    private ConnectToService() {
    }

    public static ConnectToService newInstance() {
        return new ConnectToService();
    }


    public Retrofit getClient(){
        return new Retrofit.Builder().baseUrl(HostService)
                .addConverterFactory(GsonConverterFactory.create())
                .client(addTimeout())
                .build();
    }
    public Retrofit getClient(OkHttpClient clientOK){
        return new Retrofit.Builder().baseUrl(HostService)
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientOK)
                .build();
    }
    private OkHttpClient addTimeout(){
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }
    public OkHttpClient addHeaders(final HashMap<String,String> headerMap){
        return new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @NonNull
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder();
                        for (String key : headerMap.keySet()){
                            // The map is read on every request, so entries changed after the
                            // client is built apply to later calls; a null value throws
                            // NullPointerException inside the call. addHeader appends, so a name
                            // already on the request gains a second value.
                            String req = Objects.requireNonNull(headerMap.get(key));
                            builder.addHeader(key,req);
                        }
                        return chain.proceed(builder.build());
                    }
                }).readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS).build();
    }


}
