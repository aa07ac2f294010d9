/*
 * Gson model for the price field, holding the price as a string under integerValue; only toString
 * reads it.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PriceDTO implements Serializable {

  @SerializedName("integerValue")
	private String integerValue;

	@Override
 	public String toString(){
		return
			"PriceDTO{" + 
			"integerValue = '" + integerValue + '\'' + 
			"}";
		}
}
