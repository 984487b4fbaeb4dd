/*
 * Holds typed references to the views of the fragment_ask_for_leave layout and two bindable
 * variables, a click proxy and a leave view model, that the layout's click handling reads. A
 * binding comes from one of the static inflate overloads, which inflate that layout resource
 * through ViewDataBinding, or from bind on a view already inflated from it. The setters are
 * abstract so the concrete subclass can record which variable changed and schedule a rebind. The
 * getters here only return the last stored value.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;
import com.symelia.video.askleave.AskLeaveFragment.ClickProxy;
import com.symelia.video.askleave.LeaveViewModel;
import com.skydoves.powerspinner.PowerSpinnerView;

public abstract class FragmentAskForLeaveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final ImageView ivAdditionalImg;

  @NonNull
  public final AppCompatCheckBox mCbEnsure;

  @NonNull
  public final ImageView mIvBack;

  @NonNull
  public final ImageView mIvMore;

  @NonNull
  public final PowerSpinnerView mSpinnerCourse;

  @NonNull
  public final PowerSpinnerView mSpinnerReason;

  @NonNull
  public final ConstraintLayout mTitleView;

  @NonNull
  public final TextView mTvPageTitle;

  @NonNull
  public final TextView tvLeaveDate;

  /**
   * Null until setClickProxy runs; while it is null a click on the submit view does nothing.
   */
  @Bindable
  protected ClickProxy clickProxy;

  /**
   * Null until setViewModel runs; the submit click needs it non-null so it can read the selected
   * path.
   */
  @Bindable
  protected LeaveViewModel viewModel;

  /**
   * View arguments are matched by position, so the concrete subclass must pass them in exactly
   * this order; two PowerSpinnerViews, three ImageViews and two TextViews share types, so a swap
   * would still compile and point fields at the wrong views.
   */
  protected FragmentAskForLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout formContainer, EditText etDesc, ImageView ivAdditionalImg,
      AppCompatCheckBox mCbEnsure, ImageView mIvBack, ImageView mIvMore,
      PowerSpinnerView mSpinnerCourse, PowerSpinnerView mSpinnerReason, ConstraintLayout mTitleView,
      TextView mTvPageTitle, TextView tvLeaveDate) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.formContainer = formContainer;
    this.etDesc = etDesc;
    this.ivAdditionalImg = ivAdditionalImg;
    this.mCbEnsure = mCbEnsure;
    this.mIvBack = mIvBack;
    this.mIvMore = mIvMore;
    this.mSpinnerCourse = mSpinnerCourse;
    this.mSpinnerReason = mSpinnerReason;
    this.mTitleView = mTitleView;
    this.mTvPageTitle = mTvPageTitle;
    this.tvLeaveDate = tvLeaveDate;
  }

  @Nullable
  public ClickProxy getClickProxy() {
    return clickProxy;
  }

  public abstract void setClickProxy(@Nullable ClickProxy clickProxy);

  @Nullable
  public LeaveViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable LeaveViewModel viewModel);

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // The layout id fixes which layout is inflated, so the cast to this binding type matches.
    return ViewDataBinding.<FragmentAskForLeaveBinding>inflateInternal(inflater, R.layout.fragment_ask_for_leave, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAskForLeaveBinding>inflateInternal(inflater, R.layout.fragment_ask_for_leave, null, false, component);
  }

  /**
   * For a view already inflated from fragment_ask_for_leave; the result of the base bind is cast
   * to this type.
   */
  public static FragmentAskForLeaveBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAskForLeaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAskForLeaveBinding)bind(component, view, R.layout.fragment_ask_for_leave);
  }
}
