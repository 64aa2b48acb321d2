package com.nanchen.compresshelper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in of the image compression library (not served): decodes an image file, scales it down
 * to fit MAX_SIDE pixels and writes it in the chosen format and quality into the destination
 * folder under the chosen name. A file that cannot be decoded or written is returned as it was.
 */
public class CompressHelper {
    /**
     * A fixed bound on the longer side, where the library's builder lets the maximum width and
     * height be set.
     */
    static final int MAX_SIDE = 1280;

    private final int quality;
    private final String fileName;
    private final String directory;
    private final Bitmap.CompressFormat format;

    private CompressHelper(Builder builder) {
        quality = builder.quality;
        fileName = builder.fileName;
        directory = builder.directory;
        format = builder.format;
    }

    public File compressToFile(File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        if (bitmap == null) {
            return file;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            float scale = (float) MAX_SIDE / side;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        File dir = new File(directory != null ? directory : file.getParent());
        if (!dir.exists() && !dir.mkdirs()) {
            return file;
        }
        String name = (fileName != null ? fileName : file.getName().replaceFirst("\\.[^.]*$", ""))
                + (format == Bitmap.CompressFormat.PNG ? ".png" : ".jpg");
        File out = new File(dir, name);
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(format, quality, stream);
            return out;
        } catch (IOException e) {
            return file;
        }
    }

    public static class Builder {
        private int quality = 80;
        private String fileName;
        private String directory;
        private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

        /**
         * The context is ignored; the library uses it for a default output folder in the app
         * cache, while here a missing folder means writing beside the source file.
         */
        public Builder(Context context) {
        }

        public Builder setQuality(int quality) {
            this.quality = quality;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setDestinationDirectoryPath(String directory) {
            this.directory = directory;
            return this;
        }

        public Builder setCompressFormat(Bitmap.CompressFormat format) {
            this.format = format;
            return this;
        }

        public CompressHelper build() {
            return new CompressHelper(this);
        }
    }
}
