package com.galmenix.android.sdk.module.medicRecord;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in of the doctor SDK (not served); a video-call service is not rebuilt. A plain screen listing the photos sent to the doctor.
 */
public class UploadListAct extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        UploadList list = (UploadList) getIntent().getSerializableExtra("images");
        TextView title = new TextView(this);
        int count = list == null ? 0 : list.getPhotos().size();
        title.setText("已上传 " + count + " 张图片");
        root.addView(title);
        if (list != null) {
            for (String photo : list.getPhotos()) {
                TextView line = new TextView(this);
                line.setText(photo);
                root.addView(line);
            }
        }
        setContentView(root);
    }
}
