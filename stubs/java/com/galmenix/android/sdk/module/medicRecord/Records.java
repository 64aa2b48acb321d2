package com.galmenix.android.sdk.module.medicRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. The photos taken for the doctor during a call, as file paths.
 */
public class Records {
    private final List<String> photos = new ArrayList<>();

    public List<String> getPhotos() {
        return photos;
    }
}
