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
import com.symelia.video.askleave.LeaveQueryViewModel;
import com.skydoves.powerspinner.PowerSpinnerView;

/**
 * Base binding for the fragment_ask_for_leave layout. It exposes the layout's views as final
 * fields and holds the two bindable variables, which change only through the abstract setters.
 */
public abstract class FragmentAskForLeaveBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formContainer;

  @NonNull
  public final EditText descriptionInput;

  @NonNull
  public final ImageView additionalImage;

  @NonNull
  public final AppCompatCheckBox ensureCheckBox;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final PowerSpinnerView courseSpinner;

  @NonNull
  public final PowerSpinnerView reasonSpinner;

  @NonNull
  public final ConstraintLayout titleBar;

  @NonNull
  public final TextView pageTitleView;

  @NonNull
  public final TextView leaveDateView;

  @Bindable
  protected ClickProxy clickProxy;

  @Bindable
  protected LeaveQueryViewModel viewModel;

  /**
   * The view arguments must come in this order. Each one is stored once and never reassigned.
   */
  protected FragmentAskForLeaveBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout formContainer, EditText descriptionInput, ImageView additionalImage,
      AppCompatCheckBox ensureCheckBox, ImageView backButton, ImageView moreButton,
      PowerSpinnerView courseSpinner, PowerSpinnerView reasonSpinner, ConstraintLayout titleBar,
      TextView pageTitleView, TextView leaveDateView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formContainer = formContainer;
    this.descriptionInput = descriptionInput;
    this.additionalImage = additionalImage;
    this.ensureCheckBox = ensureCheckBox;
    this.backButton = backButton;
    this.moreButton = moreButton;
    this.courseSpinner = courseSpinner;
    this.reasonSpinner = reasonSpinner;
    this.titleBar = titleBar;
    this.pageTitleView = pageTitleView;
    this.leaveDateView = leaveDateView;
  }

  /**
   * Returns null until a click proxy has been set.
   */
  @Nullable
  public ClickProxy getClickProxy() {
    return clickProxy;
  }

  /**
   * Null is accepted here. The click handler then does nothing, because it checks the proxy at
   * click time.
   */
  public abstract void setClickProxy(@Nullable ClickProxy clickProxy);

  /**
   * Returns null until a view model has been set.
   */
  @Nullable
  public LeaveQueryViewModel getViewModel() {
    return viewModel;
  }

  public abstract void setViewModel(@Nullable LeaveQueryViewModel viewModel);

  @NonNull
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    // Uses the default binding component, as the other non-deprecated overloads do.
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    // Every inflate overload resolves to fragment_ask_for_leave, so the binding always matches
    // that layout.
    return ViewDataBinding.<FragmentAskForLeaveBinding>inflateInternal(inflater, R.layout.fragment_ask_for_leave, root, attachToParent, component);
  }

  @NonNull
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAskForLeaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root is never attached here; the caller adds it to a container.
    return ViewDataBinding.<FragmentAskForLeaveBinding>inflateInternal(inflater, R.layout.fragment_ask_for_leave, null, false, component);
  }

  public static FragmentAskForLeaveBinding bind(@NonNull View view) {
    // The view is expected to be the root of a fragment_ask_for_leave inflation.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAskForLeaveBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAskForLeaveBinding)bind(component, view, R.layout.fragment_ask_for_leave);
  }
}
