/*
 * Concrete binding for the statistics layout. It finds the two charts through the id table and
 * stores the view model passed to setVm. It never binds a value to a view: executeBindings only
 * clears the dirty bits, and setVm neither sets a bit nor requests a rebind.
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
import com.symelia.video.statistics.StatisticsViewModel;

public class FragmentBussinessStatisticsBindingImpl extends FragmentBussinessStatisticsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Apart from the reset to zero, the only value ever written is 0x2, by invalidateAll.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 1 is the recruit chart and slot 2 is the interaction chart. The constructor passes
        // slot 2 first because the base class takes the interaction chart first.
        sViewsWithIds.put(R.id.recruit_chart, 1);
        sViewsWithIds.put(R.id.interaction_chart, 2);
    }

    public FragmentBussinessStatisticsBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0 and the two charts at 1 and 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentBussinessStatisticsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[2]
            , (com.github.mikephil.charting.charts.CombinedChart) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // Id 8 is the only variable. Other ids return false.
        if (8 == variableId) {
            setVm((StatisticsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable StatisticsViewModel Vm) {
        // Stored only; nothing is scheduled, so no view changes.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing is the whole pass. After the first bind, hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
