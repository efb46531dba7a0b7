/*
 * Base fragment that adds main-thread posting, single-toast display, handler-driven repeating
 * tasks and a runtime permission flow to the QMUI fragment. showToast drops any ToastTask still
 * queued and posts the new one through postOnMainThread, and each ToastTask cancels the toast
 * already on screen before showing its own. Permission checks start in ensureAudioPermission or
 * ensureStoragePermission, which show a dialog whose two buttons both end in requestPermissions.
 * Every outcome, from the system callback or from a direct check, goes to handlePermissionResult,
 * which subclasses may override. onResume also hands the activity to the ActivityDetacher
 * singleton.
 */
package com.privilix.video.hdmi.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.manager.ActivityDetacher;
import com.privilix.video.hdmi.util.PermissionUtils;
import com.privilix.video.hdmi.util.VersionUtils;

public abstract class BaseFragment extends com.qmuiteam.qmui.arch.QMUIFragment {
    private final String TAG = "BaseFragment";

    /**
     * A Runnable that calls execute and, while repeating is true, posts itself again every
     * intervalMs; setting enabled to false makes any later run return before execute.
     */
    public abstract class RepeatingTask implements Runnable {
        public boolean repeating;
        public long intervalMs;
        public boolean enabled = true;

        protected RepeatingTask() {
        }

        public abstract void execute();

        @Override
        public void run() {
            // Checked first, so a run that was already queued when cancelRepeatingTask cleared the
            // flag does nothing.
            if (!enabled) return;
            execute();
            if (repeating) {
                // The new Handler uses the looper of the thread running this task, so each repeat
                // stays on the thread the task was first posted to.
                Handler handler = new Handler();
                handler.postDelayed(this, intervalMs);
            }
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Saved so postOnMainThread can tell whether the caller is already on the UI thread.
     */
    private final Thread mainThread = mainHandler.getLooper().getThread();

    /**
     * The toast now on screen, cancelled before the next one is built.
     */
    private Toast toast;
    /**
     * The last ToastTask posted, kept so a newer showToast call can take it off the queue before
     * it runs.
     */
    private ToastTask pendingToast;


    /**
     * A call with no format arguments still passes an empty array, not null, so ToastTask uses the
     * getString branch with nothing to substitute.
     */
    protected void showToast(int resId, Object... format) {
        removeFromMainThread(pendingToast);
        pendingToast = new ToastTask(resId, format);
        postOnMainThread(pendingToast, 0);
    }

    private final class ToastTask implements Runnable {
        final int resId;
        final Object[] arg;

        private ToastTask(int resId, Object... arg) {
            this.resId = resId;
            this.arg = arg;
        }

        @Override
        public void run() {
            // Any exception from formatting, building or showing the toast is swallowed, so a
            // failed toast never leaves the posted task.
            try {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }

                if (arg != null) {
                    String text = getString(resId, arg);
                    toast = Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT);
                }

                toast.show();
            } catch (Exception e) {
                // just ignore it
            }
        }
    }


    protected void cancelRepeatingTask(BaseFragment.RepeatingTask task) {

        // Clearing enabled makes an already queued run return at once, and clearing repeating
        // stops a run in progress from posting itself again.
        task.enabled = false;
        task.repeating = false;
        Handler handler = new Handler();
        handler.removeCallbacks(task);
    }


    public final void removeFromMainThread(final Runnable runnable) {
        if (runnable != null) mainHandler.removeCallbacks(runnable);
    }

    /**
     * 在主线程中
     */
    public final void postOnMainThread(final Runnable runnable, final long delay) {
        if (runnable == null) return;

        // Remove any pending posts of Runnable that are in the message queue.
        mainHandler.removeCallbacks(runnable);

        // With a zero or negative delay on the main thread, the runnable runs before this method
        // returns and its exceptions are only logged. Otherwise it is queued: for example, a call
        // with delay 0 from a worker thread runs on the main thread's next loop.
        if (delay <= 0 && Thread.currentThread() == mainThread) {
            try {
                runnable.run();
            } catch (Exception ex) {
                Log.w(TAG, ex);
            }
        } else {
            mainHandler.postDelayed(runnable, delay);
        }
    }

