/*
 * Connects CollectActivity's annotated fields and handlers to views found under a root view, and
 * undoes this in unbind. The constructor looks up each required view, where a missing id fails
 * with an exception naming the field or method. It assigns the fields and wraps the activity's
 * click and touch methods in listeners that forward to it. The clicked views are kept in fields so
 * that unbind can detach their listeners. unbind may run only once.
 */
package com.example.tiaobapplication.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tiaobapplication.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.material.card.MaterialCardView;

public class CollectActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private CollectActivity target;

  /**
   * This field and the four view fields after it are kept only so unbind can remove the listeners
   * that were set on them.
   */
  private View backView;

  private View closeView;

  private View collectView;

  private View constraintCardView;

  private View contentCardView;

  public CollectActivity_ViewBinding(CollectActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;

    View view;
    target.nested = Utils.findRequiredViewAsType(source, R.id.nested, "field 'nested'", NestedScrollView.class);
    target.noteText = Utils.findRequiredViewAsType(source, R.id.note_text, "field 'noteText'", EditText.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.fab_menu, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    // The debouncing listener filters out rapid repeated clicks before calling onViewClicked,
    // which keeps a double tap from triggering the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect, "method 'onViewClicked'");
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Touch listeners are not debounced. Every event is forwarded, and the activity's return value
    // decides whether the event is consumed.
    view = Utils.findRequiredView(source, R.id.constraint_card, "method 'onTouch'");
    constraintCardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.content_card, "method 'onTouch'");
    contentCardView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });

    // The array order fixes the indices the activity uses: card goes to cards[0] and note_card to
    // cards[1]. Required lookups throw instead of returning null, so the array holds both cards.
    target.cards = Utils.arrayFilteringNull(new MaterialCardView[] {
      Utils.findRequiredViewAsType(source, R.id.card, "field 'cards'", MaterialCardView.class),
      Utils.findRequiredViewAsType(source, R.id.note_card, "field 'cards'", MaterialCardView.class)
    });

    target.texts = Utils.arrayFilteringNull(new TextView[] {
      Utils.findRequiredViewAsType(source, R.id.content, "field 'texts'", TextView.class),
      Utils.findRequiredViewAsType(source, R.id.update_time, "field 'texts'", TextView.class)
    });

    // The close and collect buttons are looked up again here; they are the same views that
    // received click listeners above.
    target.fabs = Utils.arrayFilteringNull(new FloatingActionButton[] {
      Utils.findRequiredViewAsType(source, R.id.close, "field 'fabs'", FloatingActionButton.class),
      Utils.findRequiredViewAsType(source, R.id.collect, "field 'fabs'", FloatingActionButton.class)
    });
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.nested = null;
    target.noteText = null;
    target.fabMenu = null;
    target.cards = null;
    target.texts = null;
    target.fabs = null;

    backView.setOnClickListener(null);
    backView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    constraintCardView.setOnTouchListener(null);
    constraintCardView = null;
    contentCardView.setOnTouchListener(null);
    contentCardView = null;
  }
}
