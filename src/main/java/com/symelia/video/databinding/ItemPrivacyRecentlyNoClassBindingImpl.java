/*
 * Data binding class for the empty-state row of the recent chats list. It locates the root
 * LinearLayout, two image views and a text view by id, and has no variables or observable fields.
 * The constructor maps the views, then invalidateAll schedules one rebind. That rebind's
 * executeBindings only clears the dirty flag.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public class ItemPrivacyRecentlyNoClassBindingImpl extends ItemPrivacyRecentlyNoClassBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // The layout has no include tags, so no included bindings are mapped.
    includes = null;
    // Each id maps to its own slot. Slot 0 is the LinearLayout root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.mIvAvatar, 1);
    viewsWithIds.put(R.id.mIvPlaceholder, 2);
    viewsWithIds.put(R.id.mTvEmpty, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  /**
   * Every bit is set until the constructor calls invalidateAll. After that, 0x1 means a rebind is
   * pending and 0 means none.
   */
  private long dirtyFlags = -1L;

  public ItemPrivacyRecentlyNoClassBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: the root plus three ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private ItemPrivacyRecentlyNoClassBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the number of observable local fields. The casts rely on slots 1 to 3 holding the
    // ids registered above, so a view type change in the layout fails here.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the tag that located the root during mapping.
    this.rootLayout.setTag(null);

    // Tags the root view with this binding so the binding can later be looked up from the view.
    setRootTag(root);

    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Guarded by this object's lock because hasPendingBindings and executeBindings read and
        // clear the same field.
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
    // There are no variables, yet every id is reported as set, so setVariable never returns false
    // for this layout.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound; clearing the flags ends the pending state.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
