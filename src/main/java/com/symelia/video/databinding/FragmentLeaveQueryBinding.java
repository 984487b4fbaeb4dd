/*
 * Holds the views of the leave-query layout and three bindable values: a record adapter, a click
 * proxy and a view model. Callers get an instance from inflate, which builds a new tree from
 * R.layout.fragment_leave_query, or from bind, which wraps a tree that already exists. Either way
 * the data binding library returns its concrete binding for that layout, and that binding's
 * constructor fills the final view fields once. Values go in through the abstract setters and come
 * back from the getters as last stored.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.symelia.video.R;
import com.symelia.video.askleave.LeaveQueryFragment;
import com.symelia.video.askleave.LeaveRecordAdapter;
import com.symelia.video.askleave.LeaveViewModelHolder;
import com.skydoves.powerspinner.PowerSpinnerView;

public abstract class FragmentLeaveQueryBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCondition;

  @NonNull
  public final CoordinatorLayout mContainerView;

  /**
   * Protected so the concrete subclass's setAdapter can assign it. getAdapter returns it
   * unchanged, and it is null until a setter runs.
   */
  @Bindable
  protected LeaveRecordAdapter adapter;

  @NonNull
  public final PowerSpinnerView mSpinnerCourse;

  @NonNull
  public final PowerSpinnerView mSpinnerReason;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLeaveDate;

  /**
   * Null until setClickProxy stores a value. getClickProxy returns it as is.
   */
  @Bindable
  protected LeaveQueryFragment.ClickProxy clickProxy;

  @Bindable
  protected LeaveViewModelHolder viewModel;

  /**
   * Arguments are positional and several share a type. Swapping mSpinnerCourse and mSpinnerReason
   * still compiles but points each field at the other spinner.
   */
  protected FragmentLeaveQueryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llCondition, CoordinatorLayout mContainerView, PowerSpinnerView mSpinnerCourse,
      PowerSpinnerView mSpinnerReason, RecyclerView recyclerView, TextView tvLeaveDate) {
    // The concrete subclass passes 0 for _localFieldCount, so the superclass tracks no observable
    // fields for this binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.llCondition = llCondition;
    this.mContainerView = mContainerView;
    this.mSpinnerCourse = mSpinnerCourse;
    this.mSpinnerReason = mSpinnerReason;
    this.recyclerView = recyclerView;
    this.tvLeaveDate = tvLeaveDate;
  }

  /**
   * The subclass stores the adapter, marks it dirty and requests a pass that sets it on
   * recyclerView.
   */
  public abstract void setAdapter(@Nullable LeaveRecordAdapter adapter);

  @Nullable
  public LeaveRecordAdapter getAdapter() {
    return adapter;
  }

  public abstract void setClickProxy(@Nullable LeaveQueryFragment.ClickProxy clickProxy);

  @Nullable
  public LeaveQueryFragment.ClickProxy getClickProxy() {
    return clickProxy;
  }

  public abstract void setViewModel(@Nullable LeaveViewModelHolder viewModel);

  @Nullable
  public LeaveViewModelHolder getViewModel() {
    return viewModel;
  }

  /**
   * Uses the library's default component. With attachToRoot true the inflated tree is added to
   * root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static FragmentLeaveQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_leave_query through ViewDataBinding and returns the binding the
   * library pairs with that layout id.
   */
  @Deprecated
  @NonNull
  public static FragmentLeaveQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLeaveQueryBinding>inflateInternal(inflater, R.layout.fragment_leave_query, root, attachToRoot, component);
  }

  /**
   * Passes a null parent, so the returned root view is detached and has no layout parameters from
   * a parent.
   */
  @NonNull
  public static FragmentLeaveQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentLeaveQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLeaveQueryBinding>inflateInternal(inflater, R.layout.fragment_leave_query, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.fragment_leave_query, using the default component.
   */
  public static FragmentLeaveQueryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLeaveQueryBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind looks up the binding for this layout id, and the result is cast to this type.
    return (FragmentLeaveQueryBinding)bind(component, view, R.layout.fragment_leave_query);
  }
}
