package com.braviria.techiapplib.network;

import com.braviria.techiapplib.models.WordpressRestAPI.PostData;

import java.util.ArrayList;

import retrofit2.Call;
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

    /**
     * One page of the current-affairs posts: the English feed, newest first, or the Hindi one.
     */
    public static Call<ArrayList<PostData>> currentAffairsPosts(boolean isInEnglish, int perPage, int page) {
        ApiService service = getRetrofit().create(ApiService.class);
        if (isInEnglish) {
            return service.getPostsByUrl(System.getProperty("backend.base_url", "https://currentaffairs.gktoday.in/")
                    + "wp-json/wp/v2/posts?_embed&per_page=" + perPage + "&filter[orderby]=date&order=desc&page=" + page);
        }
        return service.getPostsByUrl(System.getProperty("backend.base_url", "https://hindi.gktoday.in/")
                + "wp-json/wp/v2/post_current_affairs?_embed&per_page=" + perPage + "&page=" + page);
    }
}
