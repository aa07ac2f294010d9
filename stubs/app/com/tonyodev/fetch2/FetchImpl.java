/*
 * Stand-in for Fetch2 (com.tonyodev.fetch2 / fetch2core), which the registry does not serve:
 * only the members the app calls, doing the real work (see below).
 */
package com.tonyodev.fetch2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tonyodev.fetch2core.DownloadBlock;
import com.tonyodev.fetch2core.Func;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The downloader. Each download runs on a worker thread of its namespace (as many at a time as
 * the concurrent limit): it reads the URL (http, https or file) and writes the file, continuing a
 * partial file with a Range request. Progress is reported about once a second. A failure is retried
 * up to the request's autoRetryMaxAttempts before onError, except an HTTP 4xx answer, a missing
 * source file or a file that can't be created. Listener calls and Func results are posted to the
 * main thread. The download list of each namespace is kept in filesDir/fetch2/namespace.json, so
 * a new process still finds it; downloads that were queued or running start again.
 */
final class FetchImpl implements Fetch {

    private static final Map<String, Namespace> NAMESPACES = new HashMap<>();
    private static final long PROGRESS_INTERVAL_MS = 1000;
    private static final long RETRY_DELAY_MS = 500;

    private final Namespace ns;
    /** The listeners added through this instance, removed again by close. */
    private final Set<FetchListener> ownListeners = new CopyOnWriteArraySet<>();
    private volatile boolean closed;

    FetchImpl(FetchConfiguration configuration) {
        // Keyed by the files folder too, so an app with another data folder gets its own list.
        final String key = configuration.namespace + "@" + configuration.appContext.getFilesDir();
        synchronized (NAMESPACES) {
            Namespace namespace = NAMESPACES.get(key);
            if (namespace == null) {
                namespace = new Namespace(configuration);
                NAMESPACES.put(key, namespace);
                namespace.restore();
            }
            ns = namespace;
        }
    }

    @Override
    public Fetch enqueue(Request request, Func<Request> func, Func<Error> func2) {
        ns.enqueue(request, func, func2);
        return this;
    }

    @Override
    public Fetch addListener(FetchListener listener) {
        ns.listeners.add(listener);
        ownListeners.add(listener);
        return this;
    }

    @Override
    public Fetch removeListener(FetchListener listener) {
        ns.listeners.remove(listener);
        ownListeners.remove(listener);
        return this;
    }

    @Override
    public Fetch pause(int id) {
        ns.pause(id);
        return this;
    }

    @Override
    public Fetch resume(int id, Func<Download> func, Func<Error> func2) {
        ns.resume(id, func, func2);
        return this;
    }

    @Override
    public Fetch delete(int id) {
        ns.forget(id, true);
        return this;
    }

    @Override
    public Fetch remove(int id) {
        ns.forget(id, false);
        return this;
    }

    @Override
    public Fetch getDownloads(Func<List<Download>> func) {
        ns.query(null, null, func);
        return this;
    }

    @Override
    public Fetch getDownloadsByTag(String tag, Func<List<Download>> func) {
        ns.query(tag, null, func);
        return this;
    }

    @Override
    public Fetch getDownloadsInGroup(int groupId, Func<List<Download>> func) {
        ns.query(null, groupId, func);
        return this;
    }

    @Override
    public void close() {
        closed = true;
        ns.listeners.removeAll(ownListeners);
        ownListeners.clear();
    }

    @Override
    public boolean isClosed() {
        return closed;
    }

    /** The mutable record of one download; guarded by its Namespace. */
    private static final class Info {
        int id;
        String url;
        String file;
        int group;
        String tag;
        Priority priority = Priority.NORMAL;
        NetworkType networkType = NetworkType.ALL;
        long downloaded;
        long total = -1;
        Status status = Status.NONE;
        Error error = Error.NONE;
        int autoRetryMaxAttempts;
        int autoRetryAttempts;
        /** Raised by every pause, delete or remove, so a running worker sees it must stop. */
        int generation;
    }

