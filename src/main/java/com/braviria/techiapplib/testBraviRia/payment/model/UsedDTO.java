/*
 * Gson model for the used flag. redeemCoupon sends it as true, and both CouponDialog callbacks
 * read it: before redeeming to reject used coupons, and after to confirm redemption.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsedDTO implements Serializable {
      @SerializedName("booleanValue")
	  private boolean booleanValue;

    public boolean getBooleanValue() {
        return booleanValue;
    }

    public void setBooleanValue(boolean booleanValue) {
        this.booleanValue = booleanValue;
    }

    @Override
 	public String toString(){
		return 
			"UsedDTO{" + 
			"booleanValue = '" + booleanValue + '\'' + 
			"}";
		}
}
