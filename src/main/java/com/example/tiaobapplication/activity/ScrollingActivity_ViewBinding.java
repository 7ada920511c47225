/*
 * Binds ScrollingActivity's annotated fields and click method to views found under a source view,
 * and undoes the binding. The constructor looks up each required view by id and routes clicks on
 * top and collect_list through debouncing listeners to target.doClick. unbind clears the fields
 * and listeners, and works only once per binding.
 */
package com.example.tiaobapplication.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tiaobapplication.R;
import com.github.clans.fab.FloatingActionMenu;

public class ScrollingActivity_ViewBinding implements Unbinder {
  private ScrollingActivity target;

  private View topView;

  private View collectListView;

  @UiThread
  public ScrollingActivity_ViewBinding(ScrollingActivity target) {
    // Uses the window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScrollingActivity_ViewBinding(final ScrollingActivity target, View source) {
    this.target = target;

    View view;
    // The text names the field being bound, for the error raised when the view is missing or of
    // the wrong type.
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    target.fabMenu = Utils.findRequiredViewAsType(source, R.id.menu_red, "field 'fabMenu'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.top, "method 'doClick'");
    topView = view;
    // The debouncing listener drops rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_list, "method 'doClick'");
    collectListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollingActivity target = this.target;
    // target is nulled below, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefresh = null;
    target.recycler = null;
    target.fabMenu = null;

    // The two clickable views are kept in fields so that their listeners can be removed here.
    topView.setOnClickListener(null);
    topView = null;
    collectListView.setOnClickListener(null);
    collectListView = null;
  }
}
