/*
 * Shows the tests of one set in a two-column grid and sends a tap either to payment or to the test
 * details popup. onCreate reads the set id, price and payment message from the launching intent.
 * loadTests then fills the list from TestDbHelper when offline, or calls fetchTests, which
 * replaces the set's cached rows with the server's. showTests builds the adapter once; on later
 * calls it only pushes the loggedIn flag into it. That flag comes from UserInfoViewModel's
 * callback LiveData, which onResume also feeds when a matching used coupon is found, so showTests
 * can run from either the network callback or the observer.
 */
package com.braviria.techiapplib.testBraviRia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.f0.adapter.TestCatAdapter;
import com.braviria.techiapplib.models.newOtpLoginModel.CallBackModel;
import com.braviria.techiapplib.models.testModel.CatDataTest;
import com.braviria.techiapplib.models.testModel.TestCatModel;
import com.braviria.techiapplib.network.BaseUrlClient;
import com.braviria.techiapplib.network.ApiClient;
import com.braviria.techiapplib.network.ApiService;
import com.braviria.techiapplib.newOtpLogin.UserInfoViewModel;
import com.braviria.techiapplib.testBraviRia.payment.ChoosePayment;
import com.braviria.techiapplib.testBraviRia.payment.model.FieldsDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponListDTO;
import com.braviria.techiapplib.testBraviRia.payment.model.ResponseCouponVerficationDTO;
import com.braviria.techiapplib.testBraviRia.util.TestDbHelper;
import com.braviria.techiapplib.util.AppNavigator;
import com.braviria.techiapplib.util.AppUtils;
import com.braviria.techiapplib.util.GridSpacingDecoration;
import com.braviria.techiapplib.util.SessionPrefs;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CatActivity  extends BaseActivity {

    /**
     * Set id from the "SetID" extra; when it is null, nothing is loaded and the coupon check in
     * onResume is skipped.
     */
    String setId;
    RecyclerView recyclerView;
    TestCatAdapter adapter;
    /**
     * List handed to the adapter; it is created in loadTests and only appended to afterwards, so
     * the adapter keeps showing the same instance it was built with.
     */
    ArrayList<CatDataTest> tests;
    TestDbHelper dbHelper;
    GridLayoutManager layoutManager;
    /**
     * Forwarded to ChoosePayment for paid tests; a null or blank paymentPrice blocks the paid path
     * with a toast.
     */
    String paymentMsg;
    private String paymentPrice=null;
    SessionPrefs sessionManager;
    private UserInfoViewModel viewModel;
    /**
     * Last access result from the view model's LiveData, false until a successful result arrives,
     * and passed to the adapter as its unlocked state.
     */
    private boolean loggedIn = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activity_cat);

        viewModel = ViewModelProviders.of(this).get(UserInfoViewModel.class);

        // Each successful result re-runs showTests; a failed result only lowers the flag and
        // leaves the adapter's current unlocked state untouched.
        viewModel.getCallBackLiveData().observe(this, userAuthResponse -> {
            loggedIn = userAuthResponse.isSuccess();
            if (loggedIn) {
                showTests();
            }
        });
        paymentMsg=getIntent().getStringExtra("PaymentMsg");
        paymentPrice=getIntent().getStringExtra("PaymentPrice");
        sessionManager = new SessionPrefs(getApplicationContext());
        findViewById(ResourceIdsPrimary.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        dbHelper = new TestDbHelper(getApplicationContext());
        recyclerView = (RecyclerView) findViewById(ResourceIdsPrimary.recycler_view);

        setId = getIntent().getStringExtra("SetID");

        // Without a set id the screen stays empty: no cache read and no request.
        if (setId != null) {
            loadTests();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // A coupon of this set that CouponDialog marked used by this user's mobile unlocks the
        // set's paid tests, through the same callback as the user's other access results.
        if (setId != null && sessionManager.getUserMobile() != null) {
            ApiClient.getInstance().create(ApiService.class).getCouponCodes().enqueue(new Callback<ResponseCouponListDTO>() {
                @Override
                public void onResponse(@NonNull Call<ResponseCouponListDTO> call, @NonNull Response<ResponseCouponListDTO> response) {
                    // A missing body or documents list ends the check without a message, as does a
                    // failed call.
                    if (response.body() == null || response.body().getDocuments() == null) return;
                    for (ResponseCouponVerficationDTO coupon : response.body().getDocuments()) {
                        FieldsDTO fields = coupon.getFields();
                        // Every condition must hold: used is true, the coupon's set id equals this
                        // screen's, and its used-by mobile equals the mobile stored in the
                        // session.
                        if (fields != null && fields.getUsed() != null && fields.getUsed().getBooleanValue()
                                && fields.getSetId() != null && setId.equals(fields.getSetId().getIntegerValue())
                                && fields.getUsedByMobile() != null && sessionManager.getUserMobile().equals(fields.getUsedByMobile().getStringValue())) {
                            // Setting the LiveData on the main thread, where Retrofit delivers
                            // enqueue callbacks on Android, fires the observer from onCreate,
                            // which unlocks the adapter; each matching coupon sets it again.
                            viewModel.getCallBackLiveData().setValue(new CallBackModel(true, "Unlocked", ""));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ResponseCouponListDTO> call, @NonNull Throwable t) {
                }
            });
        }
    }

    /**
     * Fetches the set's tests. On a 200 with a non-empty list it clears the set's cached rows,
     * keeps and caches only tests whose paid value is not -1, then shows them. For example, paid
     * values 0, 1 and -1 leave two tests in the grid and two rows in the cache.
     */
    private void fetchTests() {
        showProgress();
        ApiService service = BaseUrlClient.getRetrofit().create(ApiService.class);
        Call<TestCatModel> call = service.getCatBySetId(
                setId);

        call.enqueue(new Callback<TestCatModel>() {
            @Override
            public void onResponse(@NonNull Call<TestCatModel> call,
                                   @NonNull Response<TestCatModel> response) {
                if (response.code() == 200 && response.body() != null && response.body().getData() != null&&!response.body().getData().isEmpty()) {
                    ArrayList<CatDataTest> data = response.body().getData();
                    if (data != null&&!data.isEmpty()) {
                        //to delete previous deleted setsId
                      dbHelper.clearTestsBySetId(setId);
                    }
                    for (CatDataTest test : data) {
                        if(test.getPaid()!=-1){
                            tests.add(test);
                            dbHelper.saveTest(test);
                        }
                    }
                    showTests();
                }  else{
                    // With no body the suffix is empty, so only the base error text appears.
                    Toast.makeText(CatActivity.this, getString(StringRes.error_message)+(response.body() != null ? response.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(@NonNull Call<TestCatModel> call, @NonNull Throwable t) {
                // A network failure only hides the progress, leaving the grid empty with no
                // message.
                dismissProgress();
            }

        });
    }

    /**
     * Offline, cached tests for the set are shown if any exist, and an empty cache leaves the grid
     * blank. Online, the cache is bypassed and fetchTests decides what appears.
     */
    private void loadTests() {
        tests = new ArrayList<>();
        if (!AppNavigator.isNetworkConnected(getApplicationContext())) {
            tests.addAll(dbHelper.getTests(setId));
            if (tests != null && !tests.isEmpty()) {
                showTests();
            }
        } else {
            fetchTests();
        }
    }

    /**
     * Builds the adapter, grid and spacing only on the first call with a non-empty list. Later
     * calls, such as the observer's after an unlock, only update the adapter's unlocked flag, so
     * the decoration is not stacked a second time.
     */
    private void showTests() {
        if (tests != null && !tests.isEmpty()) {
            if (adapter == null) {
                adapter = new TestCatAdapter(tests, new TestCatAdapter.OnTestCatClickListener() {
                    @Override
                    public void onTestCatClick(CatDataTest test, Boolean paid) {
                        if (sessionManager.isLoggedIn()) {
                            Intent intent;
                            String valueForKey;

                            if (paid) {
                                // A price such as "  " trims to length 0 and stops here before any
                                // screen opens.
                                if (paymentPrice == null || paymentPrice.trim().length() <= 0) {
                                    Toast.makeText(CatActivity.this, StringRes.price_missing, Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                valueForKey = paymentMsg;
                                intent = new Intent(CatActivity.this, ChoosePayment.class);
                                intent.putExtra("TestSetId", String.valueOf(test.getSetsId()));
                                intent.putExtra("Amount", paymentPrice);

                                intent.putExtra("TEST_NAME", test.getTitle());
                                intent.putExtra("PaymentMsg", valueForKey);

                            } else {

                                valueForKey = test.getMsgPopup();
                                intent = new Intent(CatActivity.this, PopupActivityTestDetails.class);
                                intent.putExtra("CatId", String.valueOf(test.getId()));
                                intent.putExtra("Time", test.getTime());
                                intent.putExtra("TEST_NAME", test.getTitle());
                                intent.putExtra("PopupMsg", valueForKey);

                            }

                            // common part
                            startActivity(intent);

                        } else {
                            Toast.makeText(CatActivity.this, getString(StringRes.login_required), Toast.LENGTH_SHORT).show();
                            AppNavigator.openLoginScreen(CatActivity.this);
                        }
                    }
                },loggedIn);
                recyclerView.setNestedScrollingEnabled(false);
                layoutManager = new GridLayoutManager(this, 2);
                recyclerView.setLayoutManager(layoutManager);
                // 10 dp converted to pixels gives the gap used by the two-column spacing
                // decoration.
                int spacing = AppUtils.dpToPx(10);
                recyclerView.addItemDecoration(new GridSpacingDecoration(
                        2, spacing, true));
                RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
                recyclerView.setItemAnimator(itemAnimator);
                recyclerView.setAdapter(adapter);
            }
            else {
                adapter.setUnlocked(loggedIn);
            }
        }
    }

    }
