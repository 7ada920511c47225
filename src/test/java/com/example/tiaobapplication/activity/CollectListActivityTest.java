/*
 * Drives the favourites list under Robolectric. Each test saves jokes straight through LitePal,
 * opens the list, and checks its adapter rows and laid-out children as the list reloads, searches
 * notes and deletes rows. It reads the database back through CollectActivityTest.favourites.
 */
package com.example.tiaobapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

    private static final String NONE = "没有收藏任何笑话";

    private CollectListActivity activity;

    private static void save(String note) throws InterruptedException {
        Kidding kidding = new Kidding("A joke about a " + note + ".", 1577880000L, "2020-01-01 12:00:00");
        kidding.setNote(note);
        kidding.saveAsync().listen(saved -> { });
        // isSaved turns true once the asynchronous save has stored the row, so later queries see
        // it.
        assertTrue(Host.await(kidding::isSaved));
    }

    private void open() {
        activity = Robolectric.buildActivity(CollectListActivity.class).setup().get();
    }

    /**
     * Both rows are saved before the activity opens, so its first load already finds them.
     */
    private void openWithCatAndDog() throws InterruptedException {
        save("cat");
        save("dog");
        open();
        assertTrue(Host.await(() -> showsRows(2)));
    }

    private List<Kidding> rows() {
        return Host.rows(activity.recycler);
    }

    private boolean showsRows(int count) {
        // Checks the laid-out children as well as the data, so the rows are on screen and not only
        // held by the adapter.
        return rows().size() == count && activity.recycler.getChildCount() == count;
    }

    private boolean showsNone() {
        TextView text = activity.recycler.findViewById(R.id.content);
        return rows().isEmpty() && text != null && text.getText().toString().equals(NONE);
    }

    private void search(String text) {
        activity.searchText.setText(text);
        Host.tap(activity.search);
    }

    @Test
    public void listsTheFavouritesWithTheirNotes() throws Exception {
        open();
        assertTrue(Host.await(this::showsNone));
        save("cat");
        // The cat was saved after the list had loaded empty, so it appears only after a tap on the
        // empty view's container.
        Host.tap((View) activity.recycler.findViewById(R.id.content).getParent());
        assertTrue(Host.await(() -> showsRows(1)));
        // Note and content are both shown after two full-width spaces.
        assertEquals("　　cat", Host.text(activity.recycler.getChildAt(0), R.id.note_text));
        assertEquals("　　A joke about a cat.", Host.text(activity.recycler.getChildAt(0), R.id.content));

        save("dog");
        Host.pull(activity.refresh);
        // A pull to refresh picks up the dog, which is listed after the cat.
        assertTrue(Host.await(() -> showsRows(2)));
        assertEquals("dog", rows().get(1).getNote());

        Host.tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsOnlyTheNotesThatContainTheText() throws Exception {
        openWithCatAndDog();
        // Search keeps notes that contain the text: "ca" keeps the cat, an empty text brings back
        // both, and "cow" matches none and shows the empty view.
        search("ca");
        assertTrue(Host.await(() -> showsRows(1)));
        assertEquals("cat", rows().get(0).getNote());
        search("");
        assertTrue(Host.await(() -> showsRows(2)));
        search("cow");
        assertTrue(Host.await(this::showsNone));
    }

    @Test
    public void deleteTakesTheRowOutOfTheDatabaseAndTheList() throws Exception {
        openWithCatAndDog();
        // Row 0 holds the cat, so deleting it leaves the dog in the list and one row in the
        // database.
        Host.tap(activity.recycler.getChildAt(0).findViewById(R.id.delete));
        assertTrue(Host.await(() -> showsRows(1)));
        assertEquals("dog", rows().get(0).getNote());
        assertEquals(1, CollectActivityTest.favourites().size());
    }
}
