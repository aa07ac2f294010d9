/*
 * Gson model for the used_by_mobile field. redeemCoupon fills it with the user's mobile from
 * SessionPrefs, and the getter returns whatever was set or parsed.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedByMobileDTO implements Serializable {

  @SerializedName("stringValue")
	private String stringValue;

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    @Override
 	public String toString(){
		return 
			"UsedByMobileDTO{" + 
			"stringValue = '" + stringValue + '\'' + 
			"}";
		}
}
