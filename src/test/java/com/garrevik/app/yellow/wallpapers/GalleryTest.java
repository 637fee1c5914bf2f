/*
 * Robolectric tests for the photo grid screen, the photo pager screen and the image loader that
 * both of them use. Before each test, newImageLoader resets the loader's static singleton, so no
 * cached image carries over from one test to the next. awaitImage and find are shared helpers, and
 * currentPage reaches the pager's visible page through its adapter. Grid tests check the column
 * count, the per-position bind, tap navigation and the cache hit. Pager tests check the start
 * position, the page text and the caption state across a toggle, a swipe and a recreate.
 */
package com.garrevik.app.yellow.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /** Each test starts with a new loader, whose cache is empty. */
    @Before
    public void newImageLoader() throws Exception {
        // The field is static, so set is called with a null receiver. After the reset, the next
        // getInstance builds a new loader, and a path that an earlier test loaded is no longer
        // served from the cache.
        Field instance = ImageLoader.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Runs the main looper until the view has its image, for at most five seconds. */
    static void awaitImage(ImageView view) throws InterruptedException {
        // Each pass sleeps 10 ms so the background decode can progress, then runs the main-thread
        // tasks waiting in the queue. 500 passes give the five-second limit. On timeout the loop
        // simply exits, so each caller asserts the drawable itself afterwards.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The unchecked cast lets callers assign the result to any View subtype without writing a
     * cast. A wrong type fails at the caller's assignment, and an absent id gives null.
     */
    static <T extends View> T find(View root, int id) {
        @SuppressWarnings("unchecked") T view = (T) root.findViewById(id);
        return view;
    }

    @Test
    public void gridShowsEveryThumbnailThroughTheImageLoader() throws Exception {
        // setup() takes the activity through create, start, resume and visible, so the
        // RecyclerView has been laid out and its first holders exist.
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        RecyclerView recycler = find(gallery.getWindow().getDecorView(), R.id.recycler);
        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getItemDecorationAt(0) instanceof SpacingDecoration);

        int width = gallery.getWindowManager().getDefaultDisplay().getWidth();
        int height = gallery.getWindowManager().getDefaultDisplay().getHeight();
        // The tile is the smaller of a third of the width and a third of the height. The next line
        // rounds width / tile up, for example width 320, height 470: tile 106, and 320 / 106 gives
        // 3 against 3.018, so 4 columns. With width 300 and height 600 the tile is 100 and the
        // division is exact, so there are 3 columns.
        int tile = Math.min(width / 3, height / 3);
        int columns = width / tile + (width / tile < (double) width / tile ? 1 : 0);
        assertEquals(columns, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        // The grid has one item per entry of the index file array, which is a separate array from
        // the pager's photo file array.
        int files = gallery.getResources().getStringArray(R.array.Gallery91650_photo_index_files).length;
        assertEquals(files, recycler.getAdapter().getItemCount());

        // The first bind decodes in the background, then sets the image and clears the tag
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);
        ImageView thumbnail = find(holder.itemView, R.id.thumbnail);
        awaitImage(thumbnail);
        assertNotNull(thumbnail.getDrawable());
        assertNull(thumbnail.getTag());

        // A later bind of the same path gets the cached image at once
        RecyclerView.ViewHolder other = recycler.getAdapter().createViewHolder(recycler, 0);
        // A second holder is bound to position 0, which means the same asset path as the first
        // bind.
        recycler.getAdapter().bindViewHolder(other, 0);
        ImageView cached = find(other.itemView, R.id.thumbnail);
        // The test expects the very same Drawable object, which shows a cache hit rather than a
        // second decode.
        assertSame(thumbnail.getDrawable(), cached.getDrawable());
        // A null tag right after the bind shows that no background request was left pending.
        assertNull(cached.getTag());
    }

    @Test
    public void imageArrivingAfterTheViewWasReboundIsNotSet() throws Exception {
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        ImageView view = new ImageView(gallery);
        String path = "Gallery91650/gallery_0/photo_4.jpg";
        // The tag names a different path from the one requested, as it would on a view that was
        // rebound while its first load was still running.
        view.setTag("Gallery91650/gallery_0/photo_3.jpg");
        ImageLoader loader = ImageLoader.getInstance(gallery);
        // A null return means the path is not cached yet, and a background load starts.
        assertNull(loader.load(path, new ImageLoadRequest(view, path)));

        // A probe whose tag matches the path receives the same decode, so the test can wait for it
        // even though the mismatched view never gets the image.
        ImageView probe = new ImageView(gallery);
        probe.setTag(path);
        loader.load(path, new ImageLoadRequest(probe, path));
        awaitImage(probe);
        // The path is now cached, so load returns it at once. The mismatched view still has no
        // drawable, because the decode finished while its tag named photo_3.
        assertNotNull(loader.load(path, new ImageLoadRequest(view, path)));
        assertNull(view.getDrawable());
    }

    @Test
    public void tapOnACellOpensThatPhoto() {
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        RecyclerView recycler = find(gallery.getWindow().getDecorView(), R.id.recycler);
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery91650_Content.class.getName(), intent.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion instead of reading as
        // position 0.
        assertEquals(2, intent.getIntExtra("index_position", -1));
    }

    @Test
    public void pagerShowsEachPhotoWithTitleAndCaption() throws Exception {
        Intent intent = new Intent().putExtra("index_position", 2);
        // Passing the intent to buildActivity lets the pager start on page 2 instead of its
        // default page.
        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class, intent).setup().get();
        PhotoViewPager pager = find(content.getWindow().getDecorView(), R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // The pager count comes from the photo file array, not from the index array that the grid
        // uses.
        assertEquals(content.getResources().getStringArray(R.array.Gallery91650_photo_files).length,
                pager.getAdapter().getCount());

        View page = currentPage(content);
        assertEquals("Butter", ((TextView) find(page, R.id.title)).getText().toString());
        assertEquals(content.getResources().getStringArray(R.array.Gallery91650_photo_captions)[2],
                ((TextView) find(page, R.id.caption)).getText().toString());
        ImageView photo = find(page, R.id.photo);
        awaitImage(photo);
        assertNotNull(photo.getDrawable());
    }

    @Test
    public void captionStateFollowsTheToggleTheSwipeAndARecreate() {
        ActivityController<Gallery91650_Content> controller =
                Robolectric.buildActivity(Gallery91650_Content.class).setup();
        Gallery91650_Content content = controller.get();
        // Captions start hidden on a fresh activity that has no saved state.
        assertEquals(View.INVISIBLE, find(currentPage(content), R.id.captions).getVisibility());

        content.onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        View captions = find(currentPage(content), R.id.captions);
        assertEquals(View.VISIBLE, captions.getVisibility());
        // Idling runs the posted work, after which exactly one animation is recorded on the
        // captions view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the toggle fades the captions in", 1, shadowOf(captions).getAnimations().size());

        // A swipe applies the state to the new page
        PhotoViewPager pager = find(content.getWindow().getDecorView(), R.id.pager);
        pager.setCurrentItem(1);
        // Idling lets the page-change handling run, and that handling applies the caption state to
        // page 1's view.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, find(currentPage(content), R.id.captions).getVisibility());

        Bundle state = new Bundle();
        controller.saveInstanceState(state);
        // The toggle state is saved under the CaptionState key, and the recreated activity reads
        // it back through setup(state).
        assertTrue(state.getBoolean("CaptionState"));
        Gallery91650_Content recreated = Robolectric.buildActivity(Gallery91650_Content.class)
                .setup(state).get();
        assertEquals(View.VISIBLE, find(currentPage(recreated), R.id.captions).getVisibility());
    }

    private static View currentPage(Gallery91650_Content content) {
        PhotoViewPager pager = find(content.getWindow().getDecorView(), R.id.pager);
        // The fragment is requested from the adapter for the current position, and its view is the
        // page on screen. The result is null if that fragment has no view yet.
        PhotoViewerFragment fragment = (PhotoViewerFragment) pager.getAdapter()
                .instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    @Test
    public void eachScreenShowsItsTitleAndUpGoesToTheMainScreen() {
        Gallery91650 gallery = Robolectric.buildActivity(Gallery91650.class).setup().get();
        ActionBar actionBar = gallery.getSupportActionBar();
        assertEquals(gallery.getString(R.string.Gallery91650_activity_title), actionBar.getTitle());
        // The Up option must be set in the display options bit mask, not just the title.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // The home item id makes the test act like an Up press, after which the gallery is
        // expected to start the main screen and finish itself.
        gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gallery.isFinishing());

        Gallery91650_Content content = Robolectric.buildActivity(Gallery91650_Content.class).setup().get();
        assertEquals(content.getString(R.string.Gallery91650_activity_title),
                content.getSupportActionBar().getTitle());
    }
}
