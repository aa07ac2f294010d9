package com.braviria.techiapplib.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit instance with Gson on the first call and returns it afterwards; the base URL
 * comes from the backend.base_url system property, or a fixed default.
 */
public class NoticeboardClient {
    private static Retrofit retrofit=null;

    public static Retrofit getRetrofit(){

        if(retrofit==null){
            retrofit=new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.base_url", "http://noticeboard.example"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
