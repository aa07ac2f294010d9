package com.braviria.techiapplib.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the Firestore REST API, which the coupon calls use (ApiService.getCouponCode and
 * updateCouponCode, "v1/projects/.../documents/coupon_code_test/{code}").
 */
public class ApiClient {
    private static Retrofit retrofit=null;

    /**
     * Built lazily on the first call and reused for the life of the process.
     */
    public static Retrofit getInstance(){

        if(retrofit==null){
            retrofit=new Retrofit.Builder()
                    .baseUrl(System.getProperty("backend.base_url", "https://firestore.googleapis.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
