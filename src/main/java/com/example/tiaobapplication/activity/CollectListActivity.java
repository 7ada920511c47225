/*
 * Lists the jokes saved in the local LitePal database, with search by note text, pull-to-refresh
 * and per-row delete. setData is the one loading path: it queries asynchronously, then either
 * fills the adapter or swaps in the reusable error view, and in both cases stops the refresh
 * spinner. Refresh and search first clear the list and show the loading view before calling it.
 * Scrolling toggles the title card's shadow, and presses on the search field and on row cards lift
 * them by animating translationZ.
 */
package com.example.tiaobapplication.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;
import com.example.tiaobapplication.manager.BaseActivity;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.card.MaterialCardView;

import java.util.List;

import org.litepal.LitePal;

public class CollectListActivity extends BaseActivity {
    @BindView(R.id.card)
    MaterialCardView titleCard;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout refresh;
    @BindView(R.id.edit_card)
    MaterialCardView searchCard;
    @BindView(R.id.search)
    EditText searchText;
    @BindView(R.id.search_float)
    FloatingActionButton search;

    /**
     * Inflated once and reused whenever a query finds nothing. Tapping it reruns the query with
     * the current search text.
     */
    private View emptyView;
    private TextView errorText;

    private ColListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_list);
        ButterKnife.bind(this);

        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Scrolling down (dy > 0) raises the title shadow to 10, and scrolling up (dy < 0) drops
        // it to 0. Checking the current elevation skips redundant updates.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (titleCard.getCardElevation() == 0 && dy > 0) {
                    titleCard.setCardElevation(10);
                }
                if (dy < 0 && titleCard.getCardElevation() != 0) {
                    titleCard.setCardElevation(0);
                }
            }
        });

        // The adapter starts with no data, so the loading view shows until setData returns.
        // isFirstOnly(false) lets the load animation replay each time a row is bound again.
        adapter = new ColListAdapter(null);
        adapter.openLoadAnimation();
        adapter.isFirstOnly(false);

        emptyView = LayoutInflater.from(this).inflate(R.layout.view_empty_error, null);
        errorText = emptyView.findViewById(R.id.content);
        // An empty search box passes null, so the tap reloads every saved joke.
        emptyView.setOnClickListener(v -> setData(TextUtils.isEmpty(searchText.getText().toString()) ? null : searchText.getText().toString()));
        adapter.setEmptyView(R.layout.view_empty_loading, recycler);
        // The item is taken out of the list only after the database reports at least one deleted
        // row. It is looked up again then, as rows may have moved or been reloaded meanwhile.
        adapter.setOnItemChildClickListener((adapter, childView, position) -> {
            Kidding kidding = (Kidding) adapter.getData().get(position);
            kidding.deleteAsync().listen(rowsDeleted -> {
                int index = adapter.getData().indexOf(kidding);
                if (rowsDeleted > 0 && index >= 0) {
                    adapter.remove(index);
                }
            });
        });

        recycler.setAdapter(adapter);
        // The first load shows every saved joke.
        setData(null);

        refresh.setColorSchemeColors(getResources().getColor(R.color.colorAccent), getResources().getColor(R.color.colorPurple),
                getResources().getColor(R.color.colorBlood), getResources().getColor(R.color.colorMilk));

        // Refresh ignores the search box and reloads everything. Clearing the data first makes the
        // loading view visible while the query runs.
        refresh.setOnRefreshListener(() -> {
            adapter.setNewData(null);
            adapter.setEmptyView(R.layout.view_empty_loading, recycler);
            setData(null);
        });
    }

    @OnClick({R.id.back, R.id.search_float})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_float:
                // The raw box text is passed; when it is empty, setData falls back to listing
                // everything.
                adapter.setNewData(null);
                adapter.setEmptyView(R.layout.view_empty_loading, recycler);
                setData(searchText.getText().toString());
                break;
        }
    }

    /**
     * Pressing the search field lifts the surrounding search card to 12, not the field itself.
     * Returning false keeps normal text input working.
     */
    @OnTouch(R.id.search)
    boolean onTouch(View v, MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator animator = ObjectAnimator.ofFloat(searchCard, "translationZ", 12F);
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animator = ObjectAnimator.ofFloat(searchCard, "translationZ", 0F);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
                break;
        }
        return false;
    }

    // Loads all saved jokes, or only those whose note contains the given text
    private void setData(String text) {
        // Null or empty text selects every row.
        if (TextUtils.isEmpty(text)) {
            LitePal.findAllAsync(Kidding.class).listen(list -> {
                // No rows shows the error view; otherwise the adapter data is replaced.
                if (list == null || list.size() == 0) {
                    adapter.setEmptyView(emptyView);
                    errorText.setText("没有收藏任何笑话");
                } else {
                    adapter.setNewData(list);
                }
                // Stops the spinner after both outcomes, whether or not this load came from a
                // pull.
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            });
        } else {
            // The text is wrapped in % and bound as a parameter, so "cat" becomes "%cat%" and
            // matches any note containing it. A % or _ typed by the user acts as a wildcard.
            LitePal.where("note like ?", "%" + text + "%").findAsync(Kidding.class).listen(list -> {
                if (list == null || list.size() == 0) {
                    adapter.setEmptyView(emptyView);
                    errorText.setText("没有收藏任何笑话");
                } else {
                    adapter.setNewData(list);
                }
                if (refresh.isRefreshing()) {
                    refresh.setRefreshing(false);
                }
            });
        }
    }

    /**
     * Implements the touch listener itself, so one instance serves the two cards of every row.
     */
    class ColListAdapter extends BaseQuickAdapter<Kidding, BaseViewHolder> implements View.OnTouchListener {
        public ColListAdapter(List<Kidding> data) {
            super(R.layout.recycler_item_collect_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Kidding item) {
            // Listeners are set on every bind because rows are recycled; setting one again
            // replaces the old one.
            helper.getView(R.id.constraint_card).setOnTouchListener(this);
            helper.getView(R.id.content_card).setOnTouchListener(this);
            // Pressing the note text lifts that row's note card, taken from the same holder.
            helper.getView(R.id.note_text).setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ObjectAnimator animator = ObjectAnimator.ofFloat(helper.getView(R.id.note_card), "translationZ", 12F);
                        animator.setDuration(200);
                        animator.setInterpolator(new DecelerateInterpolator());
                        animator.start();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        animator = ObjectAnimator.ofFloat(helper.getView(R.id.note_card), "translationZ", 0F);
                        animator.setDuration(200);
                        animator.setInterpolator(new AccelerateInterpolator());
                        animator.start();
                        break;
                }
                return false;
            });

            // addOnClickListener routes taps on the delete button to the child-click listener set
            // in onCreate.
            helper.setText(R.id.content, "　　" + item.getContent())
                    .setText(R.id.update_time, item.getUpdatetime() + "\t更新")
                    .setText(R.id.note_text, "　　" + item.getNote())
                    .addOnClickListener(R.id.delete);
        }

        /**
         * v is whichever row card was touched. It rises to 12 on press and drops to 0 on release
         * or cancel.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationZ", 12F);
                    animator.setDuration(200);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animator = ObjectAnimator.ofFloat(v, "translationZ", 0F);
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.start();
                    break;
            }
            return false;
        }
    }
}
