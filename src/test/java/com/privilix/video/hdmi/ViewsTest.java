/*
 * Checks the app's custom views, item decorations and list adapters one at a time, each against
 * data built in the test, inside a plain Robolectric activity. grid measures and lays out a
 * RecyclerView at 600 by 600 so that decorations and view holders have real children, and
 * touchScale plays a view's touch animation to its end and reads the final scale. The adapter
 * tests click view holders directly and check the selected lists, the events reported and the
 * visibilities.
 */
package com.privilix.video.hdmi;

import android.app.Activity;
import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.support.v7.widget.*;
import android.view.*;
import android.view.animation.*;
import android.widget.*;

import com.dmcbig.mediapicker.R;
import com.dmcbig.mediapicker.adapter.*;
import com.dmcbig.mediapicker.entity.*;
import com.privilix.video.hdmi.base.*;
import com.privilix.video.hdmi.decoration.DividerDecoration;
import com.privilix.video.hdmi.fragment.components.widgets.*;
import com.vallavel.logcatdialog.OkEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The views and adapters, each on input made here. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {
    /**
     * JUnit builds a new test instance for each test, so every test gets its own activity and
     * parent layout.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup parent = new FrameLayout(activity);

    /** The test's ItemAdapter: one TextView per string. */
    static class Strings extends ItemAdapter<String> {
        Strings(Context c, String... items) {
            super(c, asList(items));
        }

        @Override public int getItemLayoutId(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override public void bindItem(ViewHolder holder, int position, String item) {
            holder.getTextView(android.R.id.text1).setText(item);
        }
    }

    private RecyclerView grid(RecyclerView.Adapter<?> adapter, int span) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new GridLayoutManager(activity, span));
        rv.setAdapter(adapter);
        // Measuring with an exact 600 by 600 size creates the child views the tests read by
        // position; these short lists fit on screen, so child index equals adapter position.
        int size = View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY);
        rv.measure(size, size);
        rv.layout(0, 0, 600, 600);
        return rv;
    }

    private static Rect offsets(RecyclerView.ItemDecoration d, RecyclerView rv, int position) {
        Rect r = new Rect();
        d.getItemOffsets(r, rv.getChildAt(position), rv, null);
        return r;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int shown(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Sends a touch, then gives the scale the started animation ends at. */
    private static float touchScale(View v, int action) {
        // Down time and event time are both 0, with x and y at 5 and no meta state; a view that
        // handles the touch starts its scale animation.
        v.onTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        Animation a = v.getAnimation();
        // A view that started no animation returns 0, so two touches with zoom disabled add up to
        // 0.
        if (a == null) return 0;
        assertEquals(80, a.getDuration());
        Transformation t = new Transformation();
        // Sampling first at time 0 and then at 1000 ms, well past the 80 ms duration, leaves the
        // transformation holding the animation's final scale.
        a.initialize(10, 10, 10, 10);
        a.getTransformation(0, t);
        a.getTransformation(1000, t);
        float[] m = new float[9];
        t.getMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void okEditTextShowsTheBoxAndGivesTheTrimmedText() {
        OkEditText box = new OkEditText(activity, null);
        List<String> got = new ArrayList<>();
        box.setOnClickOkListener(got::add);
        EditText edit = box.findViewById(R.id.et_content);
        // The text field stays hidden until the search icon is tapped, which also shows the OK
        // button.
        assertEquals(View.GONE, edit.getVisibility());
        box.findViewById(R.id.iv_search).performClick();
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals(View.VISIBLE, shown(box, R.id.iv_ok));
        box.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.AT_MOST), 0);
        // Measured with at most 320 px of room, the field still gets at least 96 px of width.
        assertTrue(edit.getMeasuredWidth() >= 96);
        edit.setText("  hello ");
        box.findViewById(R.id.iv_ok).performClick();
        // OK trims the entered text, so "  hello " reaches the listener as "hello".
        assertEquals(asList("hello"), got);
    }

    @Test
    public void zoomImageViewShadowsItsImageAndZoomsOnlyWhenEnabled() {
        ZoomImageView v = new ZoomImageView(activity);
        v.setImageResource(R.drawable.ic_ok);
        LayerDrawable layers = (LayerDrawable) v.getDrawable();
        // The image is wrapped in two layers, and the bottom layer carries a color filter.
        assertEquals(2, layers.getNumberOfLayers());
        assertNotNull(layers.getDrawable(0).getColorFilter());
        assertEquals(0, touchScale(v, MotionEvent.ACTION_DOWN) + touchScale(v, MotionEvent.ACTION_UP), 0);
        v.setZoomAnimation(true);
        // With zoom enabled, pressing scales down to 0.9 and releasing returns to 1.
        assertEquals(0.9f, touchScale(v, MotionEvent.ACTION_DOWN), 1e-4);
        assertEquals(1f, touchScale(v, MotionEvent.ACTION_UP), 1e-4);
    }

    @Test
    public void zoomTopBarAddsAZoomButtonWithTheId() {
        ZoomTopBar bar = new ZoomTopBar(activity, false);
        View b = bar.addRightImageButton(R.drawable.ic_ok, 4242);
        assertTrue(b instanceof ZoomImageView);
        // The added button is a ZoomImageView and carries the given id, so it can be found from
        // the bar.
        assertSame(b, bar.findViewById(4242));
    }

    @Test
    public void dividerDecorationLeavesNoRightInsetOnTheLastColumn() {
        // Four items in three columns: positions 0 to 2 fill the first row and position 3 starts
        // the second.
        RecyclerView rv = grid(new Strings(activity, "a", "b", "c", "d"), 3);
        DividerDecoration d = new DividerDecoration(activity, 3);
        Rect first = offsets(d, rv, 0);
        assertTrue(first.right > 0 && first.bottom > 0);
        // The third column gets no right inset and keeps only the bottom one; position 3, back in
        // the first column, gets the same offsets as position 0.
        assertEquals(new Rect(0, 0, 0, first.bottom), offsets(d, rv, 2));
        assertEquals(first, offsets(d, rv, 3));
    }

    @Test
    public void gridSpacingLeavesNoLeftSpacingOnTheFirstColumn() {
        RecyclerView rv = grid(new Strings(activity, "a", "b", "c"), 2);
        // Spacing 7 over two columns: column 0 gets only a bottom of 7, and column 1 also gets a
        // left of 7.
        GridSpacingItemDecoration d = new GridSpacingItemDecoration(2, 7);
        assertEquals(new Rect(0, 0, 0, 7), offsets(d, rv, 0));
        assertEquals(new Rect(7, 0, 0, 7), offsets(d, rv, 1));
        assertEquals(new Rect(0, 0, 0, 7), offsets(d, rv, 2));
    }

    @Test
    public void itemAdapterBindsItemsAndReportsClickedPositions() {
        Strings adapter = new Strings(activity, "a", "b");
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClickListener((v, position) -> clicks.add(position));
        // With a single column, position 1 is the second row and is bound to "b".
        ViewHolder h = (ViewHolder) grid(adapter, 1).findViewHolderForAdapterPosition(1);
        assertEquals("b", text(h.itemView, android.R.id.text1));
        h.itemView.performClick();
        assertEquals(asList(1), clicks);
        TextView t = h.getTextView(android.R.id.text1);
        t.setId(View.NO_ID); // no longer found by id: the cached view comes back
        assertSame(t, h.getTextView(android.R.id.text1));
    }

    private static MediaItem media(String path) {
        MediaItem m = new MediaItem();
        m.path = path;
        return m;
    }

    @Test
    public void mediaAdapterTogglesSelectsAllAndCompletes() {
        MediaItem a = media("/m/a.jpg"), b = media("/m/b.jpg"), c = media("/m/c.jpg");
        MediaAdapter adapter = new MediaAdapter(new ArrayList<>(asList(a, b, c)), activity, null, 4, 9);
        List<Object> events = new ArrayList<>();
        adapter.setListener(new MediaAdapter.OnMediaClickListener() {
            @Override public void onLongPress(View holder) { events.add("long"); }
            @Override public void onItemClick(View h, MediaItem item, ArrayList<MediaItem> sel, int pos) {
                events.add(pos);
            }
        });
        MediaAdapter.MediaViewHolder ha = adapter.createMediaViewHolder(parent, 0);
        MediaAdapter.MediaViewHolder hb = adapter.createMediaViewHolder(parent, 0);
        adapter.bindMedia(ha, 0);
        adapter.bindMedia(hb, 1);
        hb.mediaImage.performClick(); // outside selection mode: only b, at its position
        assertEquals(asList(b), adapter.getSelected());
        ha.mediaImage.performLongClick(); // enters selection mode and adds a
        assertTrue(adapter.isSelectionMode());
        assertEquals(asList(b, a), adapter.getSelected());
        hb.mediaImage.performClick(); // in selection mode: toggles b off
        assertEquals(asList(a), adapter.getSelected());
        // The listener saw three events, in this order.
        assertEquals(asList(1, "long", 0), events);
        adapter.bindMedia(ha, 0); // the selected one shows its mask
        assertEquals(View.VISIBLE, ha.maskView.getVisibility());

        adapter.selectAll();
        assertTrue(adapter.isAllSelected());
        adapter.deselectAll();
        assertFalse(adapter.isAllSelected());
        adapter.toggleSelection(c);
        adapter.toggleSelection(a);
        // After c and a have been toggled on, completing removes the selected items and empties
        // the selection, leaving only b once the main looper has been idled.
        adapter.completeSelection();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(asList(b), adapter.getItems());
        assertTrue(adapter.getSelected().isEmpty());
    }

    @Test
    public void folderAdapterShowsNameCountAndTheSelectedIndicator() {
        MediaFolder full = new MediaFolder(), empty = new MediaFolder();
        full.name = "Camera";
        full.getMediaItems().addAll(asList(media("/m/a.jpg"), media("/m/b.jpg")));
        FolderAdapter adapter = new FolderAdapter(new ArrayList<>(asList(full, empty)), activity);
        View row = adapter.getView(0, null, parent), other = adapter.getView(1, null, parent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Camera", text(row, R.id.name));
        assertEquals("2 items", text(row, R.id.size));
        assertEquals("0 items", text(other, R.id.size));
        // An empty folder still gets a cover drawable.
        assertNotNull(((ImageView) other.findViewById(R.id.cover)).getDrawable());
        // Position 0 shows the indicator before any selection is made, and other rows keep it
        // invisible.
        assertEquals(View.VISIBLE, shown(row, R.id.indicator));
        assertEquals(View.INVISIBLE, shown(other, R.id.indicator));
        adapter.setSelectedPosition(1);
        // After selecting position 1, rebinding the recycled row shows its indicator.
        assertEquals(View.VISIBLE, shown(adapter.getView(1, other, parent), R.id.indicator));
    }
}
