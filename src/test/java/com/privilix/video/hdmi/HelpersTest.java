/*
 * Exercises the app's standalone helpers on inputs built inside each test, under Robolectric so
 * Android services such as shared preferences, content providers and the package manager are
 * simulated. Frames are built byte by byte to feed the parser whole, malformed and split. A local
 * content provider stands in for the media store so path lookup can be traced. Private fields are
 * reached through reflection where the checked state has no accessor.
 */
package com.privilix.video.hdmi;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.database.*;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.media.uri.path.UriPathHelper;
import com.privilix.video.hdmi.fragment.components.device.EscopeDeviceFragment;
import com.privilix.video.hdmi.manager.*;
import com.privilix.video.hdmi.model.QDItemDescription;
import com.privilix.video.hdmi.util.*;
import com.privilix.video.storage.SharedPrefs;
import com.stream.chunk.ByteChunkList;
import com.stream.chunk.parser.FrameParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.*;
import java.util.*;

import static android.Manifest.permission.RECORD_AUDIO;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The public helpers, each on input made here. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A frame as a device sends it: "AAAA", the given length, "GGGG", the data, "EEEE". */
    static byte[] frame(int len, byte[] data) {
        // Sixteen bytes of overhead: three four-byte markers plus a little-endian int. The length
        // is a separate argument, so it can disagree with the data actually written.
        ByteBuffer buffer = ByteBuffer.allocate(16 + data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("AAAA".getBytes()).putInt(len).put("GGGG".getBytes()).put(data).put("EEEE".getBytes());
        return buffer.array();
    }

    private static byte[] cat(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // String parts become well-formed frames whose length equals the string's length; byte
        // arrays are copied raw, to act as junk or as frames built by hand.
        for (Object p : parts) out.writeBytes(p instanceof String ? frame(((String) p).length(), ((String) p).getBytes()) : (byte[]) p);
        return out.toByteArray();
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void frameParserDeliversWholeFramesAndDropsBadOnes() {
        List<String> got = new ArrayList<>();
        // Records each delivered frame as text; the buffer is the frame data alone, without the
        // markers.
        FrameCallback<Integer> cb = (d, o, l, f) -> {
            got.add(new String((byte[]) d));
            return 0;
        };
        FrameParser parser = new FrameParser();
        // junk before the first frame, then two frames in one chunk: both at once
        byte[] two = cat("xyz".getBytes(), "one", "two");
        parser.feed(two, 0, two.length, cb);
        assertEquals(asList("one", "two"), got);
        // negative length, too short, too long, "AAAA" not 8 bytes before "GGGG": dropped
        byte[] bad = cat(frame(-1, "neg".getBytes()), frame(2, "short".getBytes()), frame(9, "long".getBytes()), "AAAAGGGG".getBytes(), "ok");
        parser.feed(bad, 0, bad.length, cb);
        // a frame split inside its data arrives with the second feed
        byte[] split = cat("--".getBytes(), "split");
        // The buffer has two junk bytes and then a 21-byte frame, 23 bytes in all. Feeding 14
        // bytes from offset 2 covers the 12 header bytes plus "sp".
        parser.feed(split, 2, 14, cb);
        // The remaining 7 bytes, "lit" and the end marker, complete the frame, which is delivered
        // only now.
        parser.feed(split, 16, split.length - 16, cb);
        assertEquals(asList("one", "two", "ok", "split"), got);
        // a position more than one chunk ahead lands in the right chunk
        ByteChunkList chunks = ByteChunkList.create();
        for (String s : asList("ab", "cd", "ef", "gh")) chunks.append(s.getBytes(), 0, 2);
        // Four chunks of two bytes each. From position 0, advancing 7 lands on index 7, the second
        // byte of the fourth chunk, three chunks ahead.
        assertEquals("h", new String(chunks.read(chunks.advance(chunks.find("a".getBytes()), 7), 1)));
    }

    @Test
    public void md5GivesTheHexDigest() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }

    @Test
    public void formatTimeGivesTheLocalTime() {
        long t = new GregorianCalendar(2024, 0, 31, 1, 2, 3).getTimeInMillis();
        assertEquals("01:02:03", DateFormats.formatTime(t, DateFormats.timeFormat));
    }

    @Test
    public void sharedPrefsAndPreferenceStoreStoreByType() {
        SharedPrefs prefs = new SharedPrefs(app, "t");
        PreferenceStore store = new PreferenceStore(app, "m");
        Object[] values = {"s", 7, true, 1.5f, 9L, 2.5d};
        for (Object v : values) {
            prefs.put("k" + v, v);
            store.put("k" + v, v);
        }
        // Every type reads back as stored except the double, which both stores return as its
        // string form.
        for (Object v : values) assertEquals(v instanceof Double ? "2.5" : v, prefs.get("k" + v, v));
        // A missing key gives back the default that was passed in.
        assertEquals(3, prefs.get("none", 3));
        Map<String, ?> all = app.getSharedPreferences("m", 0).getAll();
        // PreferenceStore writes to the shared preferences file named in its constructor, so
        // reading that file directly shows the same values.
        for (Object v : values) assertEquals(v instanceof Double ? "2.5" : v, all.get("k" + v));
    }

    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] proj, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(proj);
            // Answers two query shapes with one path row: the images URI with an _id=? selection
            // and argument 42, or the images URI with 42 appended and no selection. Every other
            // query gets an empty cursor.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) && "_id=?".equals(sel) && "42".equals(args[0])
                    || uri.equals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42")) && sel == null)
                c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void uriPathHelperResolvesADocumentThroughMediaStore() {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        String docs = "com.android.providers.media.documents";
        // the documents provider a device has
        ResolveInfo provider = new ResolveInfo();
        provider.providerInfo = new ProviderInfo();
        provider.providerInfo.authority = docs;
        // Registers a documents provider for that authority with the package manager, which the
        // document URIs below are built on.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
        assertEquals("/sdcard/DCIM/a.jpg", UriPathHelper.getPath(app, Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42")));
        // A document id of type image and number 42 resolves to the same path as the direct media
        // URI.
        assertEquals("/sdcard/DCIM/a.jpg", UriPathHelper.getPath(app, DocumentsContract.buildDocumentUri(docs, "image:42")));
        // Id 43 finds no row in the provider, so no path is returned.
        assertNull(UriPathHelper.getPath(app, DocumentsContract.buildDocumentUri(docs, "image:43")));
    }

    @Test
    public void itemRepositoryListsTheEscopeEntry() throws Exception {
        List<QDItemDescription> items = ItemRepository.getInstance().getItems();
        assertEquals(1, items.size());
        // fragmentClass is private and has no getter, so it is read by reflection.
        assertEquals(EscopeDeviceFragment.class, field(QDItemDescription.class, "fragmentClass").get(items.get(0)));
        items.clear();
        // Clearing the returned list does not change what the next call returns, which still has
        // its single entry.
        assertEquals(1, ItemRepository.getInstance().getItems().size());
    }

    @Test
    public void activityDetacherRunsAPendingTaskOnceOnResume() throws Exception {
        List<Activity> ran = new ArrayList<>();
        // Sets the private pending task by reflection; the task records each activity it is run
        // with.
        field(ActivityDetacher.class, "pendingTask").set(ActivityDetacher.getInstance(app), (ActivityTask) ran::add);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        c.pause().resume(); // BaseFragment.onResume again, nothing pending now
        // After the first resume and a second pause and resume, the task has run exactly once,
        // with the resumed activity.
        assertEquals(asList(c.get()), ran);
    }

    @Test
    public void permissionUtilsTellsGrantedFromMissing() {
        shadowOf(app).grantPermissions(RECORD_AUDIO);
        assertTrue(PermissionUtils.hasAudioPermission(app));
        assertFalse(PermissionUtils.hasStoragePermission(app));
        // A null context gives false instead of reporting the permission as granted.
        assertFalse(PermissionUtils.hasPermission(null, RECORD_AUDIO));
    }
}
