/*
 * Implements the school feedback binding, whose only behavior is a click on the submit text view
 * that passes the view model's selected path to the click proxy. The constructor maps fifteen view
 * slots, creates one BindingClickListener that calls back into this object, and schedules a full
 * bind that attaches the listener. The proxy and view model setters set dirty bits and request
 * rebinds, but executeBindings acts only on the full-rebind bit. The click handler reads both
 * fields when the click happens, so later setter calls take effect without a rebind.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.binding.callback.BindingClickListener;

public class FragmentBussinessSchoolFeedbackBindingImpl extends FragmentBussinessSchoolFeedbackBinding implements BindingClickListener.BindingClickCallback {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Slot 1 is found through its layout tag rather than the id table, and it has no public field
     * in the base class.
     */
    @NonNull
    private final TextView submitButton;
    /**
     * Created once and reused for every bind. It sends clicks to _internalCallbackOnClick with
     * source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    /**
     * Bits are 0x1 for the click proxy, 0x2 for the view model and 0x4 for a full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slots 2 to 14 come from the view ids below. Slot 0 is the root and slot 1 is the submit
        // button.
        sViewsWithIds.put(com.symelia.video.R.id.mTitleView, 2);
        sViewsWithIds.put(com.symelia.video.R.id.mTvPageTitle, 3);
        sViewsWithIds.put(com.symelia.video.R.id.mIvBack, 4);
        sViewsWithIds.put(com.symelia.video.R.id.mIvMore, 5);
        sViewsWithIds.put(com.symelia.video.R.id.mSpinnerClass, 6);
        sViewsWithIds.put(com.symelia.video.R.id.recyclerView, 7);
        sViewsWithIds.put(com.symelia.video.R.id.rg_show_level, 8);
        sViewsWithIds.put(com.symelia.video.R.id.rb_best, 9);
        sViewsWithIds.put(com.symelia.video.R.id.rb_good, 10);
        sViewsWithIds.put(com.symelia.video.R.id.rb_normal, 11);
        sViewsWithIds.put(com.symelia.video.R.id.mLabelsView, 12);
        sViewsWithIds.put(com.symelia.video.R.id.et_desc, 13);
        sViewsWithIds.put(com.symelia.video.R.id.iv_additional_img, 14);
    }

    public FragmentBussinessSchoolFeedbackBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots cover indices 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentBussinessSchoolFeedbackBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (com.donkingliang.labels.LabelsView) bindings[12]
            , (com.skydoves.powerspinner.PowerSpinnerView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.RadioButton) bindings[9]
            , (android.widget.RadioButton) bindings[10]
            , (android.widget.RadioButton) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.RadioGroup) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.submitButton = (TextView) bindings[1];
        this.submitButton.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-rebind bit is set, so the next pass attaches the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // Ids 2 and 7 match the ids these setters pass to notifyPropertyChanged. Other ids return
        // false and store nothing.
        if (2 == variableId) {
            setClickProxy((com.symelia.video.ui.business.feedback.submit.SchoolFeedbackFragment.ClickProxy) variable);
        }
        else if (7 == variableId) {
            setViewModel((com.symelia.video.ui.business.feedback.submit.FeedbackSubmitViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable com.symelia.video.ui.business.feedback.submit.SchoolFeedbackFragment.ClickProxy ClickProxy) {
        this.mClickProxy = ClickProxy;
        synchronized(this) {
            // No view reads the proxy, so the rebind this requests only clears the flags. The
            // proxy matters only when a click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable com.symelia.video.ui.business.feedback.submit.FeedbackSubmitViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // listener is only attached on a full rebind
        if ((dirtyFlags & 0x4L) != 0) {
            // Example: construction leaves 0x4, so the first pass attaches the listener. A later
            // setViewModel leaves 0x2, and 0x2 & 0x4 is 0, so nothing is attached again.
            this.submitButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Ignores sourceId because this binding creates only one listener. It calls submit only when
     * the proxy, the view model and the selected-path LiveData are all non-null. The LiveData's
     * current value is passed on unchecked, so submit can receive null.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickProxy != null
        boolean clickProxyJavaLangObjectNull = false;
        // clickProxy
        com.symelia.video.ui.business.feedback.submit.SchoolFeedbackFragment.ClickProxy clickProxy = mClickProxy;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel
        com.symelia.video.ui.business.feedback.submit.FeedbackSubmitViewModel viewModel = mViewModel;
        // viewModel.getSelectedPath()
        androidx.lifecycle.LiveData<java.lang.String> viewModelGetSelectedPath = null;
        // viewModel.getSelectedPath() != null
        boolean viewModelGetSelectedPathJavaLangObjectNull = false;



        clickProxyJavaLangObjectNull = (clickProxy) != (null);
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // The LiveData is fetched only when both fields are non-null, so a null view model leaves
        // the path flag false.
        if (clickProxyJavaLangObjectNull && viewModelJavaLangObjectNull) {


            viewModelGetSelectedPath = viewModel.getSelectedPath();

            viewModelGetSelectedPathJavaLangObjectNull = (viewModelGetSelectedPath) != (null);
        }


        if (clickProxyJavaLangObjectNull) {


            if (viewModelGetSelectedPathJavaLangObjectNull) {




                // Example: with a proxy set and the view model null, the path flag stays false, so
                // the click does nothing and throws nothing.
                clickProxy.submit(viewModelGetSelectedPath.getValue());
            }
        }
    }
}
