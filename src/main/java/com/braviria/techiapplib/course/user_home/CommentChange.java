/*
 * Pairs a comment with a StringRes change code: added, modified, removed, or last page, whose
 * comment is null.
 */
package com.braviria.techiapplib.course.user_home;

import com.braviria.techiapplib.models.VideoCommentsModel;

public class CommentChange {
    public VideoCommentsModel comment;
    public int changeType;

    CommentChange(VideoCommentsModel item, int type) {
        this.comment = item;
        changeType = type;
    }
}
