/*
 * Drives the joke-saving screen under Robolectric. Each test opens it with one joke as the
 * "kidding" extra, taps its buttons through Host, and checks the toast, the window settings and
 * what LitePal has stored. Host.await waits for each asynchronous result.
 */
package com.example.tiaobapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;

import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /**
     * JUnit builds a new instance per test, so each test gets its own activity, carried by setup()
     * through create, start and resume.
     */
    private final CollectActivity activity = Robolectric.buildActivity(CollectActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), CollectActivity.class)
                    .putExtra("kidding", new Kidding("A joke.", 1577880000L, "2020-01-01 12:00:00")))
            .setup().get();

    /**
     * The favourites in the database, found the way the app finds them.
     */
    static List<Kidding> favourites() throws InterruptedException {
        // The query answers on a callback, so its result is caught in a list the lambda can fill,
        // and await spins the main looper until it arrives.
        List<List<Kidding>> found = new ArrayList<>();
        LitePal.findAllAsync(Kidding.class).listen(found::add);
        assertTrue(Host.await(() -> !found.isEmpty()));
        return found.get(0);
    }

    @Test
    public void collectSavesTheJokeWithItsNoteOnlyOnce() throws Exception {
        activity.noteText.setText("for Monday");
        Host.tap(activity.findViewById(R.id.collect));
        assertTrue(Host.await(() -> Host.toast().equals("已收藏")));
        // Expecting exactly one row assumes each test starts with an empty database.
        List<Kidding> saved = favourites();
        assertEquals(1, saved.size());
        assertEquals("A joke.", saved.get(0).getContent());
        assertEquals("for Monday", saved.get(0).getNote());

        // A second tap on the same joke must give the already-saved toast and store nothing new.
        Host.tap(activity.findViewById(R.id.collect));
        assertTrue(Host.await(() -> Host.toast().equals("已收藏过该笑话")));
        assertEquals(1, favourites().size());
    }

    @Test
    public void closeClearsTheNoteAndBackLeaves() throws Exception {
        activity.noteText.setText("for Monday");
        Host.tap(activity.findViewById(R.id.close));
        // Close empties the note field without saving anything.
        assertEquals("", activity.noteText.getText().toString());
        assertEquals(0, favourites().size());

        Host.tap(activity.findViewById(R.id.back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hasAMilkLightStatusBarInPortrait() {
        assertEquals(activity.getColor(R.color.colorMilk), activity.getWindow().getStatusBarColor());
        assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }
}
