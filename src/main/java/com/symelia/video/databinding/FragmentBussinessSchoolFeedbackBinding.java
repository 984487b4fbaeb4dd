/*
 * Declares the typed handle for the school feedback layout. It exposes the layout's views as
 * public final fields and holds a click proxy and a view model, which concrete subclasses store
 * through the abstract setters. All the static inflate and bind methods resolve
 * fragment_bussiness_school_feedback. The non-deprecated overloads only add DataBindingUtil's
 * default component and forward to the deprecated ones that take a component. The getters just
 * return whatever the setters last stored.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.donkingliang.labels.LabelsView;
import com.symelia.video.R;
import com.symelia.video.ui.business.feedback.submit.FeedbackSubmitViewModel;
import com.symelia.video.ui.business.feedback.submit.SchoolFeedbackFragment;
import com.skydoves.powerspinner.PowerSpinnerView;

public abstract class FragmentBussinessSchoolFeedbackBinding extends ViewDataBinding {
  /**
   * Written only by subclass setters. The implementation reads it again at click time instead of
   * binding it to a view.
   */
  protected SchoolFeedbackFragment.ClickProxy mClickProxy;

  /**
   * Supplies the selected path that is passed to the click proxy when submit is clicked.
   */
  protected FeedbackSubmitViewModel mViewModel;

  @NonNull
  public final EditText etDesc;

  @NonNull
  public final ImageView ivAdditionalImg;

  @NonNull
  public final ImageView mIvBack;

  @NonNull
  public final ImageView mIvMore;

  @NonNull
  public final LabelsView mLabelsView;

  @NonNull
  public final PowerSpinnerView mSpinnerClass;

  @NonNull
  public final ConstraintLayout mTitleView;

  @NonNull
  public final TextView mTvPageTitle;

  @NonNull
  public final RadioButton rbBest;

  @NonNull
  public final RadioButton rbGood;

  @NonNull
  public final RadioButton rbNormal;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RadioGroup rgShowLevel;

  /**
   * Receives every view already found by the subclass and stores each in its final field. The
   * parameter order must match the casts in the subclass's super call, or views land in the wrong
   * fields.
   */
  protected FragmentBussinessSchoolFeedbackBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText etDesc, ImageView ivAdditionalImg, ImageView mIvBack,
      ImageView mIvMore, LabelsView mLabelsView, PowerSpinnerView mSpinnerClass,
      ConstraintLayout mTitleView, TextView mTvPageTitle, RadioButton rbBest, RadioButton rbGood,
      RadioButton rbNormal, RecyclerView recyclerView, RadioGroup rgShowLevel) {
    // The subclass passes 0 for _localFieldCount, so no observable field is tracked.
    super(_bindingComponent, _root, _localFieldCount);
    this.etDesc = etDesc;
    this.ivAdditionalImg = ivAdditionalImg;
    this.mIvBack = mIvBack;
    this.mIvMore = mIvMore;
    this.mLabelsView = mLabelsView;
    this.mSpinnerClass = mSpinnerClass;
    this.mTitleView = mTitleView;
    this.mTvPageTitle = mTvPageTitle;
    this.rbBest = rbBest;
    this.rbGood = rbGood;
    this.rbNormal = rbNormal;
    this.recyclerView = recyclerView;
    this.rgShowLevel = rgShowLevel;
  }

  /**
   * Abstract so that the generated subclass can set a dirty bit and request a rebind along with
   * storing the value.
   */
  public abstract void setClickProxy(@Nullable SchoolFeedbackFragment.ClickProxy clickProxy);

  @Nullable
  public SchoolFeedbackFragment.ClickProxy getClickProxy() {
    return mClickProxy;
  }

  public abstract void setViewModel(@Nullable FeedbackSubmitViewModel viewModel);

  @Nullable
  public FeedbackSubmitViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static FragmentBussinessSchoolFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBussinessSchoolFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessSchoolFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params. The inflated view is added to root only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentBussinessSchoolFeedbackBinding>inflateInternal(inflater, R.layout.fragment_bussiness_school_feedback, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessSchoolFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no container layout params and is not attached anywhere.
    return ViewDataBinding.<FragmentBussinessSchoolFeedbackBinding>inflateInternal(inflater, R.layout.fragment_bussiness_school_feedback, null, false, component);
  }

  public static FragmentBussinessSchoolFeedbackBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBussinessSchoolFeedbackBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from this layout. The layout id decides which binding class
    // is built for it.
    return (FragmentBussinessSchoolFeedbackBinding)bind(component, view, R.layout.fragment_bussiness_school_feedback);
  }
}
