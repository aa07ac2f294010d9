/*
 * Gson model for the enabled flag. CouponDialog accepts a coupon only when getBooleanValue returns
 * true, and a missing key leaves it false.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnabledDTO implements Serializable {

  @SerializedName("booleanValue")
	private boolean booleanValue;

    public boolean getBooleanValue() {
        return booleanValue;
    }

    @Override
	 public String toString(){
		return 
			"EnabledDTO{" + 
			"booleanValue = '" + booleanValue + '\'' + 
			"}";
		}
}
