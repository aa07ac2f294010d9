/*
 * Lazily builds one Retrofit, shared by every caller, whose base URL comes from the
 * backend.base_url system property or else the Google APIs host.
 */
package com.braviria.techiapplib.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the YouTube Data API (ApiService.searchVideos, "/youtube/v3/search").
 */
public class RetrofitClient {
    private static Retrofit retrofit=null;

    public static Retrofit getRetrofit(){

        if(retrofit==null){
            // The property is read only on the first call, so backend.base_url must be set before
            // then; later changes have no effect.
            retrofit=new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.base_url", "https://www.googleapis.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
