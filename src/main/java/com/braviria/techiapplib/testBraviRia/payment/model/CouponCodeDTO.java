/*
 * Gson model for the coupon_code field, wrapping the code as a stringValue string that only
 * toString reads.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponCodeDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

	@Override
 	public String toString(){
		return 
			"CouponCodeDTO{" + 
			"stringValue = '" + stringValue + '\'' + 
			"}";
		}
}
