/*
 * Runs the same permission flow for a regular fragment. checkAndRequestPermission either returns
 * because all permissions are held, or starts the system request and throws
 * PermissionMissingException with the code. onRequestPermissionsResult then calls the public
 * @PermissionAnnotation method registered for that code when every permission was granted, and
 * onPermissionDenied otherwise.
 */
package com.fenbevia.jsq.fragment;

import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.behaviour.BehaviourFragment;
import com.fenbevia.jsq.exception.PermissionMissingException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PermissionHandlerFragment extends BehaviourFragment {
    /**
     * True only if every listed permission is granted; an empty list gives true.
     */
    private boolean hasPermissions(String... permissions) {
        boolean hasPermission = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(getActivity(), p) != PackageManager.PERMISSION_GRANTED) {
                hasPermission = false;
                break;
            }
        }
        return hasPermission;
    }

    /**
     * By default shows a short toast; override it to handle specific codes.
     */
    protected void onPermissionDenied(int requestCode) {
        Toast.makeText(AppManager.getInstance(), AppManager.getInstance().getString(R.string.has_canceled), Toast.LENGTH_SHORT).show();
    }

    public final void checkAndRequestPermission(int requestCode, String... permissions) throws PermissionMissingException {
        if (getActivity() == null) {
            return;
        }
        // Example: code 5 with one of two permissions missing requests both and throws, so work
        // for code 5 goes on only through its annotated method.
        if (!hasPermissions(permissions)) {
            requestPermissions(permissions, requestCode);
            throw new PermissionMissingException(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No results arrive when the request was cancelled, so neither path runs.
        if (grantResults.length < 1) {
            return;
        }
        boolean grant = true;
        // A single denied permission is enough to take the denied path.
        for (int res : grantResults) {
            if (res == PackageManager.PERMISSION_DENIED) {
                grant = false;
                break;
            }
        }
        try {
            if (grant) {
                Class<? extends PermissionHandlerFragment> clz = getClass();
                Method[] methods = clz.getMethods();
                for (Method method : methods) {
                    if (method.isAnnotationPresent(PermissionAnnotation.class)) {
                        PermissionAnnotation permission = method.getAnnotation(PermissionAnnotation.class);
                        if (permission.requestCode() == requestCode) {
                            // The matched method must be public and take no parameters; any
                            // exception it throws is printed.
                            method.invoke(this);
                            break;
                        }
                    }
                }
            } else {
                onPermissionDenied(requestCode);
            }
        } catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
