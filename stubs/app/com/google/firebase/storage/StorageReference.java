// Stand-in for Firebase Storage's StorageReference, which the registry does not serve: one object
// path of the local bucket folder; uploads copy the bytes there, the download URL is the file's
// file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;   // without leading or trailing slash; "" is the root

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder p = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) continue;
            if (p.length() > 0) p.append('/');
            p.append(segment);
        }
        return new StorageReference(storage, p.toString());
    }

    public UploadTask putBytes(byte[] bytes) {
        return upload(new ByteArrayInputStream(bytes));
    }

    public UploadTask putFile(Uri uri) {
        try {
            InputStream in = "file".equals(uri.getScheme())
                    ? new FileInputStream(uri.getPath())
                    : FirebaseStorage.appContext().getContentResolver().openInputStream(uri);
            if (in == null) throw new FileNotFoundException("No content at " + uri);
            return upload(in);
        } catch (IOException e) {
            // Here and in upload the task fails with the IOException itself, where Firebase
            // Storage fails its tasks with a StorageException.
            return new UploadTask(Tasks.forException(e));
        }
    }

    /** The file:// Uri of the stored object; fails when nothing is stored at this path. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        // A missing object fails with a FileNotFoundException, where Firebase Storage fails with a
        // StorageException coded as object not found.
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    private File file() {
        return new File(storage.root(), path);
    }

    private UploadTask upload(InputStream in) {
        File target = file();
        try {
            if (path.isEmpty()) throw new IOException("Cannot upload to the root of the bucket");
            File dir = target.getParentFile();
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
            File temp = new File(dir, target.getName() + ".uploading");
            try (InputStream source = in; OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[64 * 1024];
                for (int n; (n = source.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            if (!temp.renameTo(target)) throw new IOException("Cannot write " + target);
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }
}
