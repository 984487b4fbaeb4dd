/*
 * Declares the typed handle for the statistics layout: two chart views, plus a view model variable
 * that a subclass stores through setVm. The static inflate and bind methods resolve
 * fragment_bussiness_statistics. The plain overloads add DataBindingUtil's default component and
 * forward to the deprecated ones that take a component.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.CombinedChart;
import com.symelia.video.R;
import com.symelia.video.statistics.StatisticsViewModel;

public abstract class FragmentBussinessStatisticsBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter. The implementation's executeBindings reads nothing from
   * it.
   */
  protected StatisticsViewModel mVm;

  @NonNull
  public final CombinedChart interactionChart;

  @NonNull
  public final CombinedChart recruitChart;

  /**
   * The parameters come in the order interaction chart, then recruit chart, and the subclass casts
   * must follow that order.
   */
  protected FragmentBussinessStatisticsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CombinedChart interactionChart, CombinedChart recruitChart) {
    super(_bindingComponent, _root, _localFieldCount);
    this.interactionChart = interactionChart;
    this.recruitChart = recruitChart;
  }

  public abstract void setVm(@Nullable StatisticsViewModel vm);

  @Nullable
  public StatisticsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentBussinessStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBussinessStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params. The inflated view is added to it only when attachToRoot is
    // true.
    return ViewDataBinding.<FragmentBussinessStatisticsBinding>inflateInternal(inflater, R.layout.fragment_bussiness_statistics, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentBussinessStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no container layout params.
    return ViewDataBinding.<FragmentBussinessStatisticsBinding>inflateInternal(inflater, R.layout.fragment_bussiness_statistics, null, false, component);
  }

  public static FragmentBussinessStatisticsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBussinessStatisticsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout.
    return (FragmentBussinessStatisticsBinding)bind(component, view, R.layout.fragment_bussiness_statistics);
  }
}
