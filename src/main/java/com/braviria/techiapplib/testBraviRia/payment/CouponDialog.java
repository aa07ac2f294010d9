/*
 * Lets the user enter a coupon for a test set and redeems it over the API in two calls. The apply
 * button strips dashes from the input, requires nine characters, builds a SendApplyCoupon and
 * passes it to verifyCoupon. verifyCoupon looks the code up, and only when the coupon is enabled,
 * matches the test set and is unused does it call redeemCoupon to mark it used. Each step reports
 * its outcome in a toast. Closing with RESULT_OK happens in the observer of UserInfoViewModel's
 * callback LiveData.
 */
package com.braviria.techiapplib.testBraviRia.payment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel;
import com.braviria.techiapplib.models.sessionAndCoupon.SendApplyCoupon;
import com.braviria.techiapplib.network.ApiClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.newOtpLogin.UserInfoViewModel;
import com.braviria.techiapplib.testBraviRia.payment.model.FieldsDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponVerficationDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedAppIdDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedByMobileDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.UsedDateDTO;
import com.braviria.techiapplib.util.DateUtils;
import com.braviria.techiapplib.util.SessionPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CouponDialog extends BaseActivity {
    EditText couponInput;
    Button applyButton;
    private UserInfoViewModel viewModel;
    /**
     * Test set id from the TestSetId extra; it is compared against the coupon's setId in both API
     * callbacks.
     */
    String testSetId;
    SessionPrefs session;


    /**
     * Looks the coupon up by its upper-cased code, so "abc123xyz" is queried as "ABC123XYZ". The
     * progress indicator is dismissed in both callbacks before any outcome is shown.
     */
    private void verifyCoupon(final SendApplyCoupon sendApplyCoupon) {
        showProgress();
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        service.getCouponCode(sendApplyCoupon.getCoupon_code().toUpperCase()).enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                dismissProgress();
                // On a 200 reply the body must carry fields with enabled, setId and used, since
                // they are read directly. Any other status, or a disabled coupon, ends in the
                // invalid message.
                if (response.code() == 200 && response.body().getFields().getEnabled().getBooleanValue()) {
                    // The coupon's setId integerValue is compared as text, ignoring case, with the
                    // test set id. A coupon for another test stops here, before its used flag is
                    // checked.
                    if (!response.body().getFields().getSetId().getIntegerValue().equalsIgnoreCase(sendApplyCoupon.getTest_set_id())) {
                        Toast.makeText(CouponDialog.this, "Coupon Code Not Valid For This Test", Toast.LENGTH_SHORT).show();
                    } else if (!response.body().getFields().getUsed().getBooleanValue()) {
                        Toast.makeText(CouponDialog.this, "Proccessing Coupon Code....", Toast.LENGTH_SHORT).show();
                        // Only an enabled, matching, unused coupon reaches the second call.
                        redeemCoupon(sendApplyCoupon);
                    } else {
                        Toast.makeText(CouponDialog.this, "Coupon Code Already Used", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialog.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                Toast.makeText(CouponDialog.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                dismissProgress();

            }
        });
    }

    private void readTestSetId() {
        testSetId = getIntent().getStringExtra("TestSetId");
    }


    private void setupViews() {
        couponInput = findViewById(ResourceIdsPrimary.coupon_input);
        couponInput.addTextChangedListener(new TextWatcher() {
            // Length captured before each edit, so afterTextChanged can tell typing forward from
            // deleting.
            int previousLength = 0;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousLength = couponInput.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Inserts a dash after the third and sixth characters while typing forward
            @Override
            public void afterTextChanged(Editable editable) {
                // Typing ABC grows the length from 2 to 3 and appends a dash, giving ABC-; typing
                // DEF then reaches 7 and gives ABC-DEF-. The append re-enters this watcher with
                // previousLength 3 and length 4, so no second dash is added. Deleting never adds a
                // dash, because the length shrinks.
                int length = editable.length();
                if (previousLength < length) {
                    if (length == 3) {
                        editable.append("-");
                    } else if (length == 7) {
                        editable.append("-");
                    }
                }
            }
        });

        applyButton = findViewById(ResourceIdsPrimary.apply_button);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dashes from the watcher or typed by hand are removed before counting, so
                // ABC-DEF-GHI becomes ABCDEFGHI.
                String coupon_code = couponInput.getText().toString().
                        replaceAll("-", "");
                // Nine characters means three groups of three; any other length only shows the
                // length message.
                if (coupon_code.length() == 9) {
                    SendApplyCoupon sendApplyCoupon = new SendApplyCoupon();
                    sendApplyCoupon.setApp_package(getPackageName());
                    sendApplyCoupon.setCode("YOUR_APP_CODE");
                    sendApplyCoupon.setCoupon_code(coupon_code);
                    sendApplyCoupon.setTest_set_id(testSetId);
                    sendApplyCoupon.setUser_id(session.getUserLoginId());
                    verifyCoupon(sendApplyCoupon);
                } else {
                    Toast.makeText(CouponDialog.this, StringRes.invalid_coupon_length, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds an update body for the upper-cased code. It sets used to true, the current time, the
     * user's mobile from the session and this app's package name, and leaves the other fields
     * unset.
     */
    private void redeemCoupon(final SendApplyCoupon sendApplyCoupon) {
        ResponseCouponVerficationDTO policyUserDTO = new ResponseCouponVerficationDTO();
        FieldsDTO fieldsDTO = new FieldsDTO();
        UsedDTO usedDTO = new UsedDTO();
        usedDTO.setBooleanValue(true);
        UsedDateDTO usedDateDTO = new UsedDateDTO();
        // The timestamp text comes from DateUtils with the pattern shown and is sent as a plain
        // string value.
        usedDateDTO.setStringValue(DateUtils.currentDateTime("dd-MM-yyy HH:mm:ss"));
        fieldsDTO.setUsed(usedDTO);
        UsedByMobileDTO usedByMobileDTO = new UsedByMobileDTO();
        usedByMobileDTO.setStringValue(session.getUserMobile());
        UsedAppIdDTO usedAppIdDTO = new UsedAppIdDTO();
        usedAppIdDTO.setStringValue(getPackageName());
        fieldsDTO.setUsedDate(usedDateDTO);
        fieldsDTO.setUsedByMobile(usedByMobileDTO);
        fieldsDTO.setUsedAppId(usedAppIdDTO);
        policyUserDTO.setFields(fieldsDTO);
        showProgress();
        ApiService service = ApiClient.getInstance().create(ApiService.class);
        service.updateCouponCode(sendApplyCoupon.getCoupon_code().toUpperCase(), policyUserDTO).enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                dismissProgress();
                // The reply is checked as in verifyCoupon; a used flag of true on an enabled,
                // matching coupon confirms the redemption.
                if (response.code() == 200 && response.body().getFields().getEnabled().getBooleanValue()) {
                    if (response.body().getFields().getSetId().getIntegerValue().
                            equalsIgnoreCase(sendApplyCoupon.getTest_set_id())) {
                        if (response.body().getFields().getUsed().getBooleanValue()) {
                            Toast.makeText(CouponDialog.this, "Coupon Code Validate\nUnlocking ....", Toast.LENGTH_LONG).show();
                            // The progress started here is not dismissed in this callback; the
                            // ViewModel observer in onCreate dismisses it.
                            showProgress();

                        }
                    } else {
                        Toast.makeText(CouponDialog.this, "Coupon Code Not Valid For This Course", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialog.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                Toast.makeText(CouponDialog.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.coupon_dialog);
        session = new SessionPrefs(getApplicationContext());
        viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);
        // Each callback value dismisses the progress and shows its message. A success also hides
        // the keyboard, sets RESULT_OK and finishes.
        viewModel.getCallBackLiveData().observe(this, new Observer<CallBackModel>() {
            @Override
            public void onChanged(CallBackModel callBackModel) {
                dismissProgress();
                if (callBackModel.isSuccess()) {
                    hideKeyboard();
                    Intent result = new Intent();
                    setResult(RESULT_OK, result);
                    finish();
                }
                Toast.makeText(CouponDialog.this, callBackModel.getMsg(), Toast.LENGTH_SHORT).show();
            }
        });

        setupViews();
        // The test set id is read only on click, so reading it after the listeners are set up is
        // enough.
        readTestSetId();
    }
}
