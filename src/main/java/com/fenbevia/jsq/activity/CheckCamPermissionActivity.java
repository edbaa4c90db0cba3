/*
 * Builds a permission-check intent for camera and external-storage write access and then points it
 * at this subclass, so the wrapped intent launches through the permission check.
 */
package com.fenbevia.jsq.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;

public class CheckCamPermissionActivity extends CheckPermissionActivity
{
    /**
     * @param packageContext 视图创建的上下文
     * @param intent 启动的意图
     */
    public static Intent newPermissionIntent(Context packageContext, Intent intent)
    {
        intent = CheckPermissionActivity.newPermissionIntent(packageContext, intent,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        intent.setClass(packageContext, CheckCamPermissionActivity.class);
        return intent;
    }
}
