/*
 * Adds a running timer and media scanning to a libVLC player's record toggle and snapshot. Each
 * toggleRecord call alternates between starting and stopping, tracked by isRecording. On start it
 * shows 00:00 and posts tick message 1 every second; RecordHandler adds a second to elapsedMillis
 * and shows the formatted time. On stop it cancels the ticks and posts message 2 with the saved
 * path. That message polls until the file exists and then scans it. takeSnapshot plays a shutter
 * sound and saves a JPEG on a background task, then waits briefly for the file before scanning it.
 */
package com.privilix.video.hdmi.fragment.record;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.TextView;

import com.dmcbig.mediapicker.utils.FileUtils;
import com.privilix.video.hdmi.AppContext;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.util.DateFormats;

import java.io.File;
import java.util.Calendar;

import org.videolan.libvlc.MediaPlayer;

public class VideoRecorder{
    private static  String TAG ="VideoRecorder";
    private  boolean isPrepared = false;
    private boolean isRecording = false;

    /* video record*/
    private String recordPath = null;
    private TextView timeView;
    private String curRecordName;

    /**
     * A no-argument Handler attaches to the constructing thread's Looper, so the recorder must be
     * created on such a thread, and ticks run there.
     */
    private RecordHandler handler = new RecordHandler();
    /**
     * -1 while stopped; while recording it holds today's local midnight in epoch millis plus 1000
     * per tick.
     */
    private long elapsedMillis = -1;
    private TimeListener listener;

    public interface TimeListener {
        void onTimeChanged(String text);
    }

    private class RecordHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // one-second tick of the record timer
                    elapsedMillis = elapsedMillis + 1000;
                    // The tick reschedules itself only while elapsedMillis is positive.
                    if (elapsedMillis > 0) {
                        String time = DateFormats.formatTime(elapsedMillis, DateFormats.timeFormat);
                        showText(time);
                        this.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
                case 2:
                    // wait until the recorded file exists, then hand it over
                    String savingPath = (String) msg.obj;

                    File savingVideoFile = new File(savingPath);
                    if (!savingVideoFile.exists()) {
                        // Re-checks every 500 with the same path object and no cap on attempts.
                        this.sendMessageDelayed(this.obtainMessage(2, msg.obj), 500);

                        break;
                    }
                    Context appContext  = AppContext.getInstance().getApplicationContext();
                    FileUtils.scanFile(appContext, savingPath);
                    break;
            }
        }
    }
    private void showText(String str) {
        // A set listener takes priority; timeView is used only when no listener exists.
        if (null == listener) {
            timeView.setText(str);
        } else {
            listener.onTimeChanged(str);
        }
    }

    /**
     * The player call toggles, so this method both starts and stops recording, and curRecordName
     * is regenerated on each call, including the stopping one.
     */
    private boolean startRecording(MediaPlayer mediaPlayer,boolean isRecord){
        String recordFolderName = FileUtils.getFolder(AppContext.getInstance().getApplicationContext(), Environment.DIRECTORY_MOVIES);
        String recordFileName  = FileUtils.newFileName();
        curRecordName = recordFolderName+"/"+recordFileName+".mp4";
        return mediaPlayer.toggleRecord(recordFolderName,recordFileName);
    }
    public String getCurRecordName(){
        Log.d("jdoe","getCurRecordName mCurRecordName:"+curRecordName);
        return curRecordName;
    }

    public void toggleRecord(Context context,MediaPlayer mediaPlayer) {
        if (isRecording){
            showText("");
            handler.removeMessages(1);
            // The stop path ignores the toggle's return value.
            startRecording(mediaPlayer,false);

            isRecording = false;
            elapsedMillis = -1;

            Message message = Message.obtain();
            message.what = 2;
            // Uses recordPath, saved at start, because the stopping call above has already
            // replaced curRecordName with a new name.
            message.obj = recordPath;
            handler.sendMessageDelayed(message, 200);
        } else {

            // A player that does not start recording leaves the timer and the state untouched.
            if (!startRecording(mediaPlayer,true)) {
                return;
            }
            // Saved here so the stop branch can find the file this recording writes.
            recordPath = getCurRecordName();

            Calendar calendar = Calendar.getInstance();

            showText("00:00");

            handler.sendEmptyMessageDelayed(1, 1000);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);

            // For example, after three ticks the value is midnight plus 3000.
            elapsedMillis = calendar.getTimeInMillis();
            isRecording = true;
        }
    }

    public void setListener(TimeListener listener) {
        this.listener = listener;
    }

    @SuppressLint("StaticFieldLeak")
    public void takeSnapshot(Context context,MediaPlayer mediaPlayer) {
        // A one-element array lets the anonymous task write a result from inside, since a captured
        // local must be effectively final.
        boolean[] snapshotResult = new boolean[1];
        new AsyncTask<Integer, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Integer... params) {
                // Both the sound and the snapshot run on the AsyncTask's background thread.
                playShutterSound();
                return saveSnapshot();
            }

            private void playShutterSound() {
                final android.media.MediaPlayer mp = android.media.MediaPlayer.create(context, R.raw.takephoto);
                // The player releases itself when playback completes.
                mp.setOnCompletionListener(android.media.MediaPlayer::release);
                mp.start();
            }

            /**
             * Saves a snapshot and waits up to two seconds for the file to appear.
             * @return the result of the player's snapshot call
             */
            public boolean saveSnapshot() {


               String snapshotPath = Environment.DIRECTORY_DCIM;
                File fileToSave = FileUtils.newFile(context, snapshotPath, ".jpg");

                String absolutePath = fileToSave.getAbsolutePath();
                boolean snapshotTaken = mediaPlayer.takeSnapShot(absolutePath, -1, -1);


                // The loop rechecks without pausing until the file appears or two seconds pass;
                // the scan runs only if the file appeared.
                long timeout = 2000 + System.currentTimeMillis();
                boolean isSnapshotSaved = false;
                while (timeout > System.currentTimeMillis()) {
                    if (fileToSave.exists()) {
                        isSnapshotSaved = true;
                        break;
                    }
                }
                if (isSnapshotSaved) {
                    FileUtils.scanFile(context,absolutePath);
                }
                // The result comes from the player call, whether or not the file showed up in
                // time.
                return snapshotTaken;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // onPostExecute runs on the main thread and stores the result through onResult.
                onResult(result);
                super.onPostExecute(result);
            }

            protected void onResult(Boolean result) {
                snapshotResult[0] = result;
            }
        }.execute();
    }
}
