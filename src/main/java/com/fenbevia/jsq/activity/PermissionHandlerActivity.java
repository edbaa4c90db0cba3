/*
 * Base activity that pairs runtime permission checks with an automatic retry.
 * checkAndRequestPermission returns quietly when every permission is granted. Otherwise it starts
 * the system request and throws PermissionMissingException, so the caller stops. When the user
 * answers, onRequestPermissionsResult either calls again the public no-argument method annotated
 * with the same request code, or calls onPermissionDenied.
 */
package com.fenbevia.jsq.activity;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.behaviour.BehaviourActivity;
import com.fenbevia.jsq.exception.PermissionMissingException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class PermissionHandlerActivity extends BehaviourActivity {
	public static boolean checkHasPermission(String permission) {
		// Uses the application instance from AppManager as the context, so it can be called
		// without an activity.
		return ContextCompat.checkSelfPermission(AppManager.getInstance(), permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * 检查是否已拥有全部权限
	 */
	private boolean hasPermissions(String... permission) {
		for (String per : permission) {
			if (ContextCompat.checkSelfPermission(this, per) != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	public final void checkAndRequestPermission(int requestCode, String... permission) throws PermissionMissingException {
		if (hasPermissions(permission)) return;
		ActivityCompat.requestPermissions(this, permission, requestCode);
		throw new PermissionMissingException(requestCode);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// An empty result array triggers neither the retry nor onPermissionDenied.
		if (grantResults.length < 1) return;
		boolean allowed = true;
		for (int grantResult : grantResults) {
			// -1 is PackageManager.PERMISSION_DENIED; a single denial marks the whole request as
			// denied.
			if (grantResult == -1) {
				allowed = false;
				break;
			}
		}

		try {
			if (allowed) {
				// getMethods lists only public methods, inherited ones included, so annotated
				// methods must be public. The first method whose code matches is invoked with no
				// arguments.
				Method[] methods = getClass().getMethods();
				for (Method method : methods) {
					if (!method.isAnnotationPresent(PermissionAnnotation.class)) continue;

					PermissionAnnotation annotation = method.getAnnotation(PermissionAnnotation.class);
					if (annotation.requestCode() == requestCode) {
						method.invoke(this);
						break;
					}
				}
			} else {
				onPermissionDenied(requestCode);
			}
		} catch (IllegalAccessException | InvocationTargetException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	protected void onPermissionDenied(int requestCode) {

	}
}
