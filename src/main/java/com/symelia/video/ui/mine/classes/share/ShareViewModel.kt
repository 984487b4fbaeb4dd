/*
 * Holds the share screen's view state in a BehaviorSubject and pushes a success state when share
 * info arrives.
 */
package com.symelia.video.ui.mine.classes.share

import app.lifecycle.SimpleLifecycleViewModel
import com.symelia.video.model.bean.ClassShareInfoBean
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class ShareViewModel(private val repository: ShareRepository) : SimpleLifecycleViewModel() {

    /**
     * Seeded with the initial state, so a value exists from the start and each new subscriber gets
     * the latest state at once.
     */
    private val mViewStateSubject: BehaviorSubject<ClassShareViewState> = BehaviorSubject.createDefault(ClassShareViewState.initial())

    fun observeViewStates(): Observable<ClassShareViewState> = mViewStateSubject.hide()

    /**
     * A null bean leaves the state unchanged; otherwise the current state is copied with false,
     * null and a RequestDataSuccess wrapping the bean.
     */
    fun updateShareInfo(bean: ClassShareInfoBean?) {
        if (bean != null) {
            val state = mViewStateSubject.value
                    ?: throw NullPointerException("BehaviorSubject<${ClassShareViewState::class.java}> not contain value.")
            mViewStateSubject.onNext(state.copy(false, null, RequestState.RequestDataSuccess(bean)))
        }
    }

}
