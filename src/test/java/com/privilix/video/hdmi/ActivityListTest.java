/*
 * Drives MainActivity under Robolectric through the activity list and the add/edit form, checking
 * both the screens and the ActiveAndroid rows behind them. Each UI step is a click followed by
 * idling the main looper, so posted fragment transactions and dialogs have settled before anything
 * is asserted. Finders walk the view tree by type and visible text rather than by id. Rows are
 * seeded directly with saveRow, and the list is read back through its adapter, so assertions see
 * what each row would render.
 */
package com.privilix.video.hdmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.activeandroid.query.Select;
import com.google.zxing.activity.CaptureActivity;
import com.privilix.video.hdmi.fragment.AddActivityFragment;
import com.privilix.video.hdmi.fragment.components.viewpager.CameraFragment;
import com.privilix.video.hdmi.fragment.home.HomeFragment;
import com.privilix.video.hdmi.model.ActivityInfo;
import com.privilix.video.hdmi.model.DeviceConfig;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityListTest {

    /**
     * Runs every task queued on the main looper; without it, fragment changes and dialogs posted
     * by a click would not be visible yet.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Activity start() {
        // setup takes the activity through create, start and resume, and idle then lets the home
        // fragment's posted work finish.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Fragment shown(Activity a) {
        // The fragment currently placed in the container with id eyedemo, which is how each test
        // tells the home screen from the form.
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentById(R.id.eyedemo);
    }

    /** The first view of this type under root, showing exactly this text unless text is null. */
    public static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first, checking a view before its children. When text is non-null the match is
        // cast to TextView, so type must then be a TextView type.
        if (type.isInstance(root) && (text == null
                || text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Leaves that don't match end the search with null, which the caller sees only as a failed
        // lookup.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    public static TextView find(View root, String text) {
        return find(root, TextView.class, text);
    }

    private static void click(View root, String text) {
        find(root, text).performClick();
        idle();
    }

    private static QMUICommonListItemView row(Activity a, String title) {
        // Relies on the title text view being a direct child of its list item view; the parent is
        // cast to QMUICommonListItemView.
        return (QMUICommonListItemView) find(shown(a).getView(), title).getParent();
    }

    private static String detail(Activity a, String title) {
        // The detail text is the value shown at the right of the form row, for example the default
        // shown before a name is entered.
        return row(a, title).getDetailText().toString();
    }

    private static View decor(Dialog d) {
        return d.getWindow().getDecorView();
    }

    /** Opens the row's input dialog, types text and presses OK; returns the dialog. */
    private static Dialog input(Activity a, String title, String text) {
        // Clicking the row opens its input dialog, which becomes the latest dialog once the looper
        // is idle.
        row(a, title).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first EditText is taken, so the dialog is expected to hold exactly one
        // input field.
        find(decor(dialog), EditText.class, null).setText(text);
        // The dialog is returned without asserting that OK closed it, because an empty name keeps
        // it open and callers check that themselves.
        click(decor(dialog), "OK");
        return dialog;
    }

    private static void sheet(Activity a, String entry) {
        // Every auto-fill choice goes through the same Auto-fill row and the bottom sheet it
        // opens.
        row(a, "Auto-fill").performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        click(decor(sheet), entry);
        // Choosing an entry must dismiss the sheet before the next step.
        assertFalse(sheet.isShowing());
    }

    private static Activity openAdd() {
        Activity a = start();
        // The top bar's right button is itself a text view reading Add, so find matches the root
        // it starts from.
        click(a.findViewById(R.id.topbar_right_about_button), "Add");
        assertTrue(shown(a) instanceof AddActivityFragment);
        return a;
    }

    private static void scan(Activity a, String text) {
        sheet(a, "Scan QR code");
        ShadowActivity sa = shadowOf(a);
        // The scan must start CaptureActivity for a result; the test then answers that same
        // intent.
        Intent started = sa.getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // Simulates a successful scan by returning the scanned text under the qr_scan_result
        // extra.
        sa.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("qr_scan_result", text));
        idle();
    }

    private static List<ActivityInfo> rows() {
        // Reads every stored ActivityInfo row; the tests index the result by the order the rows
        // were saved.
        return new Select().from(ActivityInfo.class).execute();
    }

    private static void saveRow(String name, String path, String code) {
        ActivityInfo info = new ActivityInfo();
        info.name = name;
        info.path = path;
        info.pathCode = code;
        info.save();
    }

    private static ListView list(Activity a) {
        return a.findViewById(R.id.listview);
    }

    /** text1 and text2 of the list's row at this position, as the adapter shows them. */
    private static String shownRow(Activity a, int position) {
        // Asks the adapter for a fresh row view instead of reading laid-out children, so rows
        // outside the visible area can still be checked.
        View item = list(a).getAdapter().getView(position, null, list(a));
        return ((TextView) item.findViewById(R.id.text1)).getText() + "|"
                + ((TextView) item.findViewById(R.id.text2)).getText();
    }

    @Test
    public void startCopiesSdpAndShowsHomeWithTwoTabs() throws Exception {
        AppContext app = AppContext.getInstance();
        // The app singleton must be the same object Robolectric created as the application.
        assertSame(RuntimeEnvironment.getApplication(), app);
        byte[] expected = app.getResources().openRawResource(R.raw.mplayer).readAllBytes();
        File sdp = new File(app.getSdpPath());
        // The raw resource is copied to media.sdp in the app's files directory, byte for byte.
        assertEquals(new File(app.getFilesDir(), "media.sdp"), sdp);
        assertArrayEquals(expected, Files.readAllBytes(sdp.toPath()));
        assertNotNull(app.getAppConf());
        assertNotNull(app.getDeviceManager());
        assertTrue(rows().isEmpty());

        Activity a = start();
        assertTrue(shown(a) instanceof HomeFragment);
        ViewGroup tabs = a.findViewById(R.id.tabs);
        // Two tab views, and the pager both reports two pages and has created a child view for
        // each of them.
        assertEquals(2, tabs.getChildCount());
        assertEquals("Activities", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Settings", ((TextView) tabs.getChildAt(1)).getText().toString());
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, pager.getChildCount());

        // an existing file is kept as is on the next start
        Files.write(sdp.toPath(), "kept".getBytes());
        // Running onCreate again with the file present must not overwrite it; the marker contents
        // show that it was kept.
        app.onCreate();
        assertEquals("kept", new String(Files.readAllBytes(sdp.toPath())));
    }

    // empty view, then rows after a return to the foreground; one slash joins path and code
    @Test
    public void listShowsSavedActivitiesOrTheEmptyView() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        Activity a = c.get();
        QMUITopBarLayout bar = a.findViewById(R.id.topbar);
        assertNotNull(find(bar, "Activities"));
        assertEquals("Add", ((TextView) bar.findViewById(R.id.topbar_right_about_button)).getText().toString());
        // With no rows stored, the empty view is shown and the list container is gone.
        assertEquals(View.VISIBLE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.home_activity_fl_listview).getVisibility());

        saveRow("One", "rtmp://h/a", "k1");
        saveRow("Two", "rtmp://h/b/", "k2");
        // Pausing and resuming makes the list reload from storage; the rows saved after startup
        // appear only then.
        c.pause().resume();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.emptyView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.home_activity_fl_listview).getVisibility());
        assertEquals(2, list(a).getAdapter().getCount());
        // A path without a trailing slash gets one before the code is appended. Example: a path
        // ending in /a with code k1 shows as /a/k1.
        assertEquals("One|rtmp://h/a/k1", shownRow(a, 0));
        // A path that already ends in a slash gets no second one, so /b/ with k2 shows as /b/k2.
        assertEquals("Two|rtmp://h/b/k2", shownRow(a, 1));
    }

    @Test
    public void addFormSavesThroughDialogsAndLeavesWithoutSaving() {
        Activity a = openAdd();
        assertEquals(View.GONE, a.findViewById(R.id.delBtn).getVisibility());
        assertEquals("Tap to change", detail(a, "Activity name"));

        // An empty name is refused: the dialog stays open and the row keeps its default text.
        Dialog d = input(a, "Activity name", "");
        assertTrue(d.isShowing());
        assertEquals("Tap to change", detail(a, "Activity name"));
        find(decor(d), EditText.class, null).setText("Show");
        click(decor(d), "OK");
        assertFalse(d.isShowing());
        assertEquals("Show", detail(a, "Activity name"));
        assertFalse(input(a, "RTMP address", "rtmp://h/app").isShowing());
        assertFalse(input(a, "Live code", "key").isShowing());
        assertEquals("rtmp://h/app", detail(a, "RTMP address"));
        assertEquals("key", detail(a, "Live code"));
        // Start saves the form and returns to the home list, which then shows the new row with its
        // path and code joined.
        a.findViewById(R.id.startBtn).performClick();
        idle();
        assertTrue(shown(a) instanceof HomeFragment);
        assertEquals(1, rows().size());
        assertEquals("Show|rtmp://h/app/key", shownRow(a, 0));

        // Cancel and back leave without saving; OK with nothing set stores the defaults
        click(a.findViewById(R.id.topbar_right_about_button), "Add");
        // The form's back button and the system back both leave without adding a row; the count
        // stays at one.
        a.findViewById(R.id.backBtn).performClick();
        idle();
        assertTrue(shown(a) instanceof HomeFragment);
        click(a.findViewById(R.id.topbar_right_about_button), "Add");
        a.onBackPressed();
        idle();
        assertTrue(shown(a) instanceof HomeFragment);
        assertEquals(1, rows().size());
        click(a.findViewById(R.id.topbar_right_about_button), "Add");
        // Start with nothing entered still saves a row, with the name noname and an empty path and
        // code.
        a.findViewById(R.id.startBtn).performClick();
        idle();
        ActivityInfo saved = rows().get(1);
        assertEquals("noname", saved.name);
        assertEquals("", saved.path);
        assertEquals("", saved.pathCode);
        // Joining an empty path and an empty code still adds the slash, so the row shows only "/".
        assertEquals("noname|/", shownRow(a, 1));
    }

    @Test
    public void qrEntryAsksForCameraThenFillsFromTheScan() {
        Activity a = openAdd();
        sheet(a, "Scan QR code");
        ShadowActivity sa = shadowOf(a);
        // Without camera permission, choosing the scan entry first requests CAMERA.
        assertEquals(Manifest.permission.CAMERA, sa.getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(11003, sa.getNextStartedActivityForResult().requestCode);
        // Exactly one start-for-result is recorded, with the request code the test expects, and
        // nothing else was started.
        assertNull(sa.getNextStartedActivityForResult());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once permission is granted, a scan of scheme, host, app and key splits into the address
        // up to and including the app segment's slash, and the key as the live code.
        scan(a, "rtmp://h/app/key");
        assertEquals("rtmp://h/app/", detail(a, "RTMP address"));
        assertEquals("key", detail(a, "Live code"));
    }

    @Test
    public void scanResultParseRules() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Activity a = openAdd();
        // With more than two path segments, only the first becomes part of the address and the
        // second becomes the code; later segments are dropped.
        scan(a, "rtmps://h/live/k2/more");
        assertEquals("rtmps://h/live/", detail(a, "RTMP address"));
        assertEquals("k2", detail(a, "Live code"));
        scan(a, "rtmp://live.example.com/app/live");
        assertEquals("rtmp://live.example.com/app/", detail(a, "RTMP address"));
        assertEquals("live", detail(a, "Live code"));
        // A URL with only one path segment changes neither field, so the values from the previous
        // scan remain.
        scan(a, "rtmp://h/app");
        assertEquals("rtmp://live.example.com/app/", detail(a, "RTMP address"));
        assertEquals("live", detail(a, "Live code"));
        // Text that isn't a URL becomes the live code on its own, and the address stays as it was.
        scan(a, "plain-code");
        assertEquals("rtmp://live.example.com/app/", detail(a, "RTMP address"));
        assertEquals("plain-code", detail(a, "Live code"));
    }

    @Test
    public void twitchEntrySetsTheAutoAddress() {
        Activity a = openAdd();
        sheet(a, "Twitch");
        assertEquals("auto://twitch", detail(a, "RTMP address"));
        a.findViewById(R.id.startBtn).performClick();
        idle();
        assertEquals("auto://twitch", rows().get(0).path);
    }

    // edit keeps one row per activity; Delete asks, Cancel keeps, Delete removes
    @Test
    public void longPressEditsAndDeletes() {
        saveRow("One", "rtmp://h/a", "k1");
        saveRow("Two", "rtmp://h/b", "k2");
        Activity a = start();
        ListView lv = list(a);
        // The listener is called directly with a null view, because the handler only uses the
        // position to pick the row to edit.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
        idle();
        assertTrue(shown(a) instanceof AddActivityFragment);
        // Opening the form for an existing row shows the delete button, which the empty add form
        // hides.
        assertEquals(View.VISIBLE, a.findViewById(R.id.delBtn).getVisibility());
        assertEquals("One", detail(a, "Activity name"));
        input(a, "Activity name", "Uno");
        a.findViewById(R.id.startBtn).performClick();
        idle();
        // Saving an edited row updates it in place: there are still two rows and the first has the
        // new name.
        assertEquals(2, rows().size());
        assertEquals("Uno", rows().get(0).name);

        lv = list(a);
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
        idle();
        assertEquals("Two", detail(a, "Activity name"));
        // Delete first asks for confirmation; Cancel closes the question and leaves both rows.
        a.findViewById(R.id.delBtn).performClick();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(find(decor(ask), "Delete this activity?"));
        click(decor(ask), "Cancel");
        assertFalse(ask.isShowing());
        assertEquals(2, rows().size());
        a.findViewById(R.id.delBtn).performClick();
        idle();
        ask = ShadowDialog.getLatestDialog();
        // Confirming deletes the second row and returns home, where the list now has a single row.
        click(decor(ask), "Delete");
        assertTrue(shown(a) instanceof HomeFragment);
        assertEquals(1, rows().size());
        assertEquals("Uno", rows().get(0).name);
        assertEquals(1, list(a).getAdapter().getCount());
        assertEquals("Uno|rtmp://h/a/k1", shownRow(a, 0));
    }

    // the bitrate only with a stored config; other auto:// paths open nothing
    @Test
    public void tapAppliesBitrateAndOpensCamera() {
        saveRow("Other", "auto://other", "");
        saveRow("Live", "rtmp://h/app", "key");
        Activity a = start();
        AppContext.getInstance().getAppConf().setBitrate(1800);
        list(a).performItemClick(null, 0, 0);
        idle();
        assertTrue(shown(a) instanceof HomeFragment);
        // The bitrate stays at the value set through the app config, because nothing has
        // overwritten it.
        assertEquals(1800, AppContext.getInstance().getAppConf().getBitrate());

        DeviceConfig config = new DeviceConfig();
        config.bitrate = 2700;
        config.save();
        // With a DeviceConfig saved, tapping the RTMP row copies that config's bitrate into the
        // app config before opening the camera screen.
        list(a).performItemClick(null, 1, 0);
        idle();
        assertEquals(2700, AppContext.getInstance().getAppConf().getBitrate());
        // The camera screen receives the row's name and its path joined with the code, and shows
        // both in its top bar and path label.
        CameraFragment camera = (CameraFragment) shown(a);
        assertEquals("Live", camera.params.get("name"));
        assertEquals("rtmp://h/app/key", camera.params.get("path"));
        assertNotNull(find(camera.getView().findViewById(R.id.topbar), "Live"));
        assertEquals("rtmp://h/app/key",
                ((TextView) camera.getView().findViewById(R.id.camera_tv_path)).getText().toString());
    }
}
