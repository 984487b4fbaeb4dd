/*
 * Holds the three views of the recently header item, an avatar image and two text views, with no
 * bindable values. inflate builds a tree from R.layout.item_privacy_recently_header and bind wraps
 * an existing one. Both return the library's binding for that layout, whose constructor fills the
 * final fields once.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public abstract class ItemPrivacyRecentlyHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView nickNameText;

  protected ItemPrivacyRecentlyHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatarImage, TextView descriptionText,
      TextView nickNameText) {
    // descriptionText and nickNameText are both TextViews, so each gets the right view only if the
    // subclass passes them in this parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarImage = avatarImage;
    this.descriptionText = descriptionText;
    this.nickNameText = nickNameText;
  }

  /**
   * Uses the default component. attachToRoot decides whether root becomes the parent of the new
   * tree.
   */
  @NonNull
  public static ItemPrivacyRecentlyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates the header layout through ViewDataBinding and returns the binding paired with it.
   */
  @Deprecated
  @NonNull
  public static ItemPrivacyRecentlyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPrivacyRecentlyHeaderBinding>inflateInternal(inflater, R.layout.item_privacy_recently_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root comes back detached.
   */
  @NonNull
  public static ItemPrivacyRecentlyHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPrivacyRecentlyHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPrivacyRecentlyHeaderBinding>inflateInternal(inflater, R.layout.item_privacy_recently_header, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemPrivacyRecentlyHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPrivacyRecentlyHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (ItemPrivacyRecentlyHeaderBinding)bind(component, view, R.layout.item_privacy_recently_header);
  }
}
