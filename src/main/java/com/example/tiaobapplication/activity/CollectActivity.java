/*
 * Shows one saved-joke record passed in through the launching intent, lets the user type a note,
 * and stores the record with that note in the local database. ButterKnife.bind must run before any
 * listener setup, because every bound field is null until then. Scrolling toggles the top card's
 * shadow. Pressing the note field or either card lifts it by animating translationZ. Saving first
 * checks isSaved, so a record already stored is not written a second time.
 */
package com.example.tiaobapplication.activity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.blankj.utilcode.util.ToastUtils;
import com.example.tiaobapplication.R;
import com.example.tiaobapplication.bean.Kidding;
import com.example.tiaobapplication.manager.BaseActivity;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.card.MaterialCardView;

public class CollectActivity extends BaseActivity {
    @BindView(R.id.nested)
    NestedScrollView nested;
    /**
     * Order follows the ids: cards[0] is the top card whose shadow follows scrolling, and cards[1]
     * is the note card lifted while the note field is pressed.
     */
    @BindViews({R.id.card, R.id.note_card})
    MaterialCardView[] cards;
    /**
     * texts[0] shows the joke content and texts[1] shows its update time.
     */
    @BindViews({R.id.content, R.id.update_time})
    TextView[] texts;
    @BindView(R.id.note_text)
    EditText noteText;
    @BindViews({R.id.close, R.id.collect})
    FloatingActionButton[] fabs;
    @BindView(R.id.fab_menu)
    FloatingActionMenu fabMenu;

    /**
     * Read from the intent in onCreate, then given the typed note and saved by the collect button.
     */
    private Kidding kidding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
        ButterKnife.bind(this);

        // The shadow is 0 at the very top and 10 once scrolled. For example, scrollY going from 0
        // to 5 sets it to 10, and further scrolling leaves it alone. Checking the current
        // elevation first keeps each scroll event from setting it again.
        nested.setOnScrollChangeListener((View.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY == 0 && cards[0].getCardElevation() > 0) {
                cards[0].setCardElevation(0);
            }
            if (scrollY > 0 && cards[0].getCardElevation() == 0) {
                cards[0].setCardElevation(10);
            }
        });

        // On press the note card rises to 16 over 200 ms, and on release or cancel it drops back
        // to 0. Returning false leaves the event to the EditText, so focus and cursor placement
        // still work.
        noteText.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    ObjectAnimator animator = ObjectAnimator.ofFloat(cards[1], "translationZ", 16f);
                    animator.setDuration(200);
                    animator.setInterpolator(new DecelerateInterpolator());
                    animator.start();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    animator = ObjectAnimator.ofFloat(cards[1], "translationZ", 0f);
                    animator.setDuration(200);
                    animator.setInterpolator(new AccelerateInterpolator());
                    animator.start();
                    break;
            }
            return false;
        });

        // The caller must put a Kidding under the key "kidding".
        kidding = (Kidding) getIntent().getSerializableExtra("kidding");
        // The two ideographic spaces indent the first line like a paragraph.
        texts[0].setText("　　" + kidding.getContent());
        texts[1].setText(kidding.getUpdatetime() + "\t更新");

        // Tapping outside the opened menu folds it.
        fabMenu.setClosedOnTouchOutside(true);
    }

    @OnClick({R.id.back, R.id.close, R.id.collect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.close:
                // Clearing the note also folds the menu, so the close button both discards the
                // text and hides the buttons.
                noteText.setText("");
                if (fabMenu.isOpened()) {
                    fabMenu.close(true);
                }
                break;
            case R.id.collect:
                if (kidding == null) {
                    return;
                }
                // A record that is already stored is not saved again; a toast is shown instead.
                if (kidding.isSaved()) {
                    ToastUtils.showShort("已收藏过该笑话");
                    return;
                }
                // The note is copied in before the save, so the stored row includes it.
                kidding.setNote(noteText.getText().toString());
                // The callback folds the menu after both success and failure.
                kidding.saveAsync().listen(success -> {
                    if (success) {
                        ToastUtils.showShort("已收藏");
                    } else {
                        ToastUtils.showShort("收藏失败");
                    }
                    if (fabMenu.isOpened()) {
                        fabMenu.close(true);
                    }
                });
                break;
        }
    }

    /**
     * Both cards share one press effect, and v is whichever card was touched. Returning false lets
     * the touch continue to other handlers.
     */
    @OnTouch({R.id.constraint_card, R.id.content_card})
    boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationZ", 16f);
                animator.setDuration(200);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                animator = ObjectAnimator.ofFloat(v, "translationZ", 0f);
                animator.setDuration(200);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.start();
                break;
        }
        return false;
    }
}
