/*
 * Shows a pull-to-refresh list of jokes that keeps loading more as it scrolls, fetched by form
 * POST from a remote service. onCreate wires the views, the refresh and load-more listeners and
 * the item clicks, then starts the first fetch. getJokes sends the request and passes the parsed
 * list or an error text to the main-thread handler as a message. The handler then replaces,
 * appends or fails the adapter's data. The fields page, pageSize, nextPage, nextPageSize, sort and
 * isRefresh are shared by the listeners and the handler, and the handler stores nextPage and
 * nextPageSize only after an appended load succeeds.
 */
package com.example.tiaobapplication.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;
import com.github.clans.fab.FloatingActionMenu;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScrollingActivity extends AppCompatActivity {

    /**
     * Endpoint that takes the form fields sort, page and pagesize and answers with JSON.
     */
    private static final String JOKE = "http://www.joke-service.example/thirdparty/joke";

    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.menu_red)
    FloatingActionMenu fabMenu;

    private TextView errorText;

    private View emptyView;

    private KiddingAdapter adapter;

    /**
     * Set by a swipe refresh so that the handler stops the spinner once any reply arrives.
     */
    private boolean isRefresh = false;

    /**
     * page and pageSize describe the rows already shown, while nextPage and nextPageSize describe
     * the load-more request in flight. A reply for a page at a given size starts again from that
     * page's first row, so growing the size fetches the shown rows again.
     */
    private String sort = "desc";
    private int page = 1;
    private int nextPage;
    private int pageSize = 5;
    private int nextPageSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrolling);

        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.colorPurple), 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fabMenu.setClosedOnTouchOutside(true);

        ObjectAnimator open = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "rotation", 0.0f, 180.0f);
        open.setDuration(500);
        open.setInterpolator(new OvershootInterpolator());

        ObjectAnimator close = ObjectAnimator.ofFloat(fabMenu.getMenuIconView(), "rotation", 180.0f, 0.0f);
        close.setDuration(600);
        close.setInterpolator(new OvershootInterpolator());

        // The library's own icon animation is turned off so only the two rotation animators above
        // run.
        fabMenu.setIconAnimated(false);
        fabMenu.setOnMenuToggleListener(opened -> {
            if (opened) {
                open.start();
            } else {
                close.start();
            }
        });

        swipeRefresh.setColorSchemeColors(
                getResources().getColor(R.color.colorAccent),
                getResources().getColor(R.color.colorPurple),
                getResources().getColor(R.color.colorBlood),
                getResources().getColor(R.color.colorMilk));
        // A pull clears the list and shows the loading view. It zeroes nextPage and nextPageSize
        // so the handler treats the reply as fresh data rather than an append. It flips sort
        // between desc and asc on every pull.
        swipeRefresh.setOnRefreshListener(() -> {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.view_empty_loading, recycler);
            isRefresh = true;
            page = 1;
            nextPage = 0;
            pageSize = 5;
            nextPageSize = 0;
            if (sort.equals("desc")) {
                sort = "asc";
            } else {
                sort = "desc";
            }
            getJokes(sort, String.valueOf(page), String.valueOf(pageSize));
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // 创建 RecycleView 的适配器
        adapter = new KiddingAdapter(null);
        // 添加适合的进场动画，默认为渐显
        adapter.openLoadAnimation();
        // 是否每次进入页面都显示动画
        adapter.isFirstOnly(false);
        // The only child click registered is on collect_layout in convert. The tapped joke is
        // handed to CollectActivity as the extra "kidding".
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            Intent intent = new Intent(ScrollingActivity.this, CollectActivity.class);
            Kidding kidding = (Kidding) adapter.getData().get(position);

            intent.putExtra("kidding", kidding);
            startActivity(intent);
        });

        // The error view is inflated once and reused. Tapping it repeats the request for the
        // current page and pageSize.
        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_error, null);
        emptyView.setOnClickListener(view -> getJokes(sort, String.valueOf(page), String.valueOf(pageSize)));
        errorText = emptyView.findViewById(R.id.content);
        // 自定义空视图
        adapter.setEmptyView(R.layout.view_empty_loading, recycler);
        // Each load-more grows the size by 5 on the same page until it reaches 20, then moves to
        // the next page at size 5. Example: page 1 size 20 gives nextPage 2, size 5. Past page 20
        // the counters reset and nextPage 0 makes getJokes report the end of the list.
        adapter.setOnLoadMoreListener(() -> {
            if (pageSize < 20) {
                nextPage = page;
                nextPageSize = pageSize + 5;
            } else {
                if (page < 20) {
                    nextPage = page + 1;
                    nextPageSize = 5;
                } else {
                    page = 1;
                    nextPage = 0;
                    pageSize = 5;
                }
            }
            getJokes(sort, String.valueOf(nextPage), String.valueOf(nextPageSize));
        }, recycler);
        recycler.setAdapter(adapter);

        // First fetch, at page 1 size 5 in the current sort order.
        new Thread(() -> getJokes(sort, String.valueOf(page), String.valueOf(pageSize))).start();
    }

    /**
     * Either button closes the floating menu afterwards if it is open.
     */
    @OnClick({R.id.top, R.id.collect_list})
    void doClick(View view) {
        switch (view.getId()) {
            case R.id.top:
                recycler.scrollToPosition(0);
                break;
            case R.id.collect_list:
                startActivity(new Intent(this, CollectListActivity.class));
                break;
        }
        if (fabMenu.isOpened()) {
            fabMenu.close(true);
        }
    }

    /**
     * Created on the main thread while the activity is built, so handleMessage runs there and may
     * touch the adapter and views. Message codes: 0 carries a list of jokes, -1 carries an error
     * text, 1 means there is nothing more to load.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 0:
                    // A request beyond page 1 size 5 can only come from load-more, so its reply is
                    // appended instead of replacing the list.
                    if (nextPage > 1 || nextPageSize > 5) {
                        adapter.loadMoreComplete();
                        // 添加数据，需要使用 ArrayList 实现类
                        List<Kidding> kiddingList = new ArrayList<>();
                        kiddingList.addAll((List<Kidding>) msg.obj);
                        // On the same page the rows already shown are skipped. Example: page 3 at
                        // size 10 grows to size 15, so the reply holds 15 rows and rows 10 to 14
                        // (counted from 0) are appended; a new page starts at index 0.
                        adapter.addData(kiddingList.subList(nextPage == page ? pageSize : 0, nextPageSize));
                        // The counters are stored only on success. After loadMoreFail the listener
                        // recomputes from the unchanged page and pageSize and sends the same
                        // request again.
                        page = nextPage;
                        pageSize = nextPageSize;
                        // Returning skips the refresh check. A refresh reply never takes this
                        // branch because a refresh zeroes nextPage and nextPageSize.
                        return;
                    } else {
                        adapter.setNewData((List<Kidding>) msg.obj);
                    }
                    break;
                case -1:
                    // A failed load-more shows the adapter's retry footer. A failed first or
                    // refresh load puts the error view with its text in place of the list.
                    if (nextPage > 1 || nextPageSize > 5) {
                        adapter.loadMoreFail();
                        return;
                    } else {
                        // 在需要的时间把空的视图设置上去
                        adapter.setEmptyView(emptyView);
                        errorText.setText((String) msg.obj);
                    }
                    break;
                case 1:
                    // Sent by getJokes when it is asked for page "0".
                    adapter.loadMoreEnd();
                    break;
            }
            if (isRefresh) {
                isRefresh = false;
                swipeRefresh.setRefreshing(false);
            }
        }
    };

    /**
     * Page "0" marks the end of the data; it answers at once with message 1 and sends no request.
     * Any other page builds a new client and enqueues a POST. The callbacks run off the main
     * thread and report only through handler messages.
     */
    private void getJokes(String sort, String page, String pageSize) {
        if (page.equals("0")) {
            handler.obtainMessage(1).sendToTarget();
            return;
        }
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("sort", sort).add("page", page).add("pagesize", pageSize);
        Request request = new Request.Builder().url(JOKE).post(builder.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The text becomes the error view's message, or triggers the load-more retry
                // footer.
                handler.obtainMessage(-1, "Network error...Click to retry！").sendToTarget();
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject object = new JSONObject(result);
                        // Only a reason of "Success" counts as data. Any other reply shows the
                        // error text and logs the service's error_code.
                        if (object.getString("reason").equals("Success")) {
                            // Each entry of result.data must have content, unixtime and
                            // updatetime. A missing key throws JSONException and ends in the
                            // data-error message.
                            JSONArray jsonArray = object.getJSONObject("result").getJSONArray("data");
                            List<Kidding> kiddingList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Kidding kidding = new Kidding(jsonObject.getString("content"),
                                        jsonObject.getLong("unixtime"),
                                        jsonObject.getString("updatetime"));
                                kiddingList.add(kidding);
                            }
                            handler.obtainMessage(0, kiddingList).sendToTarget();
                        } else {
                            handler.obtainMessage(-1, "Game over！This world won`t be small" +
                                    "ing ever...\n\nClick to retry！").sendToTarget();
                            Logger.d(object.getInt("error_code"));
                        }
                    } catch (JSONException e) {
                        handler.obtainMessage(-1, "Data error...Click to retry！").sendToTarget();
                        e.printStackTrace();
                    }
                } else {
                    // On an unsuccessful status the body is closed unread.
                    response.close();
                    handler.obtainMessage(-1, "Failed with analysis data...Click to retry！").sendToTarget();
                }
            }
        });
    }

    /**
     * Binds each joke to recycler_item_scrolling and serves as the touch listener that lifts the
     * cards while they are pressed.
     */
    class KiddingAdapter extends BaseQuickAdapter<Kidding, BaseViewHolder> implements View.OnTouchListener {

        public KiddingAdapter(@Nullable List<Kidding> data) {
            super(R.layout.recycler_item_scrolling, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Kidding item) {
            // Both card views get this listener on every bind, since recycled views come back
            // through convert.
            helper.getView(R.id.constraint_card).setOnTouchListener(this);
            helper.getView(R.id.content_card).setOnTouchListener(this);
            // BaseViewHolder 已经绑定了 ItemView ，无需再次绑定
            // 记得要自己加上item监听
            helper.addOnClickListener(R.id.collect_layout)
                    .setText(R.id.content, "　　" + item.getContent())
                    .setText(R.id.update_time, item.getUpdatetime() + "\t更新");
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ObjectAnimator down = ObjectAnimator.ofFloat(v, "translationZ", 12.0f);
                    down.setDuration(200);
                    down.setInterpolator(new DecelerateInterpolator());
                    down.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    ObjectAnimator up = ObjectAnimator.ofFloat(v, "translationZ", 0.0f);
                    up.setDuration(200);
                    up.setInterpolator(new AccelerateInterpolator());
                    up.start();
                    break;
            }
            return false;
        }
    }
}
