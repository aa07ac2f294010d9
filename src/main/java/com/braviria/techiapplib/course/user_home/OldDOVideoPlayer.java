package com.braviria.techiapplib.course.user_home;

import com.braviria.techiapplib.util.AppNavigator;

/**
 * Plays a video of the older JWT bucket ("jwt_" URLs, from AppNavigator.buildPlayerIntent, which
 * strips the markers and passes the id as VIDEO_ID). The id is resolved under the bucket's base
 * URL, the Firestore setting app_details_v2/url_config.jwt_bucket (AppNavigator.selectedTitle), and
 * played like NewDOVideoPlayer does.
 */
public class OldDOVideoPlayer extends NewDOVideoPlayer {

    @Override
    protected String baseUrl() {
        return AppNavigator.selectedTitle;
    }
}