    protected void scheduleRepeatingTask(BaseFragment.RepeatingTask task, Boolean repeat, long intervalMs) {

        // repeat is unboxed here, so a null Boolean throws NullPointerException.
        task.repeating = repeat;
        task.intervalMs = intervalMs;
        Handler handler = new Handler();
        // The first run comes after intervalMs, not at once, on the looper of the thread calling
        // this method.
        handler.postDelayed(task, task.intervalMs);
    }

    @Override
    protected int backViewInitOffset() {
        // 100 dp converted to pixels for the current display, for example 300 px at density 3.
        return com.qmuiteam.qmui.util.QMUIDisplayHelper.dp2px(getContext(), 100);
    }

    /**
     * 处理权限的处理结果
     *
     * @param granted     是否授予
     */
    protected void handlePermissionResult(final int requestCode, final String permission, final boolean granted) {
        // Only denials give feedback, with one toast per known permission; other permissions and
        // requestCode are ignored by this default.
        if (!granted && permission != null) {
            if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
                showToast(R.string.permission_audio);
            }
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
                showToast(R.string.permission_ext_storage);
            }
            if (Manifest.permission.INTERNET.equals(permission)) {
                showToast(R.string.permission_network);
            }
        }
    }

    /**
     * 询问
     */
    private void showPermissionDialog(final int requestCode, int title, int message, final String[] permissions) {
        // Both buttons dismiss the dialog and call requestPermissions with the same code and
        // permissions. Cancel passes showPrompt false, which reports the current state without a
        // system prompt, and OK passes true.
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .addAction(android.R.string.cancel, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();

                        try {
                            requestPermissions(requestCode, permissions, false);
                        } catch (Exception ex) {
                            Log.w(TAG, ex);
                        }
                    }
                })
                .addAction(android.R.string.ok, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int which) {
                        dialog.dismiss();

                        try {
                            requestPermissions(requestCode, permissions, true);
                        } catch (Exception ex) {
                            Log.w(TAG, ex);
                        }
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    @SuppressLint("NewApi")
    public void requestPermissions(final int requestCode, final String[] permissions, final boolean showPrompt) {
        // When this branch is taken, the system prompt is shown and the answer arrives later in
        // onRequestPermissionsResult. Otherwise each permission's current state is reported at
        // once, so a Cancel on a still-denied permission shows its denial toast.
        if (showPrompt && VersionUtils.isMarshmallowOrLater()) {
            requestPermissions(permissions, requestCode);
        } else {
            for (String permission : permissions) {
                handlePermissionResult(requestCode, permission, PermissionUtils.hasPermission(getActivity(), permission));
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 找到最小的那个
        for (int i = 0, n = Math.min(permissions.length, grantResults.length); i < n; i++) {
            // Pairs by index up to the shorter array, so mismatched or empty arrays, as when a
            // request is interrupted, cannot index out of bounds.
            handlePermissionResult(requestCode, permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
    }

    /**
     * 确保有音频权限
     */
    protected boolean ensureAudioPermission() {
        // Check for audio permission
        if (!PermissionUtils.hasAudioPermission(getActivity())) {
            // Returning false only means the dialog is up; the caller has to wait for
            // handlePermissionResult before going on.
            showPermissionDialog(17767,
                    R.string.permission_title, R.string.permission_audio_recording_request,
                    new String[]{Manifest.permission.RECORD_AUDIO});
            return false;
        }
        return true;
    }

    protected boolean ensureStoragePermission() {
        if (!PermissionUtils.hasStoragePermission(getActivity())) {
            showPermissionDialog(9029,
                    R.string.permission_title, R.string.permission_ext_storage_request,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            return false;
        }
        return true;
    }


    @Override
    public void onResume() {
        // Any task pending in ActivityDetacher runs here once, after super.onResume().
        super.onResume();
        ActivityDetacher.getInstance(getContext()).detachActivity(getActivity());
    }
}
