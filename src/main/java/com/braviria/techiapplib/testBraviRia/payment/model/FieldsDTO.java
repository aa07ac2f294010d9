/*
 * Holds the fields of a coupon record, each in a typed value wrapper. It is read from lookup and
 * update replies and written as the body of the redeem call. CouponDialog reads enabled, setId and
 * used from replies, and sets used, used_date, used_by_mobile and used_app_id when redeeming. The
 * other wrappers are only parsed and printed.
 */
package com.braviria.techiapplib.testBraviRia.payment.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FieldsDTO implements Serializable {

    /**
     * JSON key names here must match the server's, including the mixed camelCase and snake_case
     * forms.
     */
    @SerializedName("enabled")
	private EnabledDTO enabled;

  @SerializedName("setId")
	private SetIdDTO setId;

    public SetIdDTO getSetId() {
        return setId;
    }

    public EnabledDTO getEnabled() {
        return enabled;
    }

    /**
     * Sent as true by redeemCoupon and read back to tell a fresh coupon from a used one.
     */
    @SerializedName("used")
	private UsedDTO used;

    public UsedDTO getUsed() {
        return used;
    }

    public void setUsed(UsedDTO used) {
        this.used = used;
    }

    @SerializedName("coupon_code")
	private CouponCodeDTO couponCode;

	@SerializedName("used_date")
	private UsedDateDTO usedDate;

	@SerializedName("price")
	private PriceDTO price;

	@SerializedName("used_by_mobile")
	private UsedByMobileDTO usedByMobile;

	@SerializedName("app_package")
	private AppPackageDTO appPackage;

	@SerializedName("used_app_id")
	private UsedAppIdDTO usedAppId;

	@SerializedName("dateAdded")
	private DateAddedDTO dateAdded;

    public void setUsedAppId(UsedAppIdDTO usedAppId) {
        this.usedAppId = usedAppId;
    }

    public void setUsedByMobile(UsedByMobileDTO usedByMobile) {
        this.usedByMobile = usedByMobile;
    }

    public UsedByMobileDTO getUsedByMobile() {
        return usedByMobile;
    }

    public void setUsedDate(UsedDateDTO usedDate) {
        this.usedDate = usedDate;
    }

    /**
     * Nested wrappers print through their own toString, and absent ones print as null.
     */
    @Override
	 public String toString(){
		return 
			"FieldsDTO{" +
					"coupon_code = '" + couponCode + '\'' +
					",used = '" + used + '\'' +
					",used_date = '" + usedDate + '\'' +
					",price = '" + price + '\'' +
					",used_by_mobile = '" + usedByMobile + '\'' +
					",app_package = '" + appPackage + '\'' +
					",setId = '" + setId + '\'' +
					",used_app_id = '" + usedAppId + '\'' +
					",enabled = '" + enabled+ '\'' +
					",dateAdded = '" + dateAdded + '\'' +
                    "}";
		}
}
