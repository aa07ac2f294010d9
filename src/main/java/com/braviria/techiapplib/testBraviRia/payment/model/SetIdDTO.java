/*
 * Gson model for the setId field. CouponDialog compares getIntegerValue as text with the test set
 * id; stringValue is parsed but not read there.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SetIdDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

  @SerializedName("integerValue")
	private String integerValue;

    public String getIntegerValue() {
        return integerValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