    private static final class Snapshot implements Download {
        private final int id;
        private final String url;
        private final String file;
        private final int group;
        private final String tag;
        private final Priority priority;
        private final NetworkType networkType;
        private final long downloaded;
        private final long total;
        private final Status status;
        private final Error error;

        Snapshot(Info info) {
            id = info.id;
            url = info.url;
            file = info.file;
            group = info.group;
            tag = info.tag;
            priority = info.priority;
            networkType = info.networkType;
            downloaded = info.downloaded;
            total = info.total;
            status = info.status;
            error = info.error;
        }

        @Override public int getId() { return id; }
        @Override public String getUrl() { return url; }
        @Override public String getFile() { return file; }
        @Override public int getGroup() { return group; }
        @Override public String getTag() { return tag; }
        @Override public Priority getPriority() { return priority; }
        @Override public NetworkType getNetworkType() { return networkType; }
        @Override public long getDownloaded() { return downloaded; }
        @Override public long getTotal() { return total; }
        @Override public Status getStatus() { return status; }
        @Override public Error getError() { return error; }

        @Override
        public int getProgress() {
            if (status == Status.COMPLETED) {
                return 100;
            }
            if (total < 1) {
                return -1;
            }
            return (int) Math.min(100, downloaded * 100 / total);
        }

        @Override
        public String toString() {
            return "Download(id=" + id + ", file=" + file + ", status=" + status + ", progress=" + getProgress() + ")";
        }
    }

    private static final class Block implements DownloadBlock {
        private final Download download;

        Block(Download download) {
            this.download = download;
        }

        @Override public int getDownloadId() { return download.getId(); }
        @Override public int getBlockPosition() { return 0; }
        @Override public long getStartByte() { return 0; }
        @Override public long getEndByte() { return download.getTotal() < 1 ? -1 : download.getTotal() - 1; }
        @Override public long getDownloadedBytes() { return download.getDownloaded(); }
        @Override public int getProgress() { return download.getProgress(); }
    }

    private static final class Group implements FetchGroup {
        private final int id;
        private final List<Download> downloads;

        Group(int id, List<Download> downloads) {
            this.id = id;
            this.downloads = downloads;
        }

        @Override public int getId() { return id; }
        @Override public List<Download> getDownloads() { return downloads; }

        @Override
        public List<Download> getCompletedDownloads() {
            final List<Download> completed = new ArrayList<>();
            for (Download download : downloads) {
                if (download.getStatus() == Status.COMPLETED) {
                    completed.add(download);
                }
            }
            return completed;
        }
    }

    /** A failure with a known cause; retry says whether trying again can help. */
    private static final class Failure extends IOException {
        final Error error;
        final boolean retry;

        Failure(Error error, boolean retry, String message) {
            super(message);
            this.error = error;
            this.retry = retry;
        }
    }

    /** Thrown inside a worker once its download was paused, deleted or removed. */
    private static final class Stopped extends Exception {
    }

    private interface Call {
        void on(FetchListener listener);
    }

    private interface GroupCall {
        void on(FetchGroupListener listener, int groupId, FetchGroup group);
    }

    private static final class Namespace {
        final String name;
        final Set<FetchListener> listeners = new CopyOnWriteArraySet<>();
        final Map<Integer, Info> downloads = new LinkedHashMap<>();
        final ExecutorService executor;
        final File store;
        final boolean logging;

        Namespace(FetchConfiguration configuration) {
            name = configuration.namespace;
            logging = configuration.loggingEnabled;
            store = new File(new File(configuration.appContext.getFilesDir(), "fetch2"), name + ".json");
            executor = Executors.newFixedThreadPool(configuration.downloadConcurrentLimit, runnable -> {
                Thread thread = new Thread(runnable, "Fetch2-" + name);
                thread.setDaemon(true);
                return thread;
            });
        }

