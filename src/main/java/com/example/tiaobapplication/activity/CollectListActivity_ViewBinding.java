/*
 * Connects CollectListActivity's annotated fields and handlers to views under a root view, and
 * clears them again in unbind. Views that are both a field and a listener target are looked up
 * once and cast to the field's type. Clicks are forwarded through debouncing listeners and touches
 * through plain ones. unbind nulls the fields, detaches the listeners, and may run only once.
 */
package com.example.tiaobapplication.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tiaobapplication.R;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.card.MaterialCardView;

public class CollectListActivity_ViewBinding implements Unbinder {
  private CollectListActivity target;

  private View backView;

  private View searchView;

  private View searchFloatView;

  /**
   * Uses the window's decor view as the root, so setContentView must already have run.
   */
  public CollectListActivity_ViewBinding(CollectListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectListActivity_ViewBinding(final CollectListActivity target, View source) {
    this.target = target;

    View view;
    target.titleCard = Utils.findRequiredViewAsType(source, R.id.card, "field 'titleCard'", MaterialCardView.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'refresh'", SwipeRefreshLayout.class);
    target.searchCard = Utils.findRequiredViewAsType(source, R.id.edit_card, "field 'searchCard'", MaterialCardView.class);
    // One lookup serves both the field and the touch listener. castView fails with an exception if
    // the view is not an EditText.
    view = Utils.findRequiredView(source, R.id.search, "field 'searchText' and method 'onTouch'");
    target.searchText = Utils.castView(view, R.id.search, "field 'searchText'", EditText.class);
    searchView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_float, "field 'search' and method 'onViewClicked'");
    target.search = Utils.castView(view, R.id.search_float, "field 'search'", FloatingActionButton.class);
    searchFloatView = view;
    // The debouncing listener filters out rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CollectListActivity target = this.target;
    // A second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleCard = null;
    target.recycler = null;
    target.refresh = null;
    target.searchCard = null;
    target.searchText = null;
    target.search = null;

    // Detaching the listeners lets the views stop calling into the activity.
    searchView.setOnTouchListener(null);
    searchView = null;
    searchFloatView.setOnClickListener(null);
    searchFloatView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
