/*
 * Requests runtime permissions and reports one combined boolean to an RxJava Observer. When every
 * permission is already granted it answers at once. Otherwise it attaches a fragment with no view,
 * asks through it, and the fragment removes itself and forwards the result when the system calls
 * back.
 */
package com.ixneren.reader.utils;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import rx.Observer;

/**
 * 申请运行时权限，全部授予时observer收到true，否则false
 */
public class PermissionHelper {

    private static final String TAG = PermissionHelper.class.getSimpleName();

    public static void requestPermissions(FragmentActivity activity, Observer<Boolean> observer, String... permissions) {
        // Starts true and ANDs in each check, so an empty permissions list counts as granted.
        boolean granted = true;
        for (String permission : permissions) {
            granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            observer.onNext(true);
            observer.onCompleted();
            return;
        }
        // 结果回到这个不显示的Fragment，不需要页面自己处理
        PermissionFragment fragment = new PermissionFragment();
        fragment.observer = observer;
        // commitNow attaches the fragment synchronously, because a support Fragment must be
        // attached to its host before it can call requestPermissions; TAG serves as the fragment
        // tag.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        // The callback ignores the request code, since each fragment serves exactly one request.
        fragment.requestPermissions(permissions, 1);
    }

    public static class PermissionFragment extends Fragment {
        private Observer<Boolean> observer;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // An empty result array, which the system sends when the request is interrupted,
            // counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // commitAllowingStateLoss is used because the result may arrive after the activity has
            // saved its state, where a plain commit would throw.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            // observer is set only in requestPermissions, so a fragment the system recreated has
            // none and its result is dropped.
            if (observer == null) {
                return;
            }
            observer.onNext(granted);
            observer.onCompleted();
        }
    }
}