        // ---- requests from the app ----

        void enqueue(Request request, Func<Request> func, Func<Error> func2) {
            try {
                new URL(request.getUrl());
            } catch (MalformedURLException e) {
                post(() -> {
                    if (func2 != null) func2.call(Error.REQUEST_NOT_SUCCESSFUL);
                });
                return;
            }
            final Info info;
            final int generation;
            synchronized (this) {
                Info old = downloads.get(request.getId());
                if (old != null && (old.status == Status.QUEUED || old.status == Status.DOWNLOADING)) {
                    post(() -> {
                        if (func != null) func.call(request);
                    });
                    return;
                }
                if (old != null) {
                    old.generation++;
                }
                info = new Info();
                info.id = request.getId();
                info.url = request.getUrl();
                info.file = request.getFile();
                info.group = request.getGroupId();
                info.tag = request.getTag();
                info.priority = request.getPriority();
                info.networkType = request.getNetworkType();
                info.autoRetryMaxAttempts = request.getAutoRetryMaxAttempts();
                info.status = Status.ADDED;
                downloads.put(info.id, info);
                final Download added = new Snapshot(info);
                dispatchSnapshot(added, "added", l -> l.onAdded(added), (l, groupId, group) -> l.onAdded(groupId, added, group));
                info.status = Status.QUEUED;
                generation = info.generation;
                save();
            }
            final Download queued = new Snapshot(info);
            // waitingOnNetwork is always false in this stub, and no path here calls
            // onWaitingNetwork. Fetch2 reports a download as waiting when the network type it
            // asked for is not available.
            dispatchSnapshot(queued, "queued", l -> l.onQueued(queued, false),
                    (l, groupId, group) -> l.onQueued(groupId, queued, false, group));
            post(() -> {
                if (func != null) func.call(request);
            });
            // Workers run in the order they are queued, on a fixed pool, in this stub. The
            // request's priority and network type are stored but take no part in this, whereas
            // Fetch2 orders its queue by priority and holds a download until its network type is
            // available.
            executor.execute(new Worker(this, info, generation));
        }

        void pause(int id) {
            final Info info;
            synchronized (this) {
                info = downloads.get(id);
                if (info == null || !(info.status == Status.QUEUED || info.status == Status.DOWNLOADING)) {
                    return;
                }
                info.generation++;
                info.status = Status.PAUSED;
                save();
            }
            final Download paused = snapshot(info);
            dispatchSnapshot(paused, "paused", l -> l.onPaused(paused), (l, groupId, group) -> l.onPaused(groupId, paused, group));
        }

        void resume(int id, Func<Download> func, Func<Error> func2) {
            final Info info;
            final int generation;
            synchronized (this) {
                info = downloads.get(id);
                if (info == null || info.status != Status.PAUSED) {
                    post(() -> {
                        if (func2 != null) func2.call(Error.DOWNLOAD_NOT_FOUND);
                    });
                    return;
                }
                info.generation++;
                info.status = Status.QUEUED;
                info.autoRetryAttempts = 0;
                generation = info.generation;
                save();
            }
            final Download resumed = snapshot(info);
            dispatchSnapshot(resumed, "resumed", l -> l.onResumed(resumed), (l, groupId, group) -> l.onResumed(groupId, resumed, group));
            post(() -> {
                if (func != null) func.call(resumed);
            });
            executor.execute(new Worker(this, info, generation));
        }

        /** delete: the file goes too; remove: the file stays. */
        void forget(int id, boolean deleteFile) {
            final Info info;
            synchronized (this) {
                info = downloads.remove(id);
                if (info == null) {
                    return;
                }
                info.generation++;
                info.status = deleteFile ? Status.DELETED : Status.REMOVED;
                save();
            }
            if (deleteFile) {
                new File(info.file).delete();
            }
            final Download gone = snapshot(info);
            if (deleteFile) {
                dispatchSnapshot(gone, "deleted", l -> l.onDeleted(gone), (l, groupId, group) -> l.onDeleted(groupId, gone, group));
            } else {
                dispatchSnapshot(gone, "removed", l -> l.onRemoved(gone), (l, groupId, group) -> l.onRemoved(groupId, gone, group));
            }
        }

