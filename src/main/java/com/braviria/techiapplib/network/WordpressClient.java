package com.braviria.techiapplib.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the WordPress feeds: the category index of the WordPress screens
 * ("/api/get_category_index/") and the current-affairs posts, which pass whole URLs
 * (ApiService.getPostsByUrl), so only the index uses this host.
 */
public class WordpressClient {
    private static Retrofit retrofit=null;

    /**
     * Built lazily on the first call and reused for the life of the process.
     */
    public static Retrofit getRetrofit(){

        if(retrofit==null){
            retrofit=new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.base_url", "http://wordpress.example/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
