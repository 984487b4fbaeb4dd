/*
 * Holds the feedback-query layout's search button, student-name field and RecyclerView, plus two
 * bindable values: a record adapter and a view model. inflate and bind return the binding the
 * library pairs with R.layout.fragment_school_feedback_query. That binding's constructor fills the
 * final view fields once. Values go in through the abstract setters and come back unchanged from
 * the getters, and the subclass decides which of them reach the views.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.symelia.video.R;
import com.symelia.video.feedback.query.FeedbackQueryViewModel;
import com.symelia.video.feedback.query.FeedbackRecordAdapter;

public abstract class FragmentSchoolFeedbackQueryBinding extends ViewDataBinding {
  @NonNull
  public final QMUIRoundButton btnSearch;

  @NonNull
  public final EditText etStudentName;

  /**
   * Assigned by the subclass's setAdapter and null until then.
   */
  @Bindable
  protected FeedbackRecordAdapter adapter;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  protected FeedbackQueryViewModel viewModel;

  protected FragmentSchoolFeedbackQueryBinding(Object _bindingComponent, View _root,
      int _localFieldCount, QMUIRoundButton btnSearch, EditText etStudentName,
      RecyclerView recyclerView) {
    // The concrete subclass passes 0 here, as it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSearch = btnSearch;
    this.etStudentName = etStudentName;
    this.recyclerView = recyclerView;
  }

  /**
   * The subclass stores the adapter and requests a pass that sets it on recyclerView.
   */
  public abstract void setAdapter(@Nullable FeedbackRecordAdapter adapter);

  @Nullable
  public FeedbackRecordAdapter getAdapter() {
    return adapter;
  }

  /**
   * The subclass stores the value, which getViewModel then returns unchanged.
   */
  public abstract void setViewModel(@Nullable FeedbackQueryViewModel viewModel);

  @Nullable
  public FeedbackQueryViewModel getViewModel() {
    return viewModel;
  }

  /**
   * Uses the default component. With attachToRoot true the tree is added to root; with false, root
   * only supplies layout parameters.
   */
  @NonNull
  public static FragmentSchoolFeedbackQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_school_feedback_query through ViewDataBinding and returns the
   * binding paired with it.
   */
  @Deprecated
  @NonNull
  public static FragmentSchoolFeedbackQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSchoolFeedbackQueryBinding>inflateInternal(inflater, R.layout.fragment_school_feedback_query, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view comes back detached.
   */
  @NonNull
  public static FragmentSchoolFeedbackQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSchoolFeedbackQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentSchoolFeedbackQueryBinding>inflateInternal(inflater, R.layout.fragment_school_feedback_query, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static FragmentSchoolFeedbackQueryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSchoolFeedbackQueryBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (FragmentSchoolFeedbackQueryBinding)bind(component, view, R.layout.fragment_school_feedback_query);
  }
}
