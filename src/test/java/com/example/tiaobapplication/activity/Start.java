package com.example.tiaobapplication.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.tiaobapplication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does the part that Android does on a device. It starts the joke service stand-in,
 * launches the manifest's launcher activity and, once the first page has come, scrolls through
 * its five cards and prints what each one shows. Run it with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Host.useJokeService();
        RecyclerView list = Host.launch().findViewById(R.id.recycler);
        // The count also holds the load-more footer, so more than 5 means all five cards are in.
        Host.await(() -> list.getAdapter().getItemCount() > 5);
        for (int i = 0; i < 5; i++) {
            // This is an effectively final copy of the loop index, for the lambdas.
            int position = i;
            list.scrollToPosition(position);
            // A card is laid out only after scrolling lets the looper run, so the test waits for
            // it before reading.
            Host.await(() -> list.getLayoutManager().findViewByPosition(position) != null);
            View card = list.getLayoutManager().findViewByPosition(position);
            System.out.println(Host.text(card, R.id.content) + "\n" + Host.text(card, R.id.update_time) + "\n");
        }
    }
}
