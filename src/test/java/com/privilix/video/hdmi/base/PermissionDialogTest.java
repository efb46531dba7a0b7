/*
 * Robolectric tests of the permission helpers on the BaseFragment that MainActivity shows in
 * R.id.eyedemo. home() starts the activity and returns that fragment, and press() checks the
 * latest dialog's text, clicks one of its buttons and checks that the dialog has closed. The first
 * test asks for missing permissions: Cancel gives a denial toast, OK leads to a system permission
 * request, and once the permissions are granted no new dialog appears. The second test feeds
 * results straight into onRequestPermissionsResult: each denied permission gives its own toast,
 * and a result where everything is granted gives none.
 */
package com.privilix.video.hdmi.base;

import static android.Manifest.permission.INTERNET;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privilix.video.hdmi.MainActivity;
import com.privilix.video.hdmi.R;
import com.privilix.video.hdmi.ActivityListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The permission requests through the home fragment MainActivity adds (a BaseFragment); same package for the
// protected ensure*Permission methods.
@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    /**
     * Set by home(); the first test reads it later through shadowOf(activity) to inspect the last
     * permission request.
     */
    private FragmentActivity activity;

    private BaseFragment home() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work queued on the main looper during setup, such as a pending fragment
        // transaction, so that findFragmentById sees the fragment.
        shadowOf(Looper.getMainLooper()).idle();
        // The cast throws if the fragment in R.id.eyedemo is not a BaseFragment; the tests then
        // call its protected ensure*Permission methods from this package.
        return (BaseFragment) activity.getSupportFragmentManager().findFragmentById(R.id.eyedemo);
    }

    /** Checks the showing dialog's message, presses the button and returns the dialog. */
    private static Dialog press(String message, String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        View root = dialog.getWindow().getDecorView();
        // The message must appear somewhere under the dialog's decor view, or the test fails here.
        assertNotNull(ActivityListTest.find(root, message));
        ActivityListTest.find(root, button).performClick();
        // Lets the click's queued work run before the dialog is checked for being closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void missingPermissionsAskThroughTheDialog() {
        BaseFragment fragment = home();

        // False while RECORD_AUDIO is not granted, and the call opens the explanation dialog that
        // press() then handles.
        assertFalse(fragment.ensureAudioPermission());
        press("Recording needs the microphone. Allow it?", "Cancel");
        assertEquals("Microphone permission denied", ShadowToast.getTextOfLatestToast());

        assertFalse(fragment.ensureStoragePermission());
        Dialog last = press("Saving recordings and snapshots needs storage. Allow it?", "OK");
        // Pressing OK must lead to a request for exactly the storage permission, nothing more.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // The permissions are granted on the application shadow, so both ensure calls must now
        // return true.
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        assertTrue(fragment.ensureAudioPermission());
        assertTrue(fragment.ensureStoragePermission());
        // The latest dialog is still the storage one, which shows that granted permissions open no
        // new dialog.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachDenialGivesItsToastAndGrantsNone() {
        BaseFragment fragment = home();
        // Each row holds a permission and the toast text its denial must produce.
        String[][] denials = {
                {RECORD_AUDIO, "Microphone permission denied"},
                {WRITE_EXTERNAL_STORAGE, "Storage permission denied"},
                {INTERNET, "Network permission denied"},
        };
        for (String[] denial : denials) {
            // Request code 1 with a single denied permission per call, so the latest toast belongs
            // to that one permission.
            fragment.onRequestPermissionsResult(1, new String[]{denial[0]}, new int[]{PERMISSION_DENIED});
            assertEquals(denial[1], ShadowToast.getTextOfLatestToast());
        }

        // The toast count before an all-granted result; it must be the same afterwards, because
        // granting gives no toast.
        int shown = ShadowToast.shownToastCount();
        fragment.onRequestPermissionsResult(1, new String[]{RECORD_AUDIO, WRITE_EXTERNAL_STORAGE, INTERNET},
                new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED, PERMISSION_GRANTED});
        assertEquals(shown, ShadowToast.shownToastCount());
    }
}
