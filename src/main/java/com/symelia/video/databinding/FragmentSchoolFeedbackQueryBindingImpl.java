/*
 * Concrete feedback-query binding that captures four views at construction and keeps a dirty bit
 * mask to decide when recyclerView needs its adapter set. The views are mapped into four slots and
 * the base fields are filled. invalidateAll then marks a full rebind. setAdapter sets its own bit
 * and requests a pass. executeBindings swaps the mask for zero under the lock and reapplies the
 * adapter when either bit is set.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;
import com.symelia.video.feedback.query.FeedbackQueryViewModel;
import com.symelia.video.feedback.query.FeedbackRecordAdapter;

public class FragmentSchoolFeedbackQueryBindingImpl extends FragmentSchoolFeedbackQueryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includes;
  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includes = null;
    // Slots 2 and 3 come from these ids. Slot 1, the RecyclerView, is found through its binding
    // tag, and slot 0 is the root.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.et_student_name, 2);
    viewsWithIds.put(R.id.btn_search, 3);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout rootLayout;
  /**
   * Every bit is set until invalidateAll replaces the mask with 0x4 in the constructor.
   */
  private long dirtyFlags = -1L;

  public FragmentSchoolFeedbackQueryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 4 slots: the root, the tagged RecyclerView and the two ids from viewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
  }
  private FragmentSchoolFeedbackQueryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Indices follow the base parameter order: btnSearch is slot 3 and etStudentName is slot 2.
    super(bindingComponent, root, 0
        , (com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton) bindings[3]
        , (android.widget.EditText) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);

    // Clears the binding tag that was used to find the RecyclerView.
    this.recyclerView.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-rebind bit in this binding. executeBindings tests it together with the
        // adapter bit.
        dirtyFlags = 0x4L;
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
    boolean variableSet = true;
    // Id 1 goes to setAdapter and id 7 to setViewModel. Other ids change nothing and return false.
    if (1 == variableId) {
      setAdapter((FeedbackRecordAdapter) variable);
    }
    else if (7 == variableId) {
      setViewModel((FeedbackQueryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable FeedbackRecordAdapter Adapter) {
    this.adapter = Adapter;
    synchronized(this) {
      // Bit 0x1 marks the adapter as changed. The lock keeps this update from racing with the
      // clear in executeBindings.
      dirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable FeedbackQueryViewModel ViewModel) {
    // Only recorded for getViewModel. No bit is set and no pass is requested.
    this.viewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    FeedbackRecordAdapter adapter = this.adapter;
    // 0x5 is the adapter bit 0x1 plus the full-rebind bit 0x4. For example, a setAdapter after a
    // pass leaves the mask at 0x1, and 0x1 & 0x5 = 0x1, so recyclerView gets the new adapter. A
    // mask of 0 skips the call.
    if ((dirtyFlags & 0x5L) != 0) {
      this.recyclerView.setAdapter(adapter);
    }
  }
}
