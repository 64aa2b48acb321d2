package com.galmenix.android.sdk.module.medicRecord;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The photos to list on the upload screen.
 */
public class UploadList implements Serializable {
    private final ArrayList<String> photos;

    public UploadList(List<String> photos) {
        this.photos = new ArrayList<>(photos);
    }

    public List<String> getPhotos() {
        return photos;
    }
}
