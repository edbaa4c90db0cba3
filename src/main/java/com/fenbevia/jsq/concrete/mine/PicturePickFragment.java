/*
 * Base for fragments that obtain an image. showPhotoMenu offers two items whose ids, 100 and 101,
 * route onMenuSelect to takePhotos or pickPhoto. Each of those starts an external activity for
 * result with the same code it was chosen with. cropImage starts a crop activity that writes a PNG
 * to a given file. Subclasses must set photoPath before a capture, and they get onPhotoPicked and
 * onPhotoCropped as empty hooks to override.
 */
package com.fenbevia.jsq.concrete.mine;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.PermissionAnnotation;
import com.fenbevia.jsq.bean.Menu;
import com.fenbevia.jsq.exception.PermissionMissingException;
import com.fenbevia.jsq.fragment.BaseFragment;
import com.fenbevia.jsq.fragment.BaseMenuFragment;
import com.fenbevia.jsq.util.AppUtil;

import java.io.File;
import java.util.ArrayList;

public abstract class PicturePickFragment extends BaseFragment implements BaseMenuFragment.OnMenuSelectListener
{

    /**
     * Request code that cropImageDefault passes to cropImage.
     */
    public static final int REQUEST_CODE_TRIM = 8884;

    /**
     * File path the camera writes the captured image to; it must be set before takePhotos runs.
     */
    protected String photoPath;
    protected String cropPath;

    protected void showPhotoMenu()
    {
        // Menu ids double as request codes: 100 for the camera and 101 for the gallery picker.
        ArrayList<Menu> menuList = new ArrayList<>(2);
        menuList.add(new Menu(100, "拍照", R.color.common_text_color));
        menuList.add(new Menu(101, "从相机选取照片", R.color.common_text_color));
        BaseMenuFragment menuFragment = BaseMenuFragment.newInstance(menuList);
        menuFragment.setMenuSelectListener(this);
        menuFragment.show(getFragmentManager(), null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMenuSelect(int which)
    {
        switch (which)
        {
        case 100:
            try
            {
                takePhotos();
            }
            catch (PermissionMissingException e)
            {
                // A missing permission is reported to the user with the exception's message.
                showToastMessage(e.getLocalizedMessage());
            }
            break;
        case 101:
            try
            {
                pickPhoto();
            }
            catch (PermissionMissingException e)
            {
                showToastMessage(e.getLocalizedMessage());
            }
            break;
        }
    }

    @PermissionAnnotation(requestCode = 101)
    public void pickPhoto() throws PermissionMissingException
    {
        // If the permission check throws, the gallery picker is not launched.
        this.checkAndRequestPermission(101, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri uri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, uri);
        startActivityForResult(intent, 101);
    }


    @PermissionAnnotation(requestCode = 100)
    public void takePhotos() throws PermissionMissingException
    {
        // Both camera and storage permissions are checked under request code 100, matching the
        // annotation.
        this.checkAndRequestPermission(100, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //这里需要权限，先集中处理
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // new File throws NullPointerException if photoPath is still null.
        File pictureFile = new File(photoPath);
        // The camera is told to write its output to the photoPath file through a Uri that AppUtil
        // builds for the intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, pictureFile));
        startActivityForResult(intent, 100);
    }

    protected void cropImage(File srcFile, File cropFile, int reqCode, int aspectX, int aspectY)
    {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(AppUtil.getAndroidN_Uri(intent, srcFile), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        // With return-data false the cropper is not asked for an inline bitmap; the result goes to
        // the EXTRA_OUTPUT file.
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        // The crop output goes to cropFile, which is separate from the source file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtil.getAndroidN_Uri(intent, cropFile));
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, reqCode);
    }

    protected void cropImageDefault(File srcFile, File cropFile, int aspectX, int aspectY)
    {
        // Uses REQUEST_CODE_TRIM so callers need not pick a request code.
        cropImage(srcFile, cropFile, REQUEST_CODE_TRIM, aspectX, aspectY);
    }


    protected void onPhotoPicked(File file)
    {
    }

    protected void onPhotoCropped(File file)
    {
    }
}
