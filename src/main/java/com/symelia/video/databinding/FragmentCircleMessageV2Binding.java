/*
 * Declares the typed handle for the fragment_circle_message_v2 layout, which exposes twelve views
 * as public final fields and has no data variables. Callers work with the views directly after
 * inflating or binding. The static inflate and bind methods resolve this layout. The plain
 * overloads add DataBindingUtil's default component and forward to the deprecated overloads that
 * take a component, which call ViewDataBinding.inflateInternal or bind with the layout id.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.effective.android.panel.view.content.RelativeContentContainer;
import com.effective.android.panel.view.panel.PanelContainer;
import com.effective.android.panel.view.panel.PanelView;
import com.symelia.video.R;
import com.symelia.video.widget.AutoHidePanelRecyclerView;
import com.symelia.video.widget.DoubleClickLove;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class FragmentCircleMessageV2Binding extends ViewDataBinding {
  @NonNull
  public final Button mBtnVoice;

  @NonNull
  public final DoubleClickLove mDoubleClickLayout;

  @NonNull
  public final AppCompatEditText mEtInputMsg;

  @NonNull
  public final LinearLayout mInputContainer;

  @NonNull
  public final ImageView mIvAddImage;

  @NonNull
  public final ImageView mIvChangeInput;

  @NonNull
  public final AutoHidePanelRecyclerView mRecyclerView;

  @NonNull
  public final SmartRefreshLayout mRefreshLayout;

  @NonNull
  public final TextView mTvSend;

  @NonNull
  public final RelativeContentContainer mTvWaterMark;

  @NonNull
  public final PanelContainer panelContainer;

  @NonNull
  public final PanelView panelEmotion;

  /**
   * Receives views that the subclass has already found in its slot array. The parameter order must
   * match the subclass's casts. The subclass passes 0 for _localFieldCount because nothing is
   * observed.
   */
  protected FragmentCircleMessageV2Binding(Object _bindingComponent, View _root,
      int _localFieldCount, Button mBtnVoice, DoubleClickLove mDoubleClickLayout,
      AppCompatEditText mEtInputMsg, LinearLayout mInputContainer, ImageView mIvAddImage,
      ImageView mIvChangeInput, AutoHidePanelRecyclerView mRecyclerView,
      SmartRefreshLayout mRefreshLayout, TextView mTvSend, RelativeContentContainer mTvWaterMark,
      PanelContainer panelContainer, PanelView panelEmotion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mBtnVoice = mBtnVoice;
    this.mDoubleClickLayout = mDoubleClickLayout;
    this.mEtInputMsg = mEtInputMsg;
    this.mInputContainer = mInputContainer;
    this.mIvAddImage = mIvAddImage;
    this.mIvChangeInput = mIvChangeInput;
    this.mRecyclerView = mRecyclerView;
    this.mRefreshLayout = mRefreshLayout;
    this.mTvSend = mTvSend;
    this.mTvWaterMark = mTvWaterMark;
    this.panelContainer = panelContainer;
    this.panelEmotion = panelEmotion;
  }

  @NonNull
  public static FragmentCircleMessageV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil currently holds.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentCircleMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCircleMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params. The view is attached to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentCircleMessageV2Binding>inflateInternal(inflater, R.layout.fragment_circle_message_v2, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentCircleMessageV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no container layout params and is not attached.
    return ViewDataBinding.<FragmentCircleMessageV2Binding>inflateInternal(inflater, R.layout.fragment_circle_message_v2, null, false, component);
  }

  public static FragmentCircleMessageV2Binding bind(@NonNull View view) {
    // Wraps a view that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCircleMessageV2Binding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from this layout. The layout id decides which binding class
    // is built.
    return (FragmentCircleMessageV2Binding)bind(component, view, R.layout.fragment_circle_message_v2);
  }
}
