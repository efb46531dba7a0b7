// Stand-in for libVLC's MediaPlayer, written from this app's callers: there is no video device here,
// so it plays nothing, but the files it is asked to write (recording, snapshot) appear.
package org.videolan.libvlc;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class MediaPlayer {
    private boolean recording;

    public MediaPlayer() {
    }

    /**
     * Starts recording into folder/fileName.mp4 (a placeholder file) or, when recording, stops.
     * Returns false only when the file cannot be written.
     */
    public boolean toggleRecord(String folder, String fileName) {
        if (recording) {
            recording = false;
            return true;
        }
        File dir = new File(folder);
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, fileName + ".mp4"))) {
            // placeholder: the start of an mp4 "ftyp" box
            out.write(new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        } catch (IOException e) {
            return false;
        }
        recording = true;
        return true;
    }

    /** Writes a blank JPEG of width x height (1x1 when not positive) at path. */
    public boolean takeSnapShot(String path, int width, int height) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Bitmap bitmap = Bitmap.createBitmap(width > 0 ? width : 1, height > 0 ? height : 1,
                Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out) && file.exists();
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
