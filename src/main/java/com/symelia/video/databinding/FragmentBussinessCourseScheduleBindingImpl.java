/*
 * Wires the course schedule layout to its data: the constructor resolves ten view slots, hands
 * them to the base class and schedules a first bind. Of the three variables that setVariable
 * accepts, only the adapter sets a dirty bit and requests a rebind. The click proxy and the view
 * model are stored without either. executeBindings takes a snapshot of the bits under the lock,
 * clears them, and gives the adapter to recyclerView when the adapter bit or the full-rebind bit
 * is set.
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
import com.symelia.video.schedule.CourseScheduleAdapter;
import com.symelia.video.schedule.CourseScheduleFragment;
import com.symelia.video.schedule.ScheduleViewModel;

/**
 * Binds the course schedule layout. Only the adapter variable changes a view, and it is pushed
 * into recyclerView.
 */
public class FragmentBussinessCourseScheduleBindingImpl extends FragmentBussinessCourseScheduleBinding  {

    /**
     * There are no included layouts, so mapBindings gets null for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    private final LinearLayout rootLayout;

    /**
     * Dirty bits are 0x2 for the adapter and 0x8 for a full rebind. The starting value of -1 sets
     * every bit until the constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot numbers index the array from mapBindings. 0 is the root and 1 is recyclerView, both
        // reached through layout tags rather than this table. 2 to 9 are plain id views.
        sViewsWithIds.put(R.id.rl_tool, 2);
        sViewsWithIds.put(R.id.tv_month_day, 3);
        sViewsWithIds.put(R.id.tv_year, 4);
        sViewsWithIds.put(R.id.tv_lunar, 5);
        sViewsWithIds.put(R.id.fl_current, 6);
        sViewsWithIds.put(R.id.ib_calendar, 7);
        sViewsWithIds.put(R.id.tv_current_day, 8);
        sViewsWithIds.put(R.id.calendarView, 9);
    }

    public FragmentBussinessCourseScheduleBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots cover indices 0 to 9: the root and recyclerView at 0 and 1, and the eight ids
        // from the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentBussinessCourseScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.haibin.calendarview.CalendarView) bindings[9]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tags that mapBindings used to find these two views, then setRootTag records
        // this binding on the root view.
        this.rootLayout.setTag(null);
        this.recyclerView.setTag(null);
        setRootTag(root);
        // Forces a full rebind, so the first pass sets the adapter even if setAdapter is never
        // called; in that case the adapter set is null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the bit instead of OR-ing it, because a full rebind covers any pending
                // change.
                mDirtyFlags = 0x8L;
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
        // Ids 2, 1 and 7 select the click proxy, the adapter and the view model. Any other id
        // returns false and changes nothing.
        if (2 == variableId) {
            setClickProxy((CourseScheduleFragment.ClickProxy) variable);
        }
        else if (1 == variableId) {
            setAdapter((CourseScheduleAdapter) variable);
        }
        else if (7 == variableId) {
            setViewModel((ScheduleViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickProxy(@Nullable CourseScheduleFragment.ClickProxy ClickProxy) {
        // Stored with no dirty bit and no rebind request, so nothing on screen reacts.
        // setViewModel behaves the same way.
        this.clickProxy = ClickProxy;
    }
    @Override
    public void setAdapter(@Nullable CourseScheduleAdapter Adapter) {
        this.adapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Notifies with id 1, the same id that setVariable routes here, then schedules
        // executeBindings.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable ScheduleViewModel ViewModel) {
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes the snapshot and clears it in one locked step, so a setter that runs during
            // binding leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CourseScheduleAdapter adapter = this.adapter;
        // adapter changed or full rebind
        if ((dirtyFlags & 0xaL) != 0) {
            // Example: after construction the flags are 0x8, and 0x8 & 0xa is nonzero, so the
            // adapter is set. After only setAdapter the flags are 0x2, which is also nonzero.
            this.recyclerView.setAdapter(adapter);
        }
    }
}
