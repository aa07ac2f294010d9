package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The documents of the coupon collection, as the Firestore REST API lists them, each in the form
 * getCouponCode answers one.
 */
public class ResponseCouponListDTO implements Serializable {

    @SerializedName("documents")
    private ArrayList<ResponseCouponVerficationDTO> documents;

    public ArrayList<ResponseCouponVerficationDTO> getDocuments() {
        return documents;
    }
}
