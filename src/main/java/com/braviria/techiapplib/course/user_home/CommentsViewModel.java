/*
 * Holds the comment source across configuration changes as a ViewModel. init must be called before
 * getComments, which returns null until then and again once the source reports the end. Each
 * getComments call returns a new LiveData for the next page.
 */
package com.braviria.techiapplib.course.user_home;

import androidx.lifecycle.ViewModel;

public class CommentsViewModel extends ViewModel {
    public CommentsSource source;

    public CommentsLiveData getComments() {
        if (source != null) {
            return source.createLiveData();
        }
        return null;
    }

    public void init(String videoid,Boolean isAdmin,String userid) {
        source = new CommentsSource(videoid,isAdmin,userid);
    }

    interface SourceFactory {
        CommentsLiveData createLiveData();
    }


}
