/*
 * Gson model for the dateAdded field of a coupon record, holding its string value; only toString
 * reads it.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DateAddedDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

	@Override
 	public String toString(){
		return 
			"DateAddedDTO{" + 
			"stringValue = '" + stringValue + '\'' + 
			"}";
		}
}
