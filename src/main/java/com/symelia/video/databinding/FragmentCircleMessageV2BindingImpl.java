/*
 * Concrete binding for the circle message layout, used only to find views. The constructor
 * resolves thirteen slots, hands twelve of them to the base class, and records the binding on the
 * root view. With no variables and no binding expressions, the dirty-bit cycle only marks a full
 * rebind and clears it on the next pass.
 */
package com.symelia.video.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.symelia.video.R;

public class FragmentCircleMessageV2BindingImpl extends FragmentCircleMessageV2Binding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * The only bit is 0x1, for a full rebind. The starting value of -1 is replaced by the
     * constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, and slots 1 to 12 follow the ids below. The constructor casts each
        // slot to the type the base class expects at that parameter position.
        sViewsWithIds.put(R.id.mTvWaterMark, 1);
        sViewsWithIds.put(R.id.mRefreshLayout, 2);
        sViewsWithIds.put(R.id.mRecyclerView, 3);
        sViewsWithIds.put(R.id.mInputContainer, 4);
        sViewsWithIds.put(R.id.mIvAddImage, 5);
        sViewsWithIds.put(R.id.mIvChangeInput, 6);
        sViewsWithIds.put(R.id.mBtnVoice, 7);
        sViewsWithIds.put(R.id.mEtInputMsg, 8);
        sViewsWithIds.put(R.id.mTvSend, 9);
        sViewsWithIds.put(R.id.mDoubleClickLayout, 10);
        sViewsWithIds.put(R.id.panel_container, 11);
        sViewsWithIds.put(R.id.panel_emotion, 12);
    }

    public FragmentCircleMessageV2BindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots cover indices 0 to 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragmentCircleMessageV2BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (com.symelia.video.widget.DoubleClickLove) bindings[10]
            , (androidx.appcompat.widget.AppCompatEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (com.symelia.video.widget.AutoHidePanelRecyclerView) bindings[3]
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (com.effective.android.panel.view.content.RelativeContentContainer) bindings[1]
            , (com.effective.android.panel.view.panel.PanelContainer) bindings[11]
            , (com.effective.android.panel.view.panel.PanelView) bindings[12]
            );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root tag used during mapping, then setRootTag records this binding on the
        // root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Returns true for every id and stores nothing, since this binding has no variable to set.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass binds no view. It only clears the bit, so hasPendingBindings then returns
            // false.
            mDirtyFlags = 0;
        }
    }
}
