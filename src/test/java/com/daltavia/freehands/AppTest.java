/*
 * Provides the shared base for the Robolectric tests: JUnit starts a new Backend before each test
 * and stops it after, and static helpers drive the UI while network work runs on other threads.
 * waitUntil is the core helper. It polls a condition while advancing the main looper, so callbacks
 * that worker threads post get delivered. waitForToast, row and clickPopupItem all build on it.
 * pickerImage and galleryImage stub the shadow content resolver so a picked URI opens as fixed
 * image bytes. find and shownText walk view trees depth-first.
 */
package com.daltavia.freehands;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the backend replacement on fresh seed data around each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Every URI registered through pickerImage serves these bytes; they are decoded once, when the
     * class loads.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGM4YaOBFTEMLQkAdntLARs7+acAAAAASUVORK5CYII=");

    /**
     * Protected so subclasses can reach it; a new instance is assigned in each test's setup.
     */
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        // JUnit runs superclass @Before methods before subclass ones, so the backend is already
        // running when a subclass stores its login preferences.
        backend = Backend.start();
    }

    @After
    public void stopBackend() {
        // JUnit runs @After even when the test fails, so a failing test does not leave its backend
        // running into the next one.
        backend.stop();
    }

    /** Idles the main looper while Volley, OkHttp or Picasso work on their own threads. */
    static void waitUntil(BooleanSupplier done) {
        // The deadline is wall-clock time (20 s), because the work being waited on runs on real
        // threads.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // Running out of time fails the calling test instead of hanging it.
                throw new AssertionError("timed out");
            }
            // Advancing the paused looper's clock 20 ms runs tasks due in that window, including
            // delayed ones. The sleep that follows gives worker threads real time to finish and
            // post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption becomes a test failure, so callers and the BooleanSupplier need not
                // declare checked exceptions.
                throw new AssertionError(e);
            }
        }
        // Once the condition holds, everything already queued is run, so the UI reflects the
        // result before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) {
        // Only the latest toast is compared, so an earlier toast with other text does not end the
        // wait.
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** A picture from a picker app whose query answers no cursor. */
    static Uri pickerImage(ContentResolver resolver, String uri) {
        Uri image = Uri.parse(uri);
        // The supplier builds a new stream on each open, so every read of the URI starts at the
        // first byte.
        shadowOf(resolver).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(PNG));
        return image;
    }

    /** A picture in the host's gallery, as the image picker answers it. */
    static Uri galleryImage(ContentResolver resolver, int id) {
        Uri image = pickerImage(resolver, "content://media/external/images/media/" + id);
        // The cursor reports column index 0 for any column name and returns photo.png for every
        // column. Any string read from its first row is therefore that file name.
        shadowOf(resolver).setCursor(image, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                return "photo.png";
            }

            @Override
            public void close() {
            }
        });
        return image;
    }

    /** The row of the list at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for positions that are not laid out, so
        // the list is scrolled first.
        list.scrollToPosition(position);
        // Layout after a scroll runs on the looper, so the holder appears only after idling.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View parent, int id) {
        // The id must exist under parent and be a TextView; otherwise this throws.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks the item at the position in the shown popup menu's list. */
    static void clickPopupItem(int position) {
        // A popup menu lives in its own window, not in the activity's view tree, so the search
        // covers the window roots.
        waitUntil(() -> popupList() != null);
        ListView items = popupList();
        // A new item view is built with a null convert view. performItemClick then calls the
        // list's item click listener with the position and the adapter's id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, items.getItemIdAtPosition(position));
        // Idling runs the work the click posted, such as dismissing the menu.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView popupList() {
        // Every root view registered with WindowManagerGlobal is searched, because popups are
        // separate windows.
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            // find returns only the first ListView under each root. If that one is not shown, the
            // whole root is skipped.
            View found = find(windows.getRootView(name), ListView.class);
            if (found != null && found.isShown()) {
                return (ListView) found;
            }
        }
        return null;
    }

    static View find(View view, Class<?> type) {
        // Search is depth-first pre-order: the view itself is checked first, and the first match
        // in child order wins.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of the shown TextViews under the view, one a line. */
    static String shownText(View view) {
        // INVISIBLE and GONE both prune the whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView) {
            // A TextView with empty text contributes its hint instead; for example, an empty field
            // with hint Name adds "Name\n".
            CharSequence shown = ((TextView) view).getText().length() > 0 ? ((TextView) view).getText() : ((TextView) view).getHint();
            if (shown != null && shown.length() > 0) {
                text.append(shown).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(shownText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
