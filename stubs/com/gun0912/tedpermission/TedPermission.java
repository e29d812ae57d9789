/*
 * Stand-in for TedPermission 2.x (not served by Maven Central): com.gun0912.tedpermission.TedPermission.
 * check() calls onPermissionGranted at once when every permission is held; otherwise a headless retained
 * fragment added to the calling FragmentActivity asks the system for the missing ones and, in its
 * onRequestPermissionsResult, calls onPermissionGranted, or toasts the denied message and calls
 * onPermissionDenied with the permissions not granted.
 */
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class TedPermission {
    static final String TAG = "TedPermissionRequest";
    static final int REQUEST_CODE = 2001;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private PermissionListener listener;
        private CharSequence deniedMessage;
        private String[] permissions = new String[0];

        Builder(Context context) {
            this.context = context;
        }

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDeniedMessage(CharSequence deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            ArrayList<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
            if (missing.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            RequestFragment fragment = new RequestFragment();
            fragment.builder = this;
            fragment.missing = missing.toArray(new String[0]);
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction()
                    .add(fragment, TAG).commitNow();
        }

        void deliver(ArrayList<String> denied) {
            if (denied.isEmpty()) {
                listener.onPermissionGranted();
                return;
            }
            // Shows the denied message as a toast, while TedPermission shows it in a dialog that
            // can also open the app's settings.
            if (deniedMessage != null) {
                Toast.makeText(context.getApplicationContext(), deniedMessage, Toast.LENGTH_LONG).show();
            }
            listener.onPermissionDenied(denied);
        }
    }

    /** Asks for the missing permissions once and hands the answer to its Builder. */
    public static class RequestFragment extends Fragment {
        Builder builder;
        String[] missing;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
            if (builder == null) {
                // recreated by the system after the asking process was gone: nobody to answer
                removeSelf();
                return;
            }
            requestPermissions(missing, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || builder == null) {
                return;
            }
            ArrayList<String> denied = new ArrayList<>();
            for (String p : missing) {
                int i = Arrays.asList(permissions).indexOf(p);
                if (i < 0 || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(p);
                }
            }
            Builder answered = builder;
            builder = null;
            removeSelf();
            answered.deliver(denied);
        }

        private void removeSelf() {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
