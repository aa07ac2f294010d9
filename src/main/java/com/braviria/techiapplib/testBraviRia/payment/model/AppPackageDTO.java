/*
 * Gson model for the app_package field of a coupon record, holding one stringValue string that
 * only toString reads.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppPackageDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

	@Override
 	public String toString(){
		return 
			"AppPackageDTO{" + 
			"stringValue = '" + stringValue + '\'' + 
			"}";
		}
}
