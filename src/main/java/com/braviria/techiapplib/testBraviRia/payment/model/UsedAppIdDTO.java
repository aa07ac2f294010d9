/*
 * Gson model for the used_app_id field; redeemCoupon fills it with the app's package name before
 * sending the update.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedAppIdDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    @Override
 	public String toString(){
		return 
			"UsedAppIdDTO{" + 
			"stringValue = '" + stringValue + '\'' + 
			"}";
		}
}
