/*
 * Robolectric tests for small parts used by the screens. Glide's decode format is read by
 * reflection from the instance Glide builds for the application. ClearingTarget keeps its Request
 * in a StoreEntry, and Glide.clear must clear both. The audio receiver must reset a static pending
 * flag. A counting subclass of SparseElementCache checks how positions map to reused slots and how
 * growing the cache keeps existing elements.
 */
package com.garrevik.app.yellow.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void glideIsConfiguredFromTheManifest() throws Exception {
        // decodeFormat is private, so it is made accessible first. Glide.get builds the instance
        // whose setting is read.
        Field format = Glide.class.getDeclaredField("decodeFormat");
        format.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, format.get(Glide.get(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void glideClearsTheRequestThatClearingTargetKeepsInItsHolder() {
        final boolean[] cleared = {false};
        // The stub only records whether clear() was called. Its other methods return fixed values.
        Request request = new Request() {
            public void begin() { }
            public void pause() { }
            public void clear() { cleared[0] = true; }
            public boolean isPaused() { return false; }
            public boolean isRunning() { return true; }
            public boolean isComplete() { return false; }
            public boolean isResourceSet() { return false; }
            public boolean isCancelled() { return false; }
            public boolean isFailed() { return false; }
            public void recycle() { }
        };
        StoreEntry entry = new StoreEntry();
        ClearingTarget<Object> target = new ClearingTarget<>(entry);
        // The target stores the request in the StoreEntry passed to its constructor, so the entry
        // returns the same object.
        target.setRequest(request);
        assertSame(request, entry.getRequest());

        // Glide.clear takes the request from the target and clears it, and the entry's reference
        // is expected to be null afterwards.
        Glide.clear(target);
        assertTrue(cleared[0]);
        assertNull(entry.getRequest());
    }

    @Test
    public void audioReceiverKeepsThePauseOnlyWhenOneIsExpected() {
        Intent paused = new Intent("").putExtra("", AudioPlaybackService.AudioPlaybackState.Paused.name());
        // The flag is static and survives between tests, so it is set to true here to show that
        // the receiver is the one that clears it.
        InterstitialHelperBase.pausedAudioPending = true;
        new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
        assertFalse(InterstitialHelperBase.pausedAudioPending);
    }

    /** Counts what it creates and recycles. */
    static final class Cache extends SparseElementCache<Object> {
        /**
         * Holds every element passed to recycleElement, so the tests can count evictions.
         */
        final List<Object> recycled = new ArrayList<>();

        Cache(int chunkSize, int minCapacity) {
            super(chunkSize, minCapacity);
        }

        @Override
        protected Object createElement() {
            return new Object();
        }

        @Override
        protected void recycleElement(Object element) {
            recycled.add(element);
        }

        @Override
        protected Object[] newArray(int size) {
            return new Object[size];
        }
    }

    @Test
    public void sparseElementCacheReturnsEachPositionsElement() {
        Cache dense = new Cache(0, 0);
        // Four slots for three positions, so each position gets its own element.
        dense.ensureCapacity(4, 3);
        Object first = dense.get(1);
        assertSame(first, dense.get(1));
        assertNotSame(first, dense.get(2));

        // Two slots for five positions: 3 and 1 share slot 1
        Cache sparse = new Cache(0, 0);
        sparse.ensureCapacity(2, 5);
        Object shared = sparse.get(3);
        assertSame(shared, sparse.get(3));
        // Asking again for the position a slot already holds recycles nothing.
        assertTrue(sparse.recycled.isEmpty());
        // Moving slot 1 from position 3 to position 1 calls recycleElement once and hands back the
        // same object, which is reused rather than replaced.
        assertSame(shared, sparse.get(1));
        assertEquals(1, sparse.recycled.size());
        // Position 2 maps to slot 0, so it gets a different element.
        assertNotSame(shared, sparse.get(2));
    }

    @Test
    public void sparseElementCacheGrowsAndKeepsItsElements() {
        Cache dense = new Cache(4, 4);
        dense.ensureCapacity(4, 4);
        Object[] kept = {dense.get(0), dense.get(1), dense.get(2), dense.get(3)};
        // Growing from 4 to 8 keeps the first four elements in their positions and adds room up to
        // position 7.
        dense.ensureCapacity(8, 8);
        for (int i = 0; i < 4; i++) {
            assertSame(kept[i], dense.get(i));
        }
        assertNotNull(dense.get(7));

        Cache sparse = new Cache(2, 0);
        sparse.ensureCapacity(2, 4);
        Object zero = sparse.get(0);
        Object one = sparse.get(1);
        // Going from 2 slots to 4 for the same 4 positions keeps the elements of positions 0 and 1
        // and recycles nothing.
        sparse.ensureCapacity(4, 4);
        assertSame(zero, sparse.get(0));
        assertSame(one, sparse.get(1));
        assertTrue(sparse.recycled.isEmpty());

        // get works even before any ensureCapacity call.
        assertNotNull(new Cache(4, 0).get(0));
    }
}
