package com.braviria.techiapplib.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Caches one Retrofit instance whose OkHttp client rewrites every request to carry a JSON content
 * type and the given Authorization value. The interceptor captures the base64Auth of the first
 * call; later calls return the cached instance without reading their argument.
 */
public class RazorpayClient{
    private static Retrofit retrofit=null;

    public static Retrofit getRazorpayRetrofit(String base64Auth){

        if(retrofit==null){

            OkHttpClient.Builder builder=new OkHttpClient.Builder();
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // header replaces any existing value of that name. Method and body are copied,
                    // so the request is otherwise unchanged.
                    return chain.proceed(request.newBuilder()
                            .header("Content-Type", "application/json")
                            .header("Authorization", base64Auth)
                            .method(request.method(), request.body())
                            .build());
                }
            });

            OkHttpClient client = builder.build();
            retrofit=new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.base_url", "https://api.razorpay.com/"))
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;

    }
}
