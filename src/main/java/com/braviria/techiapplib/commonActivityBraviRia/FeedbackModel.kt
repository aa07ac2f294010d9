/*
 * Holds one feedback entry: rating, comment, user mobile and added date, all kept as strings.
 */
package com.braviria.techiapplib.commonActivityBraviRia

import androidx.annotation.Keep

@Keep
data class FeedbackModel(var feedbackRating : String ,
                         var feedbackComment : String ,
                         var userMobile :  String,
                         var addedDate :String)
