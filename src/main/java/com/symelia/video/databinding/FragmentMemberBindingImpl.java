/*
 * Concrete member binding that holds no variables and applies nothing in executeBindings. Its work
 * is to capture views once and keep the dirty mask the library checks. The public constructor maps
 * the tree into fourteen slots. The private constructor passes slots 1 to 13 to the base fields,
 * keeps slot 0 as the ScrollView root, then calls invalidateAll. After that a pass only clears the
 * mask.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public class FragmentMemberBindingImpl extends FragmentMemberBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.mIvUserAvatar, 1);
    viewsWithIds.put(R.id.mTvShareClass, 2);
    viewsWithIds.put(R.id.mTvCircleName, 3);
    viewsWithIds.put(R.id.mTvTeacherName, 4);
    viewsWithIds.put(R.id.mRvMember, 5);
    viewsWithIds.put(R.id.mFuncNotice, 6);
    viewsWithIds.put(R.id.mTvNoticeTime, 7);
    viewsWithIds.put(R.id.mTvNoticeInfo, 8);
    viewsWithIds.put(R.id.mTeacherFunc, 9);
    viewsWithIds.put(R.id.mClassSetting, 10);
    viewsWithIds.put(R.id.mMemberFunc, 11);
    viewsWithIds.put(R.id.mSbNoInterrupt, 12);
    viewsWithIds.put(R.id.mSbMakeTop, 13);
  }
  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  /**
   * Every bit is set until invalidateAll, called during construction, replaces the mask with 0x1.
   */
  private long dirtyFlags = -1L;

  public FragmentMemberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 14 slots: the root plus the thirteen ids in viewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }
  private FragmentMemberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot indices follow the base constructor's parameter order, not the table order. For
    // example, slot 10 (mClassSetting) goes first, to classSettingLayout, and slots 13 and 12 go
    // to makeTopSwitch and noInterruptSwitch in that order.
    super(bindingComponent, root, 0
        , (android.widget.RelativeLayout) bindings[10]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[11]
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.symelia.video.widget.SwitchButton) bindings[13]
        , (com.symelia.video.widget.SwitchButton) bindings[12]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[2]
        , (android.widget.TextView) bindings[4]
        );
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    // Clears the root's binding tag now that the root is captured.
    this.mboundView0.setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit set here. It makes hasPendingBindings report true until the next
        // pass.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for any id and stores nothing, since this binding declares no variables.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // With nothing to apply, a pass only clears the mask, after which hasPendingBindings reports
    // false.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
