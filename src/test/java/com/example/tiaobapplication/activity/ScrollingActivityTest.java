/*
 * Drives the joke feed, which is the launcher activity, against a local joke service reached
 * through the JVM's HTTP proxy settings. Host switches those settings between that service, a
 * server that sends chosen failure replies, and a closed port. The tests check card update times
 * against an hourly sequence from the newest or the oldest joke, the load-more footer words,
 * failure messages with tap-to-retry, the pull-to-refresh order, the floating menu, and the
 * hand-off of a joke to the saving screen.
 */
package com.example.tiaobapplication.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollingActivityTest {

    /** The update times of the newest and the oldest joke that the stand-in serves. */
    private static final String NEWEST = "2020-01-01 12:00:00";
    private static final String OLDEST = "2019-12-14 14:00:00";

    private ScrollingActivity activity;

    @Before
    public void startService() throws Exception {
        // Runs before every test because the proxy settings are JVM-wide system properties that an
        // earlier test may have pointed at a failing server or a closed port.
        Host.useJokeService();
    }

    private ScrollingActivity launch() throws Exception {
        activity = (ScrollingActivity) Host.launch();
        // Waiting for five rows also means the first request has come back.
        assertTrue(Host.await(() -> rows().size() >= 5));
        return activity;
    }

    private List<Kidding> rows() {
        return Host.rows(activity.recycler);
    }

    /**
     * Each row is the next joke of the service's list, an hour apart, from the first one on.
     */
    private static void assertJokesFrom(String first, int hours, List<Kidding> rows) throws Exception {
        // Parsing and formatting both in UTC keeps each step exactly an hour, with no
        // daylight-saving jump and no dependence on the machine's zone. Example: with NEWEST and
        // hours -1, row 2 must read 2020-01-01 10:00:00.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long start = format.parse(first).getTime();
        for (int i = 0; i < rows.size(); i++) {
            assertEquals("row " + i, format.format(start + i * hours * 3600_000L), rows.get(i).getUpdatetime());
        }
    }

    private View row(int position) {
        return activity.recycler.getLayoutManager().findViewByPosition(position);
    }

    private String footer() {
        // A footer is a TextView at the last adapter position. Anything else, including the null
        // that findViewByPosition gives when that position is not laid out, yields an empty word.
        View last = row(activity.recycler.getAdapter().getItemCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : "";
    }

    /**
     * Scrolls to the end, where the footer asks for more, and waits until the rows grow or the
     * footer changes its word.
     */
    private void loadMore() throws Exception {
        int count = rows().size();
        activity.recycler.scrollToPosition(activity.recycler.getAdapter().getItemCount() - 1);
        // The wait's result is not checked, so a load that never ends simply returns after ten
        // seconds and the caller's assertions decide.
        Host.await(() -> rows().size() > count || footer().equals("no more") || footer().startsWith("load failed"));
    }

    private static int closedPort() throws Exception {
        // Binds a free port and closes it at once, so the proxy points where nothing listens and
        // requests fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void showsTheFiveNewestJokesAsCards() throws Exception {
        launch();
        assertJokesFrom(NEWEST, -1, rows().subList(0, 5));
        assertEquals("　　" + rows().get(0).getContent(), Host.text(row(0), R.id.content));
        assertEquals(NEWEST + "\t更新", Host.text(row(0), R.id.update_time));
    }

    @Test
    public void eachFailureShowsItsMessageAndATapRetries() throws Exception {
        // The handler lambda needs effectively final data, so each case writes its status code and
        // body into this array before relaunching.
        String[] reply = new String[2];
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply[0]), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        // Each case holds a status code, a body, and the message the empty view must show.
        String[][] cases = {
                {"200", "{\"reason\":\"Busy\",\"error_code\":10012}", "Game over！This world won`t be smalling ever...\n\nClick to retry！"},
                {"200", "<html>", "Data error...Click to retry！"},
                {"502", "{}", "Failed with analysis data...Click to retry！"},
        };
        for (String[] failure : cases) {
            reply[0] = failure[0];
            reply[1] = failure[1];
            Host.useProxy(bad.getAddress().getPort());
            // A fresh launch per case makes the first page request meet the new reply.
            activity = (ScrollingActivity) Host.launch();
            assertTrue(failure[2], Host.await(() -> activity.recycler.findViewById(R.id.content) != null
                    && Host.text(activity.recycler, R.id.content).equals(failure[2])));
        }
        bad.stop(0);

        Host.useProxy(closedPort());
        activity = (ScrollingActivity) Host.launch();
        assertTrue(Host.await(() -> activity.recycler.findViewById(R.id.content) != null
                && Host.text(activity.recycler, R.id.content).equals("Network error...Click to retry！")));
        // Back on the working service, a tap on the error view's container must fetch the first
        // page again, newest first.
        Host.useJokeService();
        Host.tap((View) activity.recycler.findViewById(R.id.content).getParent());
        assertTrue(Host.await(() -> rows().size() >= 5));
        assertJokesFrom(NEWEST, -1, rows());
    }

    @Test
    public void pullingDownShowsTheOldestJokesFirst() throws Exception {
        launch();
        Host.pull(activity.swipeRefresh);
        // After a pull, the first row is the oldest joke and the rows then run forward an hour at
        // a time.
        assertTrue(Host.await(() -> !rows().isEmpty() && rows().get(0).getUpdatetime().equals(OLDEST)));
        assertJokesFrom(OLDEST, 1, rows());
        assertFalse(activity.swipeRefresh.isRefreshing());
    }

    @Test
    public void loadMoreGrowsThePageThenTurnsItUntilPageTwenty() throws Exception {
        launch();
        // The hundred-round limit stops the loop if the footer never reaches its end word.
        for (int i = 0; i < 100 && !footer().equals("no more"); i++) {
            loadMore();
        }
        assertEquals("no more", footer());
        assertEquals(400, rows().size());
        assertJokesFrom(NEWEST, -1, rows());
    }

    @Test
    public void aFailedPageTurnIsRetriedFromTheFooter() throws Exception {
        launch();
        // Loads until 20 rows are shown, so the next load turns the page. The 25 rows expected
        // after the retry are those 20 plus that page.
        while (rows().size() < 20) {
            loadMore();
        }
        Host.useProxy(closedPort());
        loadMore();
        assertEquals("load failed, tap to retry", footer());
        Host.useJokeService();
        // Tapping the footer while it shows the failed word asks for the same page again.
        Host.tap(row(activity.recycler.getAdapter().getItemCount() - 1));
        assertTrue(Host.await(() -> rows().size() == 25));
        assertJokesFrom(NEWEST, -1, rows());
    }

    @Test
    public void floatingMenuScrollsToTopAndOpensFavourites() throws Exception {
        launch();
        activity.recycler.scrollToPosition(4);
        activity.fabMenu.open(true);
        // The menu icon turns through an animation, so its rotation is awaited; 180 means fully
        // open.
        assertTrue(Host.await(() -> activity.fabMenu.getMenuIconView().getRotation() == 180f));
        Host.tap(activity.findViewById(R.id.top));
        assertTrue(Host.await(() -> ((LinearLayoutManager) activity.recycler.getLayoutManager()).findFirstVisibleItemPosition() == 0));
        assertFalse(activity.fabMenu.isOpened());
        assertTrue(Host.await(() -> activity.fabMenu.getMenuIconView().getRotation() == 0f));

        // The menu is opened without animation so its item can be tapped at once.
        activity.fabMenu.open(false);
        Host.tap(activity.findViewById(R.id.collect_list));
        assertEquals(CollectListActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.fabMenu.isOpened());
    }

    @Test
    public void collectOnACardOpensThatJoke() throws Exception {
        launch();
        Host.tap(row(1).findViewById(R.id.collect_layout));
        // The started intent is replayed into a CollectActivity to check which joke it carries.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        CollectActivity collect = Robolectric.buildActivity(CollectActivity.class, intent).setup().get();
        assertEquals("　　" + rows().get(1).getContent(), collect.texts[0].getText().toString());
        assertEquals(rows().get(1).getUpdatetime() + "\t更新", collect.texts[1].getText().toString());
    }
}
