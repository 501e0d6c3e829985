/*
 * Builder-style: permissions stores the list, and listener checks each permission. When all are
 * held it answers each as granted at once; otherwise it adds a fragment with no view that asks in
 * onStart, forwards the system's answers and then removes itself.
 */
package v6;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * Asks the user for permissions. listener starts the request and then gets one result for each
 * permission; permissions held already are answered at once.
 */
public class PermissionRequest {

    public interface Listener {
        void onResult(PermissionResult result);
    }

    private static final int REQUEST_CODE = 0x5e1;
    private final Activity activity;
    /**
     * Empty by default, so listener with no permissions counts as all granted and calls the
     * listener zero times.
     */
    private String[] permissions = new String[0];

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    public PermissionRequest permissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void listener(Listener listener) {
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (allGranted) {
            for (String permission : permissions) {
                listener.onResult(new PermissionResult(permission, true));
            }
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.listener = listener;
        fragment.permissions = permissions;
        // commitAllowingStateLoss lets the fragment be added even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionRequest").commitAllowingStateLoss();
    }

    /** A fragment with no view that asks and receives the answers. */
    public static class RequestFragment extends Fragment {
        Listener listener;
        String[] permissions;

        @Override
        public void onStart() {
            super.onStart();
            // permissions is cleared once answers arrive, so a later onStart, such as on returning
            // from the background, does not ask again.
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            // The fixed code keeps answers to other requests in this activity away from the
            // listener. If the request is cancelled, names can be empty and the listener gets no
            // result.
            if (requestCode != REQUEST_CODE || listener == null) {
                return;
            }
            for (int i = 0; i < names.length; i++) {
                listener.onResult(new PermissionResult(names[i], results[i] == PackageManager.PERMISSION_GRANTED));
            }
            permissions = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
