/*
 * Acts as a pass-through activity. It takes a target intent and a list of permissions as extras
 * and checks the permissions from onCreate through next(). It then starts the target for a result
 * and passes that result code and data back to its own caller before finishing. A denial shows a
 * long toast, returns RESULT_CANCELED and finishes.
 */
package com.fenbevia.jsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.exception.PermissionMissingException;

public class CheckPermissionActivity extends PermissionHandlerActivity
{
    public final static int PERMISSION_REQUEST_CODE = 1234;

    /**
     * @param context 当前的视图
     * @param originalIntent 设置完成后启动的意图
     * @param permission 启动前检查的权限
     *
     * @return 返回一个意图，用于启动设置后传入设置意图
     */
    public static Intent newPermissionIntent(Context context, Intent originalIntent, String... permission)
    {
        Intent intent = new Intent(context, CheckPermissionActivity.class);
        intent.putExtra("intent", originalIntent);
        intent.putExtra("permission", permission);
        return intent;
    }

    @Override
    protected void onPermissionDenied(int requestCode)
    {
        super.onPermissionDenied(requestCode);
        Toast.makeText(this, "抱歉，由于没有获得授权，该功能无法使用", Toast.LENGTH_LONG).show();
        setResult(RESULT_CANCELED);
        finish();
    }

    @PermissionAnnotation(requestCode = PERMISSION_REQUEST_CODE)
    public void next() throws PermissionMissingException
    {
        // With no permission extra there is nothing to check or launch. The activity closes
        // without calling setResult, so the caller gets RESULT_CANCELED.
        String[] permission = getIntent().getStringArrayExtra("permission");
        if (permission == null)
        {
            finish();
            return;
        }
        checkAndRequestPermission(PERMISSION_REQUEST_CODE, permission);

        Intent intent = getIntent().getParcelableExtra("intent");
        if (intent == null)
        {
            return;
        }
        startActivityForResult(intent, 0);
    }

    /**
     * Any result from the launched target, started with request code 0, is passed back unchanged
     * and ends this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            next();
        } catch (PermissionMissingException e)
        {
            e.printStackTrace();
        }
    }
}
