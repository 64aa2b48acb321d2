package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. Takes photos for the doctor during a call: doTakeSheet starts the camera into a file, and a
 * photo that came back joins the records and is reported to the callback.
 */
public class RecordHelper {
    public static final int REQUEST_TAKE_PHOTO = 0x4848;

    private final Activity activity;
    private final Records records = new Records();
    private Runnable callback;
    private Runnable onWays;
    private String takePath;

    public RecordHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    public void setOnWays(Runnable onWays) {
        this.onWays = onWays;
    }

    public Records getMRecords() {
        return records;
    }

    public String getTakePath() {
        return takePath;
    }

    public void resumePath(String path) {
        takePath = path;
    }

    public void doTakeSheet() {
        if (onWays != null) {
            onWays.run();
        }
        File file = new File(activity.getExternalCacheDir(), "hh_" + System.currentTimeMillis() + ".jpg");
        takePath = file.getPath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    public void onPhotos(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK && takePath != null) {
            records.getPhotos().add(takePath);
            takePath = null;
            if (callback != null) {
                callback.run();
            }
        }
    }

    public void release() {
        callback = null;
        onWays = null;
    }
}
