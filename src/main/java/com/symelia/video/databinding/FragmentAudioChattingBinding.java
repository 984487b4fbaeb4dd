/*
 * Holds typed references to the controls of the fragment_audio_chatting layout: the panel that
 * contains them, a Chronometer for the call timer, an end-call image view, and mute and speaker
 * AppCompatImageViews. It declares no bindable variables, so it only gives access to views.
 * Instances come from the inflate overloads, which inflate that layout through ViewDataBinding, or
 * from bind on a view already inflated from it.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public abstract class FragmentAudioChattingBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout operatorPanel;

  @NonNull
  public final Chronometer callTimer;

  @NonNull
  public final ImageView endCallButton;

  @NonNull
  public final AppCompatImageView muteButton;

  @NonNull
  public final AppCompatImageView speakerButton;

  /**
   * Arguments are assigned by position; mute and speaker share the AppCompatImageView type, so
   * swapping them still compiles but would cross the two fields.
   */
  protected FragmentAudioChattingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout operatorPanel, Chronometer callTimer, ImageView endCallButton,
      AppCompatImageView muteButton, AppCompatImageView speakerButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.operatorPanel = operatorPanel;
    this.callTimer = callTimer;
    this.endCallButton = endCallButton;
    this.muteButton = muteButton;
    this.speakerButton = speakerButton;
  }

  /**
   * Uses the default binding component, so callers need not supply one.
   */
  @NonNull
  public static FragmentAudioChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent) {
    return inflate(inflater, root, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioChattingBinding>inflateInternal(inflater, R.layout.fragment_audio_chatting, root, attachToParent, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the root view to a
   * container itself.
   */
  @NonNull
  public static FragmentAudioChattingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentAudioChattingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAudioChattingBinding>inflateInternal(inflater, R.layout.fragment_audio_chatting, null, false, component);
  }

  /**
   * For a view already inflated from fragment_audio_chatting; the base result is cast to this
   * type.
   */
  public static FragmentAudioChattingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAudioChattingBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAudioChattingBinding)bind(component, view, R.layout.fragment_audio_chatting);
  }
}
