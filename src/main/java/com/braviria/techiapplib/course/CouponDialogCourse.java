/*
 * Lets the user enter a coupon for a course, checks it against the remote coupon record, and then
 * marks it as used. onCreate sets up session prefs, the view model observer and the views, then
 * reads the course id from the intent. The submit button builds a SendApplyCoupon and passes it to
 * verifyCoupon. verifyCoupon fetches the record and, only if every check passes, calls
 * applyCoupon, which writes the usage fields back. A progress indicator is shown before each
 * request and dismissed when the response or failure arrives. When the view model's callback
 * LiveData reports success, the activity returns RESULT_OK and closes.
 */
package com.braviria.techiapplib.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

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

public class CouponDialogCourse extends BaseActivity {

    /**
     * Only observed in onCreate, where its callback closes the screen on success and shows its
     * message either way.
     */
    private UserInfoViewModel viewModel;
    EditText couponInput;
    Button submitButton;
    /**
     * Created in onCreate before any click can happen, because the submit handler reads the login
     * id from it and applyCoupon reads the mobile number.
     */
    SessionPrefs userHelper;

    /**
     * Set from the "CourseId" intent extra and null if that extra is absent; it fills both the
     * test set id and the course id of the request.
     */
    private String courseId;


    /**
     * The code is upper-cased before lookup, so "abc123xyz" is fetched as "ABC123XYZ". The checks
     * run in order (HTTP 200, enabled flag, matching set id, not yet used), each failure gets its
     * own toast, and only a coupon passing all four reaches applyCoupon.
     */
    private void verifyCoupon(SendApplyCoupon sendApplyCoupon) {
        showProgress();
        ApiService braviRiaApi = ApiClient.getInstance().create(ApiService.class);

        braviRiaApi.getCouponCode(sendApplyCoupon.getCoupon_code().toUpperCase()).enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                dismissProgress();
                // Any non-200 status, such as a missing record, gets the same message as a
                // disabled coupon.
                if (response.code() == 200) {
                    if (response.body().getFields().getEnabled().getBooleanValue()) {

                        // The set id is compared case-insensitively with test_set_id, which
                        // setupViews fills from courseId, so a coupon tied to another course is
                        // rejected here.
                        if (response.body().getFields().getSetId().getStringValue().equalsIgnoreCase(sendApplyCoupon.getTest_set_id())) {

                            if (response.body().getFields().getUsed().getBooleanValue()) {
                                Toast.makeText(CouponDialogCourse.this, "Coupon Code Already Used", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CouponDialogCourse.this, "Proccessing Coupon Code....", Toast.LENGTH_SHORT).show();
                                // The progress indicator was already dismissed above, and
                                // applyCoupon shows it again for the second request.
                                applyCoupon(sendApplyCoupon);
                            }
                        } else {
                            Toast.makeText(CouponDialogCourse.this, "Coupon Code Not Valid For This Test", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                // Reached on network errors or when the response cannot be converted, not on HTTP
                // error codes.
                Toast.makeText(CouponDialogCourse.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });


    }

    /**
     * Reads the extra only once, in onCreate; later intents delivered to the activity do not
     * update it.
     */
    private void readCourseId() {
        courseId = getIntent().getStringExtra("CourseId");

    }

    private void setupViews() {
        couponInput =  findViewById(ResourceIdsPrimary.coupon_code_input);
        // Inserts a dash after every three characters as the user types, giving the form
        // XXX-XXX-XXX for a nine-character code.
        couponInput.addTextChangedListener(new TextWatcher() {
            int previousLength = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the length before the edit so afterTextChanged can tell typing (the text
                // grows) from deleting (it shrinks).
                previousLength = couponInput.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int currentLength = s.length();

                // Only insert a dash while the user is typing, not while deleting
                if (previousLength < currentLength) {
                    // For example, typing the third character makes the length 3 and "ABC" becomes
                    // "ABC-". The append fires the watcher again, but on that pass the length goes
                    // from 3 to 4, so no second dash is added. At length 7 "ABC-DEF" becomes
                    // "ABC-DEF-".
                    if (currentLength == 3 || currentLength == 7) {
                        s.append("-");
                    }
                }
            }
        });


        submitButton =  findViewById(ResourceIdsPrimary.apply_coupon_button);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Strips both auto-inserted and typed dashes, so "ABC-DEF-GHI" becomes the nine
                // characters "ABCDEFGHI".
                String couponCode = couponInput.getText().toString().replaceAll("-", "");

                // Only exactly nine characters after stripping are sent; a shorter or longer code
                // gets the invalid-coupon message and no request is made.
                if (couponCode.length() == 9) {
                    SendApplyCoupon sendApplyCoupon = new SendApplyCoupon();
                    sendApplyCoupon.setApp_package(getPackageName());
                    sendApplyCoupon.setCode("API_CODE_PLACEHOLDER");
                    sendApplyCoupon.setCoupon_code(couponCode);
                    sendApplyCoupon.setTest_set_id(courseId);
                    // Taken from the stored session, so this screen expects a logged-in user.
                    sendApplyCoupon.setUser_id(userHelper.getUserLoginId());
                    sendApplyCoupon.setCourseId(courseId);


                    verifyCoupon(sendApplyCoupon);
                } else {
                    Toast.makeText(CouponDialogCourse.this, StringRes.enter_valid_coupon, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Builds a body holding only the usage fields (used set to true, a timestamp, the user's
     * mobile and this app's package name) and sends it to updateCouponCode under the upper-cased
     * code. The response is checked like in verifyCoupon, but here success means the returned
     * record now shows used as true.
     */
    private void applyCoupon(SendApplyCoupon sendApplyCoupon1) {


        ResponseCouponVerficationDTO responseCouponVerficationDTO = new ResponseCouponVerficationDTO();
        FieldsDTO fieldsDTO = new FieldsDTO();

        UsedDTO usedDTO = new UsedDTO();
        usedDTO.setBooleanValue(true);
        UsedDateDTO usedDateDTO = new UsedDateDTO();
        // The timestamp is taken at apply time, so it marks when the coupon was redeemed, not when
        // it was verified.
        usedDateDTO.setStringValue(DateUtils.currentDateTime("dd-MM-yyy hh:mm:ss"));

        fieldsDTO.setUsed(usedDTO);

        UsedByMobileDTO usedByMobileDTO = new UsedByMobileDTO();
        usedByMobileDTO.setStringValue(userHelper.getUserMobile());

        UsedAppIdDTO usedAppIdDTO = new UsedAppIdDTO();
        usedAppIdDTO.setStringValue(getPackageName());


        fieldsDTO.setUsedDate(usedDateDTO);
        fieldsDTO.setUsedByMobile(usedByMobileDTO);
        fieldsDTO.setUsedAppId(usedAppIdDTO);

        responseCouponVerficationDTO.setFields(fieldsDTO);



        showProgress();
        ApiService braviRiaApi = ApiClient.getInstance().create(ApiService.class);

        braviRiaApi.updateCouponCode(sendApplyCoupon1.getCoupon_code().toUpperCase(), responseCouponVerficationDTO).enqueue(new Callback<ResponseCouponVerficationDTO>() {
            @Override
            public void onResponse(Call<ResponseCouponVerficationDTO> call, Response<ResponseCouponVerficationDTO> response) {
                dismissProgress();
                // Non-200 replies to the update are reported as an invalid coupon, the same way
                // verifyCoupon does.
                if (response.code() == 200) {
                    if (response.body().getFields().getEnabled().getBooleanValue()) {

                        if (response.body().getFields().getSetId().getStringValue().equalsIgnoreCase(sendApplyCoupon1.getTest_set_id())) {

                            if (response.body().getFields().getUsed().getBooleanValue()) {
                                // Shown only when the server echoes used as true, confirming that
                                // the update took effect.
                                Toast.makeText(CouponDialogCourse.this, "Coupon Code Validate\nUnlocking ....", Toast.LENGTH_LONG).show();
                                showProgress();


                                if (courseId != null && courseId.trim().length() > 0) {
                                }
                            }
                        } else {
                            // Reached when the record's set id no longer matches this course in
                            // the update response.
                            Toast.makeText(CouponDialogCourse.this, "Coupon Code Not Valid For This Course", Toast.LENGTH_SHORT).show();

                        }
                    } else {
                        Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CouponDialogCourse.this, "Invalid Coupon Code", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseCouponVerficationDTO> call, Throwable t) {
                Toast.makeText(CouponDialogCourse.this, "Fail : Unknown Error", Toast.LENGTH_SHORT).show();
                dismissProgress();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.a_course_coupon);



        // Uses the application context, so the prefs object does not hold a reference to this
        // activity.
        userHelper = new SessionPrefs(getApplicationContext());

        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);

        // Every callback dismisses progress and shows its message. On success it also hides the
        // keyboard, sets RESULT_OK with an empty intent so the caller can refresh, and finishes.
        viewModel.getCallBackLiveData().observe(this, new Observer<CallBackModel>() {
            @Override
            public void onChanged(CallBackModel callBack) {
                dismissProgress();

                if (callBack.isSuccess()) {
                    hideKeyboard();

                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    // Finish the activity so that it doesn't exist in the memory
                    finish();
                }

                Toast.makeText(CouponDialogCourse.this, callBack.getMsg(), Toast.LENGTH_SHORT).show();

            }
        });


        // The order is harmless: the click handler reads courseId only when clicked, after
        // onCreate has finished.
        setupViews();
        readCourseId();



    }


}
