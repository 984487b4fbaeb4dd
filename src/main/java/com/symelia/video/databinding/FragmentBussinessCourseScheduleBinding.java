/*
 * Holds typed references to the views of the fragment_bussiness_course_schedule layout: a calendar
 * view, a frame, an image view, a list, a header layout and four date text views. It also carries
 * three bindable variables, an adapter for the list, a click proxy and a schedule view model,
 * whose setters are abstract and left to the concrete subclass. The getters return only the
 * protected fields, so whatever the subclass stores there is what callers see. Instances come from
 * the inflate overloads, which inflate that layout through ViewDataBinding, or from bind on a view
 * already inflated from it.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.symelia.video.R;
import com.symelia.video.schedule.CourseScheduleAdapter;
import com.symelia.video.schedule.CourseScheduleFragment.ClickProxy;
import com.symelia.video.schedule.ScheduleViewModel;

/**
 * 业务课表页面绑定布局
 */
public abstract class FragmentBussinessCourseScheduleBinding extends ViewDataBinding {
  @NonNull
  public final CalendarView calendarView;

  @NonNull
  public final FrameLayout flCurrent;

  @NonNull
  public final ImageView ibCalendar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTool;

  @NonNull
  public final TextView tvCurrentDay;

  @NonNull
  public final TextView tvLunar;

  @NonNull
  public final TextView tvMonthDay;

  @NonNull
  public final TextView tvYear;

  /**
   * Null until a subclass stores one; getAdapter returns this field unchanged.
   */
  @Bindable
  protected CourseScheduleAdapter adapter;

  /**
   * Null until a subclass stores one; getClickProxy returns this field unchanged.
   */
  @Bindable
  protected ClickProxy clickProxy;

  /**
   * Null until a subclass stores one; getViewModel returns this field unchanged.
   */
  @Bindable
  protected ScheduleViewModel viewModel;

  /**
   * The view arguments must come in this order. flCurrent comes second, between the calendar and
   * the header icon.
   */
  protected FragmentBussinessCourseScheduleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CalendarView calendarView, FrameLayout flCurrent, ImageView ibCalendar,
      RecyclerView recyclerView, RelativeLayout rlTool, TextView tvCurrentDay, TextView tvLunar,
      TextView tvMonthDay, TextView tvYear) {
    // _localFieldCount tells the base class how many observable fields this binding tracks.
    super(_bindingComponent, _root, _localFieldCount);
    // The four TextView parameters share a type, so swapping tvCurrentDay, tvLunar, tvMonthDay or
    // tvYear still compiles; only the position decides which view each field receives.
    this.calendarView = calendarView;
    this.flCurrent = flCurrent;
    this.ibCalendar = ibCalendar;
    this.recyclerView = recyclerView;
    this.rlTool = rlTool;
    this.tvCurrentDay = tvCurrentDay;
    this.tvLunar = tvLunar;
    this.tvMonthDay = tvMonthDay;
    this.tvYear = tvYear;
  }

  @Nullable
  public CourseScheduleAdapter getAdapter() {
    return adapter;
  }

  /**
   * getAdapter reads only the protected field, so an implementation must assign adapter for the
   * getter to return the new value.
   */
  public abstract void setAdapter(@Nullable CourseScheduleAdapter adapter);

  @Nullable
  public ClickProxy getClickProxy() {
    return clickProxy;
  }

  /**
   * An implementation must assign clickProxy for getClickProxy to return the new value.
   */
  public abstract void setClickProxy(@Nullable ClickProxy clickProxy);

  @Nullable
  public ScheduleViewModel getViewModel() {
    return viewModel;
  }

  /**
   * An implementation must assign viewModel for getViewModel to return the new value.
   */
  public abstract void setViewModel(@Nullable ScheduleViewModel viewModel);

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static FragmentBussinessCourseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessCourseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentBussinessCourseScheduleBinding>inflateInternal(inflater, R.layout.fragment_bussiness_course_schedule, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentBussinessCourseScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessCourseScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBussinessCourseScheduleBinding>inflateInternal(inflater, R.layout.fragment_bussiness_course_schedule, null, false, component);
  }

  /**
   * For a view already inflated from fragment_bussiness_course_schedule; the base result is cast
   * to this type.
   */
  public static FragmentBussinessCourseScheduleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBussinessCourseScheduleBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentBussinessCourseScheduleBinding)bind(component, view, R.layout.fragment_bussiness_course_schedule);
  }
}
