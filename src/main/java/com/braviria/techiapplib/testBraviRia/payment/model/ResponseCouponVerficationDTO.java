/*
 * Top-level reply of the coupon lookup and update calls, also reused as the update body. fields
 * carries the coupon data, while name, createTime and updateTime are only parsed and printed.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseCouponVerficationDTO implements Serializable {

  @SerializedName("name")
	private String name;

  /**
   * Set by redeemCoupon when it builds the update body.
   */
  @SerializedName("fields")
	private FieldsDTO fields;

    public FieldsDTO getFields() {
        return fields;
    }

    public void setFields(FieldsDTO fields) {
        this.fields = fields;
    }

    @SerializedName("createTime")
	private String createTime;

	@SerializedName("updateTime")
	private String updateTime;

	@Override
 	public String toString(){
		return 
			"ResponseCouponVerficationDTO{" + 
			"name = '" + name + '\'' + 
			",fields = '" + fields + '\'' + 
			",createTime = '" + createTime + '\'' + 
			",updateTime = '" + updateTime + '\'' + 
			"}";
		}
}