        void query(String tag, Integer groupId, Func<List<Download>> func) {
            final List<Download> result = new ArrayList<>();
            synchronized (this) {
                for (Info info : downloads.values()) {
                    if ((tag == null || tag.equals(info.tag)) && (groupId == null || groupId == info.group)) {
                        result.add(new Snapshot(info));
                    }
                }
            }
            post(() -> {
                if (func != null) func.call(result);
            });
        }

        // ---- events ----

        synchronized Download snapshot(Info info) {
            return new Snapshot(info);
        }

        void dispatchSnapshot(final Download download, final String what, final Call call, final GroupCall groupCall) {
            post(() -> {
                if (logging) {
                    Log.d("Fetch2", what + ": " + download);
                }
                FetchGroup group = null;
                for (FetchListener listener : listeners) {
                    call.on(listener);
                    if (listener instanceof FetchGroupListener && groupCall != null) {
                        if (group == null) {
                            group = groupOf(download.getGroup());
                        }
                        groupCall.on((FetchGroupListener) listener, download.getGroup(), group);
                    }
                }
            });
        }

        private FetchGroup groupOf(int groupId) {
            final List<Download> members = new ArrayList<>();
            synchronized (this) {
                for (Info info : downloads.values()) {
                    if (info.group == groupId) {
                        members.add(new Snapshot(info));
                    }
                }
            }
            return new Group(groupId, Collections.unmodifiableList(members));
        }

        void post(Runnable runnable) {
            new Handler(Looper.getMainLooper()).post(runnable);
        }

        // ---- the list on disk ----

        /** Called with the lock held. */
        void save() {
            try {
                JSONArray array = new JSONArray();
                for (Info info : downloads.values()) {
                    JSONObject o = new JSONObject();
                    o.put("id", info.id);
                    o.put("url", info.url);
                    o.put("file", info.file);
                    o.put("group", info.group);
                    o.put("tag", info.tag == null ? JSONObject.NULL : info.tag);
                    o.put("priority", info.priority.name());
                    o.put("networkType", info.networkType.name());
                    o.put("downloaded", info.downloaded);
                    o.put("total", info.total);
                    o.put("status", info.status.name());
                    o.put("error", info.error.name());
                    o.put("autoRetryMaxAttempts", info.autoRetryMaxAttempts);
                    array.put(o);
                }
                File dir = store.getParentFile();
                if (dir != null && !dir.exists()) {
                    dir.mkdirs();
                }
                File tmp = new File(store.getPath() + ".tmp");
                try (OutputStream out = new FileOutputStream(tmp)) {
                    out.write(array.toString().getBytes(StandardCharsets.UTF_8));
                }
                if (!tmp.renameTo(store)) {
                    tmp.delete();
                }
            } catch (Exception e) {
                Log.w("Fetch2", "could not save the download list", e);
            }
        }

