/*
 * Shows the device's image folders in a list and passes the caller's prior selection and image cap
 * on to a picker for the tapped folder. initView reads both extras and starts an ImageFetcherTask
 * with this activity as its action. doInBackground returns a new ImageDataCenter, and postAction
 * hands its folders to PhotoFolderAdapter. The adapter fills listView, which initView assigns
 * before starting the task. A folder tap opens PickPhotoActivity for a result, and
 * onActivityResult either passes that result back to this activity's own caller or ends the flow.
 */
package com.fenbevia.jsq.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.ImageFolder;

import java.util.ArrayList;

@InitTitle(getTitle = R.string.choose_photo_folder)
public class PhotoFolderActivity extends BaseToolbarActivity implements AsyncTaskAction<ImageDataCenter>, AdapterView.OnItemClickListener {

    public static final String TAG = PhotoFolderActivity.class.getSimpleName();
    public static final String TAG2 = "max_image_count_tag";
    /**
     * Result code a child activity can return to close this screen as cancelled as well.
     */
    public static final int backCode = 100;

    private ListView listView;
    /**
     * Paths already selected by the caller; forwarded unchanged to the picker of each tapped
     * folder.
     */
    private ArrayList<String> pathsCache;
    protected int maxImageCount = 0;

    @Override
    public void preAction() {

    }

    public static Intent getFolderIntent(Context context, ArrayList<String> selectedList) {
        // Uses the default cap of 4 images, the same default initView falls back to.
        return getFolderIntent(context, selectedList, 4);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setContentView(R.layout.photo_folder_picker_layout);
        listView = findViewById(R.id.image_folder_list_view);
        listView.setOnItemClickListener(this);
        pathsCache = getIntent().getStringArrayListExtra(TAG);
        // Defaults to 4 when the extra is absent, so both getFolderIntent overloads yield the same
        // cap.
        maxImageCount = getIntent().getIntExtra(TAG2, 4);
        new ImageFetcherTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the picker's intent unchanged so the caller gets its image_fetch_tag list; any
        // other code, such as plain RESULT_CANCELED, keeps this screen open to pick another
        // folder.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        } else if (resultCode == backCode) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageFolder folder = (ImageFolder) parent.getAdapter().getItem(position);
        // Request code 101 is never checked on return; onActivityResult acts on the result code
        // alone.
        startActivityForResult(PickPhotoActivity.getPhotoIntent(this, folder.getImageList(), pathsCache, maxImageCount), 101);
    }

    public static Intent getFolderIntent(Context context, ArrayList<String> selectedList, int imageCount) {
        // TAG and TAG2 are the keys initView reads back.
        return new Intent(context, PhotoFolderActivity.class)
                .putStringArrayListExtra(TAG, selectedList)
                .putExtra(TAG2, imageCount);
    }

    @Override
    public ImageDataCenter doInBackground() {
        return new ImageDataCenter();
    }

    @Override
    public void postAction(ImageDataCenter result) {
        // the adapter attaches itself to the list view
        new PhotoFolderAdapter(this, listView, result.getAllFolder());
    }
}
