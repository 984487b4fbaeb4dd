/*
 * Implements the ask-for-leave binding: it maps the layout's views into the fields by index, keeps
 * dirty bits in a long guarded by the binding's own lock, and wires one TextView's click to a
 * submit action. The constructor marks the binding dirty through invalidateAll, and the first
 * executeBindings pass attaches the click listener. When that view is clicked, the listener calls
 * _internalCallbackOnClick, which reads the click proxy and view model fields at that moment and
 * hands the view model's selected path value to submitLeave. The variable setters set their own
 * dirty bits and request a rebind, but executeBindings acts only on the bit set by invalidateAll.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;
import com.symelia.video.binding.callback.BindingClickListener;

public class FragmentAskForLeaveBindingImpl extends FragmentAskForLeaveBinding implements BindingClickListener.BindingClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array handed to the private constructor; slots
     * 0 and 1 have no entry in this table.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mTitleView, 2);
        sViewsWithIds.put(R.id.mTvPageTitle, 3);
        sViewsWithIds.put(R.id.mIvBack, 4);
        sViewsWithIds.put(R.id.mIvMore, 5);
        sViewsWithIds.put(R.id.mSpinnerCourse, 6);
        sViewsWithIds.put(R.id.tv_leave_date, 7);
        sViewsWithIds.put(R.id.mSpinnerReason, 8);
        sViewsWithIds.put(R.id.et_desc, 9);
        sViewsWithIds.put(R.id.iv_additional_img, 10);
        sViewsWithIds.put(R.id.mCbEnsure, 11);
    }
    // views
    @NonNull
    private final TextView mboundView1;
    // listeners
    private final View.OnClickListener mCallback5;

    public FragmentAskForLeaveBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots cover indexes 0 to 11: the ten ids in sViewsWithIds fill 2 to 11, leaving 0
        // for formContainer and 1 for mboundView1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragmentAskForLeaveBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable is tracked, which is why onFieldChange has
        // no cases.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.EditText) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[11]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.skydoves.powerspinner.PowerSpinnerView) bindings[6]
            , (com.skydoves.powerspinner.PowerSpinnerView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            );
        this.formContainer.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view so it can be looked up later from that view.
        setRootTag(root);
        // listeners
        mCallback5 = new com.symelia.video.binding.callback.BindingClickListener(this, 1);
        // Must follow the assignment of mCallback5, because the bit it sets makes executeBindings
        // attach that listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 is the only bit executeBindings checks; assigning instead of OR-ing
                // drops bits 0x1 and 0x2, which executeBindings ignores anyway.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, for example right after setViewModel sets 0x2 and before
        // executeBindings clears it.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 2 routes to setClickProxy and id 7 to setViewModel; any other id returns false so the
        // caller learns this binding has no such variable.
        if (2 == variableId) {
            setClickProxy((com.symelia.video.askleave.AskLeaveFragment.ClickProxy) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.symelia.video.askleave.LeaveViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable com.symelia.video.askleave.AskLeaveFragment.ClickProxy ClickProxy) {
        this.clickProxy = ClickProxy;
        synchronized(this) {
            // No binding step reads bit 0x1, so the change only schedules a rebind; the click
            // handler picks up the new proxy the next time the view is clicked.
            mDirtyFlags |= 0x1L;
        }
        // Uses the same id 2 that setVariable maps to this variable.
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.symelia.video.askleave.LeaveViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is likewise unused by executeBindings; the click handler reads the current
            // view model when a click arrives.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setter that runs during binding leaves its
            // bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listener is attached only after a full invalidation; because it reads the variables
        // when clicked, later setter calls need not reattach it.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView1.setOnClickListener(mCallback5);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // clickProxy
        com.symelia.video.askleave.AskLeaveFragment.ClickProxy clickProxy = null;
        // viewModel
        com.symelia.video.askleave.LeaveViewModel viewModel = this.viewModel;
        // viewModel.getSelectedPath()
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetSelectedPath = null;
        // clickProxy
        clickProxy = this.clickProxy;
        // viewModel.getSelectedPath() != null
        boolean viewModelGetSelectedPathJavaLangObjectNull = false;
        java.lang.String viewModelGetSelectedPathGetValue = null;



        // Both variables must be set for anything to happen; with clickProxy set but viewModel
        // null, the click is dropped.
        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (clickProxyJavaLangObjectNull && viewModelJavaLangObjectNull) {


            // getSelectedPath may return null, in which case submitLeave is skipped.
            viewModelGetSelectedPath = viewModel.getSelectedPath();

            viewModelGetSelectedPathJavaLangObjectNull = (viewModelGetSelectedPath) != (null);
            if (viewModelGetSelectedPathJavaLangObjectNull) {



                // getValue can still return null when the LiveData holds no value yet, and that
                // null is passed on to submitLeave.
                viewModelGetSelectedPathGetValue = viewModelGetSelectedPath.getValue();
            }
        }


        if (clickProxyJavaLangObjectNull) {

            if (viewModelJavaLangObjectNull) {

                if (viewModelGetSelectedPathJavaLangObjectNull) {

                    // Example: with both variables set and the selected path LiveData holding a
                    // path string, that string is submitted once per click.
                    clickProxy.submitLeave(viewModelGetSelectedPathGetValue);
                }
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): clickProxy
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
