/*
 * Concrete header binding that holds no variables and binds no data. Beyond capturing views, it
 * only keeps the dirty mask the library checks. Four slots are mapped: the ConstraintLayout root
 * in slot 0 and three views by id. invalidateAll sets 0x1 and executeBindings clears it, and
 * hasPendingBindings reports only that state.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public class ItemPrivacyRecentlyHeaderBindingImpl extends ItemPrivacyRecentlyHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    // The three ids fill slots 1 to 3, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.mIvUserAvatar, 1);
    viewsWithIds.put(R.id.mTvNickName, 2);
    viewsWithIds.put(R.id.mTvDescription, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
  /**
   * Every bit is set until the constructor's invalidateAll leaves 0x1.
   */
  private long dirtyFlags = -1L;

  public ItemPrivacyRecentlyHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private ItemPrivacyRecentlyHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Following parameter order, slot 3 (mTvDescription) goes to descriptionText and slot 2
    // (mTvNickName) to nickNameText.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns true for any id and stores nothing.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No views take data, so a pass only clears the mask.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
