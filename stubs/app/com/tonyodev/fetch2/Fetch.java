/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see FetchImpl).
 */
package com.tonyodev.fetch2;

import com.tonyodev.fetch2core.Func;

import java.util.List;

/**
 * Downloads files in the background. Every callback (listeners and Func) runs on the main
 * thread, after the call that caused it has returned.
 */
public interface Fetch {

    /**
     * Queues the request. func gets the request once it is queued, func2 an error if it can't be.
     * A request whose id is already queued or running is not queued a second time.
     */
    Fetch enqueue(Request request, Func<Request> func, Func<Error> func2);

    Fetch addListener(FetchListener listener);

    Fetch removeListener(FetchListener listener);

    /**
     * Stops a queued or running download; the partial file stays, so resume continues it.
     */
    Fetch pause(int id);

    /**
     * Continues a paused download. func gets the download, func2 DOWNLOAD_NOT_FOUND when no
     * paused download has this id.
     */
    Fetch resume(int id, Func<Download> func, Func<Error> func2);

    /**
     * Stops the download, forgets it and deletes its file.
     */
    Fetch delete(int id);

    /**
     * Stops the download and forgets it; the file stays.
     */
    Fetch remove(int id);

    Fetch getDownloads(Func<List<Download>> func);

    Fetch getDownloadsByTag(String tag, Func<List<Download>> func);

    Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func);

    /**
     * Releases this instance: the listeners added through it are removed. The namespace's
     * downloads go on for its other instances.
     */
    void close();

    boolean isClosed();

    /**
     * The same as Impl.getInstance.
     */
    static Fetch getInstance(FetchConfiguration configuration) {
        return Impl.getInstance(configuration);
    }

    final class Impl {
        private Impl() {
        }

        /**
         * A new instance; instances of one namespace share their downloads and listeners.
         */
        public static Fetch getInstance(FetchConfiguration configuration) {
            return new FetchImpl(configuration);
        }
    }
}
