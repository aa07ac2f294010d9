/*
 * Collects a two-field report about one quiz question and posts it to the server. The category and
 * question ids come from the launching intent. On a tap, both texts are read and checked for
 * blanks, then packed with app and user details into SendReportErrorModel and sent asynchronously
 * through ApiService. The screen closes only when the server answers with HTTP 200 and success
 * true.
 */
package com.braviria.techiapplib;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.braviria.techiapplib.models.SendReportErrorModel;
import com.braviria.techiapplib.models.UserLoginAndReg;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.util.SessionPrefs;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This Activity is being used for make report on quiz
 */

public class PopupReportActivity extends BaseActivity {

  private EditText titleInput, detailsInput;
  private Button submitButton;
  private SessionPrefs session;

  private String commentTitle = "", commentDetails="";
  /**
   * Both extras must be decimal strings; Integer.parseInt reads them only at submit time and
   * throws on a missing or non-numeric value.
   */
  String catId, queId;
  private void readIntentExtras(){
    catId =getIntent().getStringExtra("QueCatId");
    queId =getIntent().getStringExtra("QueId");
  }

  private void hideKeyboard2(){
    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm.isAcceptingText()) { // verify if the soft keyboard is open
      imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
    }
  }

  private void bindViews() {
    titleInput = findViewById(R.id.report_input_one);
    detailsInput = findViewById(R.id.report_input_two);
    submitButton = findViewById(R.id.report_submit);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {


          // Each value is later checked against the field it came from: an empty commentTitle
          // flags detailsInput, and an empty commentDetails flags titleInput.
          commentTitle = detailsInput.getText().toString();
          commentDetails = titleInput.getText().toString()   ;

        if (validateInputs()) {

          SendReportErrorModel reportErrorModel = new SendReportErrorModel();
          reportErrorModel.setSec_key_mynk("YOUR_SECRET_KEY");
          reportErrorModel.setApp_id(getApplicationContext().getPackageName());
          // The stored login id is the signed-in user's uid.
          reportErrorModel.setUser_id(session.getUserLoginId());
          reportErrorModel.setUser_email(session.getUserMobile());
          reportErrorModel.setCat_id(Integer.parseInt(catId));
          reportErrorModel.setQue_id(Integer.parseInt(queId));
          reportErrorModel.setUser_comment_title(commentTitle);
          reportErrorModel.setUser_comment_details(commentDetails);

          submitReport(reportErrorModel);
        }
      }
    });
  }

  private boolean validateInputs() {

    // Only the first blank value is flagged per tap, and whitespace-only text counts as blank.
    if (commentTitle.trim().isEmpty()) {
      detailsInput.setError("");
      return false;
    } else if (commentDetails.trim().isEmpty()){
      titleInput.setError("");
      return false;
    }
    return true;
  }

  /**
   * Progress is shown before the call and dismissed in both callbacks, which Retrofit delivers on
   * the main thread on Android.
   */
  public void submitReport(SendReportErrorModel reportErrorModel) {
    showProgress();


    //create retrofit instance
    BaseUrlClient.getRetrofit().create(ApiService.class).insertReportData(reportErrorModel)
        .enqueue(new Callback<UserLoginAndReg>() {
          @Override public void onResponse(Call<UserLoginAndReg> call, Response<UserLoginAndReg> response) {

            dismissProgress();
            // Any other status code only dismisses progress. A non-null msg is shown as a long
            // toast; if success is false it is shown again as a short toast, and the screen stays
            // open for another try.
            if (response.code() == 200) {
              UserLoginAndReg resultModel = response.body();
              if (resultModel.getMsg() != null) {
                Toast.makeText(PopupReportActivity.this, resultModel.getMsg(), Toast.LENGTH_LONG).show();
              }
              if (resultModel.getSuccess()) {
                hideKeyboard2();
                finish();
              } else {
                if (resultModel.getMsg() != null) {
                  Toast.makeText(PopupReportActivity.this, resultModel.getMsg(), Toast.LENGTH_SHORT)
                      .show();
                }
              }
            }
          }

          // A transport failure only logs and dismisses progress, and the typed text stays in
          // place.
          @Override public void onFailure(Call<UserLoginAndReg> call, Throwable t) {
            Log.e("Error","addaad");
            dismissProgress();
          }
        });
  }

  /**
   * session is created before bindViews because the click handler reads it, and the extras are
   * read before any tap can reach parseInt.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popup_report);
    session = new SessionPrefs(getApplicationContext());
    readIntentExtras();
    bindViews();
  }




}
