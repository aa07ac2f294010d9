/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications whose tap opens a
 * screen chosen from the message's data keys. onMessageReceived hands the notification title and
 * body, plus course values from the data map, to showNotification. showNotification builds the tap
 * target through createNotificationIntent and wraps it in a PendingIntent. It makes sure the "All"
 * channel exists, then posts the notification. Token refreshes are passed on to
 * sendRegistrationToServer.
 */
package com.braviria.keytosucessapp.firebasePush

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.braviria.azadLiveClasses.R
import com.braviria.keytosucessapp.SplashActivity
import com.braviria.techiapplib.course.user_home.LiveClassCatActivity
import com.braviria.techiapplib.course.user_home.LiveClassContentActivity
import com.braviria.techiapplib.util.AppNavigator

class MyFirebaseMessagingService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseMsgService"
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        Log.e("MyFirebaseMsgService", "YoooooNew Notification Recive")

        // A message is shown only when its notification payload has both a title and a body.
        // Data-only messages, or ones missing either field, post nothing.
        if (remoteMessage.notification?.title != null) {
            if (remoteMessage.notification?.body != null)
                // The course_video_type value is passed twice, as videoType and as intentSource,
                // so a type of "youtube_live_intent_app" sends the tap to SplashActivity. is_live
                // becomes true only for the text "true" in any letter case; a missing key gives
                // false.
                showNotification(
                    remoteMessage.notification?.title!!,
                    remoteMessage.notification?.body!!,
                    remoteMessage.data["course_set_id"],
                    remoteMessage.data["course_cat_id"],
                    remoteMessage.data["course_title"],
                    remoteMessage.data["course_video_id"],
                    remoteMessage.data["course_video_type"],
                    remoteMessage.data["is_live"].toBoolean(),
                    remoteMessage.data["course_video_type"]
                )
        }

        remoteMessage.notification?.let {
            Log.d(TAG, "DATA IN @ Notification Body: ${it.body}")
        }
    }


    override fun onNewToken(token: String) {
        Log.d(TAG, "Refreshed token Called ")
        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        //You can implement this method to store the token on your server
    }



    /**
     * Picks the tap target from the first non-empty id, in the order video, category, set, and
     * falls back to SplashActivity. For example, an empty video id with cat id "7" and set id "3"
     * opens LiveClassContentActivity with SET_ID "3" and CAT_ID "7". The set id alone would open
     * LiveClassCatActivity.
     */
    private fun createNotificationIntent(
        setId: String?,
        catId: String?,
        courseName: String?,
        videoId: String?,
        videoType: String?,
        isLive: Boolean,
        intentSource: String?
    ): Intent {
        // Route to SplashActivity if intentSource is "youtube_live_intent_app"
        if (!intentSource.isNullOrEmpty() && intentSource == "youtube_live_intent_app") {
            // This check comes before the id checks, so any ids are ignored for this source.
            return Intent(applicationContext, SplashActivity::class.java)
        }

        return when {
            !videoId.isNullOrEmpty() -> {
                AppNavigator.buildPlayerIntent(
                    applicationContext,
                    videoId,
                    isLive,
                    "Notification",
                    intentSource,
                    courseName
                ).apply {
                    // Only the player intent sets these flags. They start the player in a fresh
                    // task and clear the activities already in that task.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
            }
            !catId.isNullOrEmpty() -> {
                // The extras may be null when the matching keys were absent from the message data.
                Intent(applicationContext, LiveClassContentActivity::class.java).apply {
                    putExtra("SET_ID", setId)
                    putExtra("CAT_ID", catId)
                    putExtra("COURSE_NAME", courseName)
                }
            }
            !setId.isNullOrEmpty() -> {
                Intent(applicationContext, LiveClassCatActivity::class.java).apply {
                    putExtra("SET_ID", setId)
                    putExtra("COURSE_NAME", courseName)
                }
            }
            else -> {
                // Default: go to SplashActivity
                Intent(applicationContext, SplashActivity::class.java)
            }
        }
    }


    fun showNotification(
        title: String,
        bodyText: String,
        courseSetId: String?,
        courseCatId: String?,
        courseTitle: String?,
        courseVideoId: String?,
        courseVideoType: String?,
        isLive: Boolean,
        intentSource: String?
    ) {
        // Request code 0 with FLAG_CANCEL_CURRENT cancels the previously created PendingIntent, so
        // only the newest notification keeps a live tap action. FLAG_IMMUTABLE is required from
        // targetSdk 31 on.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            createNotificationIntent(
                courseSetId, courseCatId, courseTitle, courseVideoId,
                courseVideoType, isLive, intentSource
            ),
            PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // The channel id "All" must match the channel created below for Android 8.0 and later. The
        // second setDefaults call replaces the value set by the first.
        val builder = NotificationCompat.Builder(this, "All")
            .setSmallIcon(R.drawable.logo_splash)
            .setContentTitle(title)
            .setContentText(bodyText)
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(bodyText)
            )
            .setPriority(0)
            .setContentIntent(pendingIntent)
            .setDefaults(2)
            .setDefaults(2 or 1)
            .setAutoCancel(true)

        // From API 26 on, a notification is shown only on an existing channel. Creating a channel
        // that already exists with this id keeps its user-changed settings, so repeating this on
        // each message only refreshes its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("All", "Notification Imp", NotificationManager.IMPORTANCE_DEFAULT).apply {
                description = "All IMP Notification Of APP"
            }
            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }

        val notificationManager = NotificationManagerCompat.from(this)
        // The id is the current time in milliseconds cut to an Int, so successive notifications
        // normally get different ids and stack instead of replacing each other. The package name
        // serves as the tag.
        notificationManager.notify(applicationContext?.packageName, System.currentTimeMillis().toInt(), builder.build())
    }


}
