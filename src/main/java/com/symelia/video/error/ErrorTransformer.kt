/*
 * Runs a side-effect callback on stream errors without altering the stream, and one class serves
 * Flowable and Observable chains. The callback runs before the error reaches downstream. The error
 * itself is passed on, not swallowed or replaced.
 */
package com.symelia.video.error

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableOperator
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import org.reactivestreams.Publisher

/**
 * Passes every item through unchanged and hands a stream error to [error] before passing it on;
 * usable with compose() on Flowable/Observable and with lift() on Observable.
 */
class ErrorTransformer<T>(private val error: (Throwable) -> Unit) :
    FlowableTransformer<T, T>, ObservableTransformer<T, T>, ObservableOperator<T, T> {

    /**
     * doOnError invokes the callback and then re-emits the same Throwable downstream.
     */
    override fun apply(upstream: Flowable<T>): Publisher<T> = upstream.doOnError { error(it) }

    /**
     * The same behaviour for Observable chains used with compose.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> = upstream.doOnError { error(it) }

    /**
     * For lift, this wraps the downstream observer and forwards every signal unchanged. onError is
     * the exception: it calls the callback first, then passes the same Throwable on.
     */
    override fun apply(observer: Observer<in T>): Observer<in T> = object : Observer<T> {
        override fun onSubscribe(d: Disposable) = observer.onSubscribe(d)
        override fun onNext(t: T) = observer.onNext(t)
        override fun onError(e: Throwable) {
            error(e)
            observer.onError(e)
        }
        override fun onComplete() = observer.onComplete()
    }
}
