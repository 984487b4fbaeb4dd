/*
 * Holds the views of the no-class item, two image views and one text view, with no bindable
 * values. inflate builds a tree from R.layout.item_privacy_recently_no_class and bind wraps an
 * existing one. Both return the library's binding for that layout, whose constructor fills the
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

public abstract class ItemPrivacyRecentlyNoClassBinding extends ViewDataBinding {
  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ImageView placeholderView;

  protected ItemPrivacyRecentlyNoClassBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView avatarView, ImageView placeholderView, TextView emptyText) {
    // Parameter order differs from field order: placeholderView comes before emptyText. A subclass
    // must therefore pass avatarView, then placeholderView, then the TextView.
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarView = avatarView;
    this.placeholderView = placeholderView;
    this.emptyText = emptyText;
  }

  /**
   * Uses the default component. attachToRoot decides whether root becomes the parent or only lends
   * its layout parameters.
   */
  @NonNull
  public static ItemPrivacyRecentlyNoClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.item_privacy_recently_no_class through ViewDataBinding and returns the
   * binding paired with it.
   */
  @Deprecated
  @NonNull
  public static ItemPrivacyRecentlyNoClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPrivacyRecentlyNoClassBinding>inflateInternal(inflater, R.layout.item_privacy_recently_no_class, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller attaches the returned root.
   */
  @NonNull
  public static ItemPrivacyRecentlyNoClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPrivacyRecentlyNoClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPrivacyRecentlyNoClassBinding>inflateInternal(inflater, R.layout.item_privacy_recently_no_class, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, using the default component.
   */
  public static ItemPrivacyRecentlyNoClassBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPrivacyRecentlyNoClassBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The base bind resolves the binding for this layout id, and the result is cast to this type.
    return (ItemPrivacyRecentlyNoClassBinding)bind(component, view, R.layout.item_privacy_recently_no_class);
  }
}
