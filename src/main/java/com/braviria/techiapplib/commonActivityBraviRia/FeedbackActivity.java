/*
 * Collects user feedback. The user taps one of three type cards, writes a description, which some
 * types require, and submits it to the Firestore "feedback" collection. Tapping a card records
 * feedbackType and its localized label and highlights that card. Submit validates the type and
 * description, then builds a FeedbackModel with the stored user mobile and the current time.
 * saveFeedback shows progress and writes the document, closing the screen on success and staying
 * open on failure so the user can retry.
 */
package com.braviria.techiapplib.commonActivityBraviRia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.braviria.techiapplib.BaseActivity;
import com.braviria.techiapplib.ResourceIdsPrimary;
import com.braviria.techiapplib.ResourceIdsSecondary;
import com.braviria.techiapplib.StringRes;
import com.braviria.techiapplib.util.DateUtils;
import com.braviria.techiapplib.util.SessionPrefs;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private SessionPrefs sessionManager;
    /**
     * 0 until a card is tapped; only 1, 2 or 3 pass validation in submitFeedback.
     */
    private int feedbackType;
    /**
     * Label text stored with the feedback; onClick sets it together with feedbackType.
     */
    private String feedbackTypeLabel;
    private Button submitButton;
    /**
     * Bound to the feedbackDescription input; its text becomes the feedback description.
     */
    private EditText mostScoreLabel;
    private CardView cardTypeOne, cardTypeTwo,cardTypeThree;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIdsSecondary.activityFeedback);
        sessionManager=new SessionPrefs(getApplicationContext());
       bindViews();

    }

    private void submitFeedback() {
        // If no card has been tapped, feedbackType is still 0, so the type-required toast shows
        // and nothing is saved.
        if (feedbackType == 1 || feedbackType == 2 || feedbackType == 3) {
            String description = mostScoreLabel.getText().toString();
            if (feedbackType == 2 || feedbackType==3) {
                // Types 2 and 3 need non-blank text, and input of only whitespace counts as empty
                // because of the trim. Type 1 is saved even with an empty description.
                if (description.trim().length() > 0) {
                    // The description is saved untrimmed; only the check uses trim.
                    FeedbackModel feedback = new FeedbackModel(feedbackTypeLabel,description, sessionManager.getUserMobile(), DateUtils.currentDateTime("dd-MM-yyyy hh:mm:ss"));
                    saveFeedback(feedback);

                } else
                    Toast.makeText(this, StringRes.feedbackDescriptionRequired, Toast.LENGTH_SHORT).show();
            } else {

                FeedbackModel feedback = new FeedbackModel(feedbackTypeLabel,description, sessionManager.getUserMobile(), DateUtils.currentDateTime("dd-MM-yyyy hh:mm:ss"));
                saveFeedback(feedback);
            }
        }else  Toast.makeText(this, StringRes.feedbackTypeRequired, Toast.LENGTH_SHORT).show();
    }

    /**
     * The chosen card turns grey and the other two white, so switching types clears the earlier
     * highlight. Any other value leaves the colours unchanged.
     */
    private void highlightType(int feedbackType) {
        if (feedbackType == 1) {
            cardTypeOne.setCardBackgroundColor(Color.GRAY);
            cardTypeTwo.setCardBackgroundColor(Color.WHITE);
            cardTypeThree.setCardBackgroundColor(Color.WHITE);
        } else if (feedbackType == 2) {
            cardTypeOne.setCardBackgroundColor(Color.WHITE);
            cardTypeTwo.setCardBackgroundColor(Color.GRAY);
            cardTypeThree.setCardBackgroundColor(Color.WHITE);
        }else if(feedbackType==3) {
            cardTypeOne.setCardBackgroundColor(Color.WHITE);
            cardTypeTwo.setCardBackgroundColor(Color.WHITE);
            cardTypeThree.setCardBackgroundColor(Color.GRAY);
        }
    }


    private void bindViews() {
        ImageView backButton = (ImageView) findViewById(ResourceIdsPrimary.feedbackBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        submitButton = (Button) findViewById(ResourceIdsPrimary.feedbackSubmit);
        mostScoreLabel = (EditText) findViewById(ResourceIdsPrimary.feedbackDescription);
        cardTypeOne = (CardView) findViewById(ResourceIdsPrimary.feedbackCardOne);
        cardTypeTwo = (CardView) findViewById(ResourceIdsPrimary.feedbackCardTwo);
        cardTypeThree=(CardView) findViewById(ResourceIdsPrimary.feedbackCardThree);
        // The activity handles clicks for the three cards and the submit button in onClick,
        // dispatching by view id.
        cardTypeOne.setOnClickListener(this);
        cardTypeTwo.setOnClickListener(this);
        cardTypeThree.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    private void saveFeedback(FeedbackModel model) {
        // Progress is dismissed in both the success and the failure callback.
        showProgress();
       FirebaseFirestore.getInstance().collection("feedback")
                .document(model.getAddedDate()+"_"+model.getUserMobile()).set(model)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        Toast.makeText(FeedbackActivity.this, "Your Feedback Saved Successfully,Our Team Will Contact You Soon.", Toast.LENGTH_SHORT).show();
                        dismissProgress();
                        // Closing only on success keeps the typed text on screen after a failure.
                        finish();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Toast.makeText(FeedbackActivity.this, "Fail" + e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        dismissProgress();

                    }

                });
    }

    @Override
    public void onClick(View view) {
        // Clicks from views other than the four registered ones fall through without effect.
        int id = view.getId();
        if (id == ResourceIdsPrimary.feedbackCardOne) {
            feedbackType = 1;
            feedbackTypeLabel=getString(StringRes.feedbackTypeOne);
            highlightType(1);
        } else if (id == ResourceIdsPrimary.feedbackCardTwo) {
            feedbackType = 2;
            feedbackTypeLabel=getString(StringRes.feedbackTypeTwo);
            highlightType(2);
        } else if (id == ResourceIdsPrimary.feedbackCardThree) {
            feedbackType = 3;
            feedbackTypeLabel=getString(StringRes.feedbackTypeThree);
            highlightType(3);
        } else if (id == ResourceIdsPrimary.feedbackSubmit) {
            submitFeedback();
        }
    }
}
