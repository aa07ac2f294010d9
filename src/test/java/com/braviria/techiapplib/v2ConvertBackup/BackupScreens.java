/*
 * Gives the backup tests a way to start any admin screen by its class, to write and read store
 * documents by slash-separated paths, and to catch what a screen prints. put writes the data, open
 * and tap start a screen and press its buttons, and read, all or only check the result.
 * capturePrinted and printed must be called as a pair around the taps whose output is wanted.
 */
package com.braviria.techiapplib.v2ConvertBackup;

import android.app.Activity;
import android.content.Intent;

import com.braviria.AppHost;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

/**
 * What the backup tests share: the admin screens started by class name (nothing in the app starts
 * them), store documents written and read by path, and what a screen prints to standard output.
 */
abstract class BackupScreens extends AppHost {

    /**
     * Output is collected here across every capture in one test instance; it is never reset.
     */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /**
     * Holds the real standard output while a capture is running, and is null otherwise.
     */
    private PrintStream stdout;

    <T extends Activity> T open(Class<T> screen) {
        // Started with an explicit intent, then idled so the screen's first loads finish before
        // the test taps anything.
        T activity = start(screen, new Intent(app, screen)).get();
        idle();
        return activity;
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

    /**
     * Path segments alternate collection and document: "a/b/c/d" gives a/b, then c/d under it. A
     * path with an odd number of segments runs past the array end on p[i + 1].
     */
    DocumentReference doc(String path) {
        String[] p = path.split("/");
        DocumentReference d = store.collection(p[0]).document(p[1]);
        for (int i = 2; i < p.length; i += 2) d = d.collection(p[i]).document(p[i + 1]);
        return d;
    }

    CollectionReference col(String path) {
        int cut = path.lastIndexOf('/');
        // "a/b/c" gives the collection c under document a/b, and a path with no slash is a
        // top-level collection.
        return cut < 0 ? store.collection(path) : doc(path.substring(0, cut)).collection(path.substring(cut + 1));
    }

    /** Writes a document from key, value pairs. */
    void put(String path, Object... kv) {
        Map<String, Object> fields = new HashMap<>();
        // Values come in key, value pairs: an odd count overruns the array, a non-String key fails
        // the cast, and a repeated key keeps its last value.
        for (int i = 0; i < kv.length; i += 2) fields.put((String) kv[i], kv[i + 1]);
        // set without merge options replaces the whole document, so fields from an earlier put to
        // the same path do not survive.
        doc(path).set(fields);
    }

    DocumentSnapshot read(String path) {
        // getResult is taken straight away, so the read must already have completed when get
        // returns.
        return doc(path).get().getResult();
    }

    QuerySnapshot all(String path) {
        return col(path).get().getResult();
    }

    /** The only document of a collection. */
    DocumentSnapshot only(String path) {
        QuerySnapshot s = all(path);
        // Zero documents fail here just as two or more do.
        if (s.size() != 1) throw new AssertionError(path + " holds " + s.size() + " documents");
        return s.getDocuments().get(0);
    }

    void capturePrinted() {
        stdout = System.out;
        // Autoflush is on, so each println reaches the buffer at once.
        System.setOut(new PrintStream(printed, true));
    }

    String printed() {
        // Restores standard output before returning the text; a second call returns everything
        // caught so far, not only the new output.
        if (stdout != null) System.setOut(stdout);
        stdout = null;
        return printed.toString();
    }
}
