// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served by any registry): request(perms)
// asks for the permissions through a headless fragment when subscribed and emits true if all were granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private final FragmentManager fragmentManager;
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        this.activity = fragment.requireActivity();
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    /**
     * Only request is offered in this stub; RxPermissions also has isGranted, requestEach and
     * ensure.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) all = false;
            }
            if (all) return Observable.just(true);
            RequestFragment f = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
            if (f == null) {
                f = new RequestFragment();
                fragmentManager.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
            }
            return f.ask(permissions);
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static class RequestFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        Observable<Boolean> ask(String[] permissions) {
            PublishSubject<Boolean> s = PublishSubject.create();
            pending = s;
            requestPermissions(permissions, 42);
            return s;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != 42 || pending == null) return;
            boolean all = grantResults.length > 0;
            for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) all = false;
            PublishSubject<Boolean> s = pending;
            pending = null;
            s.onNext(all);
            s.onComplete();
        }
    }
}