        void restore() {
            if (!store.exists()) {
                return;
            }
            List<Info> restart = new ArrayList<>();
            synchronized (this) {
                try (InputStream in = new FileInputStream(store)) {
                    byte[] bytes = new byte[(int) store.length()];
                    int read = 0;
                    while (read < bytes.length) {
                        int n = in.read(bytes, read, bytes.length - read);
                        if (n < 0) break;
                        read += n;
                    }
                    JSONArray array = new JSONArray(new String(bytes, 0, read, StandardCharsets.UTF_8));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject o = array.getJSONObject(i);
                        Info info = new Info();
                        info.id = o.getInt("id");
                        info.url = o.getString("url");
                        info.file = o.getString("file");
                        info.group = o.optInt("group");
                        info.tag = o.isNull("tag") ? null : o.getString("tag");
                        info.priority = Priority.valueOf(o.optString("priority", "NORMAL"));
                        info.networkType = NetworkType.valueOf(o.optString("networkType", "ALL"));
                        info.downloaded = o.optLong("downloaded");
                        info.total = o.optLong("total", -1);
                        info.status = Status.valueOf(o.optString("status", "NONE"));
                        info.error = Error.valueOf(o.optString("error", "NONE"));
                        info.autoRetryMaxAttempts = o.optInt("autoRetryMaxAttempts");
                        if (info.status == Status.QUEUED || info.status == Status.DOWNLOADING || info.status == Status.ADDED) {
                            info.status = Status.QUEUED;
                            restart.add(info);
                        }
                        downloads.put(info.id, info);
                    }
                } catch (Exception e) {
                    Log.w("Fetch2", "could not read the download list", e);
                }
            }
            for (Info info : restart) {
                executor.execute(new Worker(this, info, info.generation));
            }
        }
    }

    /** Downloads one file for one generation of its record. */
    private static final class Worker implements Runnable {
        private final Namespace ns;
        private final Info info;
        private final int generation;

        Worker(Namespace ns, Info info, int generation) {
            this.ns = ns;
            this.info = info;
            this.generation = generation;
        }

        private void checkRunning() throws Stopped {
            synchronized (ns) {
                if (info.generation != generation) {
                    throw new Stopped();
                }
            }
        }

        @Override
        public void run() {
            final Download started;
            synchronized (ns) {
                if (info.generation != generation || info.status != Status.QUEUED) {
                    return;
                }
                info.status = Status.DOWNLOADING;
                info.error = Error.NONE;
                ns.save();
                started = new Snapshot(info);
            }
            final List<DownloadBlock> blocks = Collections.singletonList(new Block(started));
            ns.dispatchSnapshot(started, "started", l -> l.onStarted(started, blocks, 1),
                    (l, groupId, group) -> l.onStarted(groupId, started, blocks, 1, group));
            while (true) {
                try {
                    transfer();
                    return;
                } catch (Stopped stopped) {
                    return;
                } catch (IOException e) {
                    final Error error = errorOf(e);
                    final boolean retry = !(e instanceof Failure) || ((Failure) e).retry;
                    final Download failed;
                    synchronized (ns) {
                        if (info.generation != generation) {
                            return;
                        }
                        if (retry && info.autoRetryAttempts < info.autoRetryMaxAttempts) {
                            info.autoRetryAttempts++;
                            failed = null;
                        } else {
                            info.status = Status.FAILED;
                            info.error = error;
                            ns.save();
                            failed = new Snapshot(info);
                        }
                    }
                    if (failed != null) {
                        ns.dispatchSnapshot(failed, "error " + error, l -> l.onError(failed, error, e),
                                (l, groupId, group) -> l.onError(groupId, failed, error, e, group));
                        return;
                    }
                    try {
                        Thread.sleep(RETRY_DELAY_MS);
                    } catch (InterruptedException interrupted) {
                        return;
                    }
                }
            }
        }

        private static Error errorOf(IOException e) {
            if (e instanceof Failure) return ((Failure) e).error;
            if (e instanceof UnknownHostException) return Error.UNKNOWN_HOST;
            if (e instanceof SocketTimeoutException) return Error.CONNECTION_TIMED_OUT;
            return Error.UNKNOWN_IO_ERROR;
        }

        private void transfer() throws IOException, Stopped {
            File file = new File(info.file);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                throw new Failure(Error.FILE_NOT_CREATED, false, "cannot create " + parent);
            }
            long existing = file.exists() ? file.length() : 0;
            URLConnection connection = new URL(info.url).openConnection();
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(20000);
            boolean append = false;
            long total;
            InputStream input;
            if (connection instanceof HttpURLConnection) {
                HttpURLConnection http = (HttpURLConnection) connection;
                if (existing > 0) {
                    http.setRequestProperty("Range", "bytes=" + existing + "-");
                }
                int code = http.getResponseCode();
                if (code == 416 && existing > 0) {
                    // The partial file already holds every byte.
                    http.disconnect();
                    finish(existing);
                    return;
                }
                long length = http.getContentLengthLong();
                if (code == 206) {
                    append = true;
                    total = length < 0 ? -1 : existing + length;
                } else if (code >= 200 && code < 300) {
                    total = length;
                } else {
                    http.disconnect();
                    throw new Failure(code == 404 ? Error.HTTP_NOT_FOUND : Error.REQUEST_NOT_SUCCESSFUL,
                            code >= 500, "HTTP " + code + " for " + info.url);
                }
                input = http.getInputStream();
            } else {
                try {
                    input = connection.getInputStream();
                } catch (FileNotFoundException e) {
                    throw new Failure(Error.HTTP_NOT_FOUND, false, e.getMessage());
                }
                total = connection.getContentLengthLong();
                if (existing > 0 && total >= existing) {
                    long skipped = 0;
                    while (skipped < existing) {
                        long n = input.skip(existing - skipped);
                        if (n <= 0) break;
                        skipped += n;
                    }
                    append = skipped == existing;
                    if (!append) {
                        input.close();
                        input = new URL(info.url).openConnection().getInputStream();
                    }
                }
            }
            final OutputStream output;
            try {
                output = new FileOutputStream(file, append);
            } catch (FileNotFoundException e) {
                input.close();
                throw new Failure(Error.FILE_NOT_CREATED, false, e.getMessage());
            }
            long downloaded = append ? existing : 0;
            synchronized (ns) {
                checkRunning();
                info.downloaded = downloaded;
                info.total = total;
            }
            try (InputStream in = input; OutputStream out = output) {
                byte[] buffer = new byte[8192];
                long lastTime = System.currentTimeMillis();
                long lastBytes = downloaded;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    checkRunning();
                    out.write(buffer, 0, n);
                    downloaded += n;
                    synchronized (ns) {
                        checkRunning();
                        info.downloaded = downloaded;
                    }
                    long now = System.currentTimeMillis();
                    if (now - lastTime >= PROGRESS_INTERVAL_MS) {
                        long perSecond = (downloaded - lastBytes) * 1000 / (now - lastTime);
                        long eta = total > 0 && perSecond > 0 ? (total - downloaded) * 1000 / perSecond : -1;
                        reportProgress(eta, perSecond);
                        lastTime = now;
                        lastBytes = downloaded;
                    }
                }
            }
            finish(downloaded);
        }

        private void reportProgress(long eta, long perSecond) throws Stopped {
            final Download progress;
            synchronized (ns) {
                checkRunning();
                progress = new Snapshot(info);
            }
            final DownloadBlock block = new Block(progress);
            ns.dispatchSnapshot(progress, "progress", l -> {
                l.onProgress(progress, eta, perSecond);
                l.onDownloadBlockUpdated(progress, block, 1);
            }, (l, groupId, group) -> {
                l.onProgress(groupId, progress, eta, perSecond, group);
                l.onDownloadBlockUpdated(groupId, progress, block, 1, group);
            });
        }

        private void finish(long downloaded) throws Stopped {
            final Download completed;
            synchronized (ns) {
                checkRunning();
                info.downloaded = downloaded;
                info.total = downloaded;
                info.status = Status.COMPLETED;
                ns.save();
                completed = new Snapshot(info);
            }
            ns.dispatchSnapshot(completed, "completed", l -> l.onCompleted(completed),
                    (l, groupId, group) -> l.onCompleted(groupId, completed, group));
        }
    }
}
