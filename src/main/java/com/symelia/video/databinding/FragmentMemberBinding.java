/*
 * Holds the thirteen views of the member layout and no bindable values; the constructor sets each
 * final field once. Callers get an instance from inflate, which builds a new tree from
 * R.layout.fragment_member, or from bind, which wraps a tree that already exists. Both return the
 * binding the data binding library pairs with that layout, and that binding supplies the view
 * slots to this constructor.
 */
package com.symelia.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.symelia.video.R;
import com.symelia.video.widget.SwitchButton;

public abstract class FragmentMemberBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout classSettingLayout;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final LinearLayout memberFuncLayout;

  @NonNull
  public final RecyclerView memberList;

  /**
   * makeTopSwitch and noInterruptSwitch share a type, as do the four TextViews and the three
   * LinearLayouts. The constructor's positional arguments therefore cannot catch a swap between
   * them at compile time.
   */
  @NonNull
  public final SwitchButton makeTopSwitch;

  @NonNull
  public final SwitchButton noInterruptSwitch;

  @NonNull
  public final LinearLayout teacherFuncLayout;

  @NonNull
  public final TextView circleNameText;

  @NonNull
  public final TextView noticeInfoText;

  @NonNull
  public final TextView noticeTimeText;

  @NonNull
  public final QMUIRoundButton shareClassButton;

  @NonNull
  public final TextView teacherNameText;

  protected FragmentMemberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout classSettingLayout, LinearLayout noticeLayout, ImageView avatarImage,
      LinearLayout memberFuncLayout, RecyclerView memberList, SwitchButton makeTopSwitch,
      SwitchButton noInterruptSwitch, LinearLayout teacherFuncLayout, TextView circleNameText,
      TextView noticeInfoText, TextView noticeTimeText, QMUIRoundButton shareClassButton,
      TextView teacherNameText) {
    // The concrete subclass passes 0 for _localFieldCount, since it observes no fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.classSettingLayout = classSettingLayout;
    this.noticeLayout = noticeLayout;
    this.avatarImage = avatarImage;
    this.memberFuncLayout = memberFuncLayout;
    this.memberList = memberList;
    this.makeTopSwitch = makeTopSwitch;
    this.noInterruptSwitch = noInterruptSwitch;
    this.teacherFuncLayout = teacherFuncLayout;
    this.circleNameText = circleNameText;
    this.noticeInfoText = noticeInfoText;
    this.noticeTimeText = noticeTimeText;
    this.shareClassButton = shareClassButton;
    this.teacherNameText = teacherNameText;
  }

  /**
   * Uses the default component. attachToRoot decides whether root becomes the parent or only lends
   * its layout parameters.
   */
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates R.layout.fragment_member through ViewDataBinding and returns the binding the library
   * pairs with that layout.
   */
  @Deprecated
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBinding>inflateInternal(inflater, R.layout.fragment_member, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the caller must attach the returned root.
   */
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMemberBinding>inflateInternal(inflater, R.layout.fragment_member, null, false, component);
  }

  /**
   * Wraps a view already inflated from R.layout.fragment_member, using the default component.
   */
  public static FragmentMemberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMemberBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for this layout id through the library and casts it to this type.
    return (FragmentMemberBinding)bind(component, view, R.layout.fragment_member);
  }
}
