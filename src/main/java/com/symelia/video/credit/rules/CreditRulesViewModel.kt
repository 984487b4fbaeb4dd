/*
 * Keeps the screen state in a BehaviorSubject seeded with the initial state, so each new
 * subscriber gets the latest state at once.
 */
package com.symelia.video.credit.rules

import app.lifecycle.SimpleLifecycleViewModel
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class CreditRulesViewModel(private val repository: RulesRepository) : SimpleLifecycleViewModel() {

    private val stateSubject: BehaviorSubject<CreditRulesViewState> =
        BehaviorSubject.createDefault(CreditRulesViewState.initial())

    /**
     * hide() stops callers from pushing states, and distinctUntilChanged drops states equal to the
     * previous one.
     */
    fun observeState(): Observable<CreditRulesViewState> = this.stateSubject.hide().distinctUntilChanged()

}
