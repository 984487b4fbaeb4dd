/*
 * Concrete leave-query binding that finds its views once, at construction, and keeps a dirty bit
 * mask to decide when recyclerView needs its adapter set. The public constructor maps the view
 * tree into seven slots. The private constructor casts those slots into the base fields and then
 * calls invalidateAll, which marks a full rebind and requests a pass. setAdapter sets its own bit
 * under the object lock. executeBindings takes and clears the mask before applying the adapter, so
 * an adapter set during a pass is applied on the next pass.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;
import com.symelia.video.askleave.LeaveQueryFragment;
import com.symelia.video.askleave.LeaveRecordAdapter;
import com.symelia.video.askleave.LeaveViewModelHolder;

public class FragmentLeaveQueryBindingImpl extends FragmentLeaveQueryBinding {

  /**
   * Null because the layout has no included sub-layouts to map.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts bindingExtras;
  @Nullable
  private static final SparseIntArray viewsWithIds;

  private final LinearLayout rootLayout;
  /**
   * Every bit is set until the constructor's invalidateAll replaces the mask with the full-rebind
   * bit 0x8.
   */
  private long dirtyFlags = -1L;
  static {
    bindingExtras = null;
    // Maps view ids to slots in the bindings array. Slot 0 is the root and slot 1 is the
    // RecyclerView, which mapBindings finds through its binding tag rather than through this
    // table, so only slots 2 to 6 come from here.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.mContainerView, 2);
    viewsWithIds.put(R.id.ll_condition, 3);
    viewsWithIds.put(R.id.mSpinnerCourse, 4);
    viewsWithIds.put(R.id.tv_leave_date, 5);
    viewsWithIds.put(R.id.mSpinnerReason, 6);
  }

  public FragmentLeaveQueryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 is the slot count: the root, the tagged RecyclerView and the five ids in viewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, bindingExtras, viewsWithIds));
  }
  private FragmentLeaveQueryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Each slot index must follow the base constructor's parameter order, not the table order; for
    // example, slot 3 is llCondition and slot 2 is mContainerView. A wrong index either fails the
    // cast or binds the wrong view.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
        , (com.skydoves.powerspinner.PowerSpinnerView) bindings[4]
        , (com.skydoves.powerspinner.PowerSpinnerView) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[5]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the binding tags that mapBindings used to find the root and the RecyclerView, now
    // that both are captured.
    this.rootLayout.setTag(null);

    this.recyclerView.setTag(null);

    // Stores this binding on the root view so a later bind on the same view can find it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 forces every binding to be reapplied. executeBindings tests it together with the
        // adapter bit.
        dirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit means a pass is still owed. executeBindings resets the mask to 0.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 1, 2 and 7 go to the adapter, click proxy and view model setters. Any other id changes
    // nothing and returns false.
    if (1 == variableId) {
      // The cast throws ClassCastException if an object of another type is passed for id 1.
      setAdapter((LeaveRecordAdapter) variable);
    }
    else if (2 == variableId) {
      setClickProxy((LeaveQueryFragment.ClickProxy) variable);
    }
    else if (7 == variableId) {
      setViewModel((LeaveViewModelHolder) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable LeaveRecordAdapter Adapter) {
    this.adapter = Adapter;
    synchronized(this) {
      // Bit 0x1 marks the adapter as changed. The lock keeps this update from racing with the
      // clear in executeBindings.
      dirtyFlags |= 0x1L;
    }
    // Reports id 1, the same id setVariable routes to setAdapter, to property-change listeners of
    // this binding.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setClickProxy(@Nullable LeaveQueryFragment.ClickProxy ClickProxy) {
    // Only recorded for getClickProxy. executeBindings reads nothing but the adapter, so no bit is
    // set and no pass is requested.
    this.clickProxy = ClickProxy;
  }

  @Override
  public void setViewModel(@Nullable LeaveViewModelHolder ViewModel) {
    // Likewise only recorded for getViewModel, with no bit set.
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No observable fields are registered, so a field change is never reported as needing a
    // rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the mask in one locked step, so a bit set by a setter is either seen in
      // this pass or kept for the next one.
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    LeaveRecordAdapter adapter = this.adapter;
    // 0x9 is the adapter bit 0x1 plus the full-rebind bit 0x8. After invalidateAll the mask is
    // 0x8, and 0x8 & 0x9 is nonzero, so the current adapter, even null, is applied. A mask of 0
    // leaves recyclerView alone.
    if ((dirtyFlags & 0x9L) != 0) {
      this.recyclerView.setAdapter(adapter);
    }
  }
}
