/*
 * Holds typed references to the call controls of the fragment_audio_calling layout: the panel that
 * contains them, the end-call, mute and speaker image views, and a tips text view. It declares no
 * bindable variables, so the binding only gives access to views. Instances come from the inflate
 * overloads, which inflate that layout through ViewDataBinding, or from bind on a view already
 * inflated from it.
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

public abstract class FragmentAudioCallingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout operatorPanel;

  @NonNull
  public final ImageView endCallButton;

  @NonNull
  public final ImageView muteButton;

  @NonNull
  public final ImageView speakerButton;

  @NonNull
  public final TextView tipsView;

  /**
   * Arguments are assigned by position; the three ImageView parameters share a type, so swapping
   * end-call, mute or speaker still compiles but would point fields at the wrong buttons.
   */
  protected FragmentAudioCallingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout operatorPanel, ImageView endCallButton, ImageView muteButton,
      ImageView speakerButton, TextView tipsView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.operatorPanel = operatorPanel;
    this.endCallButton = endCallButton;
    this.muteButton = muteButton;
    this.speakerButton = speakerButton;
    this.tipsView = tipsView;
  }

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static FragmentAudioCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioCallingBinding>inflateInternal(inflater, R.layout.fragment_audio_calling, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentAudioCallingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioCallingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioCallingBinding>inflateInternal(inflater, R.layout.fragment_audio_calling, null, false, component);
  }

  /**
   * For a view already inflated from fragment_audio_calling; the base result is cast to this type.
   */
  public static FragmentAudioCallingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioCallingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAudioCallingBinding)bind(component, view, R.layout.fragment_audio_calling);
  }
}
