// Stand-in for RxBus (com.blankj:rxbus, not served by any registry): an event bus over RxJava 2.
// post() delivers an event to every subscription whose Callback type parameter matches it; callbacks run
// on the Android main thread; unregister() drops all subscriptions of a subscriber.
package com.blankj.rxbus;

import android.util.Log;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

public final class RxBus {

    private static final RxBus DEFAULT = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();
    private final Map<Object, CompositeDisposable> subscriptions = new HashMap<>();

    public static RxBus getDefault() {
        return DEFAULT;
    }

    public void post(Object event) {
        if (event != null) bus.onNext(event);
    }

    public <T> void subscribe(Object subscriber, final Callback<T> callback) {
        final Class<?> type = callback.eventType();
        Disposable d = bus.filter(type::isInstance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    try {
                        @SuppressWarnings("unchecked") T t = (T) event;
                        callback.onEvent(t);
                    } catch (RuntimeException e) {
                        Log.e("RxBus", "callback failed for " + event, e);
                    }
                });
        synchronized (subscriptions) {
            CompositeDisposable group = subscriptions.get(subscriber);
            if (group == null) {
                group = new CompositeDisposable();
                subscriptions.put(subscriber, group);
            }
            group.add(d);
        }
    }

    public void unregister(Object subscriber) {
        CompositeDisposable group;
        synchronized (subscriptions) {
            group = subscriptions.remove(subscriber);
        }
        if (group != null) group.dispose();
    }

    public abstract static class Callback<T> {
        public abstract void onEvent(T t);

        /** The event class named by the subclass' type argument (Object if it cannot be read). */
        Class<?> eventType() {
            Class<?> c = getClass();
            while (c != null && c != Callback.class) {
                Type sup = c.getGenericSuperclass();
                if (sup instanceof ParameterizedType
                        && ((ParameterizedType) sup).getRawType() == Callback.class) {
                    Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                    if (arg instanceof Class) return (Class<?>) arg;
                    if (arg instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) arg).getRawType();
                    return Object.class;
                }
                c = c.getSuperclass();
            }
            return Object.class;
        }
    }
}
