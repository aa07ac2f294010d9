package com.braviria.techiapplib.network;

import com.braviria.techiapplib.util.AppNavigator;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseUrlClient {


    private static Retrofit retrofit=null;

    // Taken from the base URL when this class is loaded, and rebuilt from it when the Retrofit instance is built
    public static String uploadsUrl=AppNavigator.selectedCourseName+"user/frontend/web/uploads/";


    /**
     * Returns null while the base URL is null or empty, so callers must check before creating
     * services.
     */
    public static Retrofit getRetrofit(){

        if(AppNavigator.selectedCourseName==null
        || AppNavigator.selectedCourseName.isEmpty()){
            return null;
        }

        // Cached on the first non-empty value; a later change to selectedCourseName does not
        // rebuild it.
        if(retrofit==null){
            uploadsUrl=AppNavigator.selectedCourseName+"user/frontend/web/uploads/";
            retrofit=new Retrofit.Builder()
                    .baseUrl(AppNavigator.selectedCourseName)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
