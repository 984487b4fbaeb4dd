/*
 * Holds typed references to the controls of the fragment_audio_ringing layout: accept and reject
 * image views, the panel that contains them, and a tips text view. It declares no bindable
 * variables, so it only gives access to views. Instances come from the inflate overloads, which
 * inflate that layout through ViewDataBinding, or from bind on a view already inflated from it.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public abstract class FragmentAudioRingingBinding extends ViewDataBinding {
  @NonNull
  public final ImageView acceptButton;

  @NonNull
  public final ImageView rejectButton;

  @NonNull
  public final ConstraintLayout operatorPanel;

  @NonNull
  public final TextView tipsView;

  /**
   * Arguments are assigned by position; accept and reject are both ImageView, so passing them in
   * swapped order compiles but would invert the two buttons.
   */
  protected FragmentAudioRingingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView acceptButton, ImageView rejectButton, ConstraintLayout operatorPanel,
      TextView tipsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.acceptButton = acceptButton;
    this.rejectButton = rejectButton;
    this.operatorPanel = operatorPanel;
    this.tipsView = tipsView;
  }

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static FragmentAudioRingingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioRingingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioRingingBinding>inflateInternal(inflater, R.layout.fragment_audio_ringing, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentAudioRingingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioRingingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioRingingBinding>inflateInternal(inflater, R.layout.fragment_audio_ringing, null, false, component);
  }

  /**
   * For a view already inflated from fragment_audio_ringing; the base result is cast to this type.
   */
  public static FragmentAudioRingingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioRingingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAudioRingingBinding)bind(component, view, R.layout.fragment_audio_ringing);
  }
}
