/*
 * Lets the user choose images from one folder up to a cap. The chosen paths go in buffList, which
 * also holds any paths from other folders passed in by the caller. initView reads the folder's
 * images, the cap and the prior selection, then builds a PhotoListAdapter that reports select taps
 * to onSelectAction. The preview button and grid taps open ImageViewer, and its returned flags are
 * merged into buffList. Either the confirm button or the viewer's complete code ends the screen
 * with buffList under image_fetch_tag and RESULT_OK.
 */
package com.fenbevia.jsq.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseToolbarActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.BigImgEntity;
import com.fenbevia.jsq.bean.Image;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@InitTitle(getTitle = R.string.choose_photo_folder, getRightText = R.string.common_cancel_choose)
public class PickPhotoActivity extends BaseToolbarActivity implements View.OnClickListener, OnSelectListener {

    public static final String TAG = "folder_element_list";
    public static final String TAG2 = "selected_list_tag";
    public static final String TAG3 = "view_detail_callback_tag";
    public static final String TAG4 = "max_image_count_tag";

    /**
     * Result codes from ImageViewer: 101 merges its flags and stays here, 102 merges them and
     * finishes.
     */
    public static final int CALLBACK_RESULT_CODE = 101;
    public static final int COMPLETE_RESULT_CODE = 102;
    /**
     * Request code used for viewer launches from this activity and from PhotoListAdapter.
     */
    public static final int DETAIL_REQUEST_CODE = 100;

    private TextView confirm;
    private PhotoListAdapter adapter;
    protected int maxImageCount = 0;
    private TextView preview;

    /**
     * Every selected path, across folders, in the order it was added; this list is what the screen
     * returns.
     */
    private ArrayList<String> buffList = new ArrayList<>();
    private ArrayList<Image> list = new ArrayList<>();

    public static Intent getPhotoIntent(Context context, ArrayList<Image> list, ArrayList<String> selectedList) {
        return getPhotoIntent(context, list, selectedList, 4);
    }

    /**
     * Turns preview on only when at least one image of this folder is buffered. If the buffer
     * holds only other folders' paths, preview stays off.
     */
    private void isShowCacel() {
        boolean enable = false;
        for (Image image : list) {
            if (buffList.contains(image.getData())) {
                enable = true;
                break;
            }
        }
        preview.setEnabled(enable);
    }

    // deselects every image of this folder
    @Override
    protected void onRightTextClick(View view) {
        buffList.removeAll(adapter.getDataList());
        // Removes each of this folder's paths from the buffer one at a time; paths from other
        // folders are kept.
        for (BigImgEntity entity : adapter.getDataList()) {
            buffList.remove(entity.getData());
        }
        adapter.notifyDataSetChanged();
        // The count label always shows the buffer size, including selections made in other
        // folders.
        String text = String.format(Locale.CHINA, "添加(%d)", buffList.size());
        confirm.setText(text);
        // No image of this folder remains selected, so there is nothing to preview.
        preview.setEnabled(false);
    }

    /**
     * Returns the live list, which the adapter reads on every bind and every select tap.
     */
    public List<String> getBuffList() {
        return buffList;
    }

    public int getImgCount() {
        return maxImageCount;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        this.setContentView(R.layout.photo_album);
        confirm = findViewById(R.id.image_right_text_view_id);
        preview = findViewById(R.id.image_left_text_view_id);
        confirm.setOnClickListener(this);
        preview.setOnClickListener(this);
        GridView view = findViewById(R.id.photo_album_grid_view);
        list = getIntent().getParcelableArrayListExtra(TAG);
        // Falls back to a cap of 4, the same default getPhotoIntent uses.
        maxImageCount = getIntent().getIntExtra(TAG4, 4);
        adapter = new PhotoListAdapter(this, view, list, this);
        // The caller's prior selection is added so that the count and the grid marks include it.
        // With 2 prior paths the label starts at (2).
        buffList.addAll(getIntent().getStringArrayListExtra(TAG2));
        confirm.setText(String.format(Locale.CHINA, "添加(%d)", buffList.size()));
        isShowCacel();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only viewer results are handled here; any other request or result code is ignored.
        if (requestCode == DETAIL_REQUEST_CODE && (resultCode == CALLBACK_RESULT_CODE || resultCode == COMPLETE_RESULT_CODE)) {
            ArrayList<BigImgEntity> list = data.getParcelableArrayListExtra(TAG3);
            if (list != null) {
                for (BigImgEntity entity : list) {
                    String path = entity.getData();
                    // Each returned entity sets its own path's state: an unselected entity removes
                    // the path, and a selected one adds it if absent. Paths the viewer did not
                    // return stay as they are.
                    if (!entity.isSelected()) {
                        buffList.remove(path);
                    } else {
                        if (!buffList.contains(path)) {
                            buffList.add(path);
                        }
                    }
                }
                if (resultCode == COMPLETE_RESULT_CODE) {
                    // PhotoFolderActivity relays this intent to its own caller unchanged.
                    Intent intent = new Intent().putStringArrayListExtra("image_fetch_tag", buffList);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // CALLBACK_RESULT_CODE keeps the screen open, so the label and the grid marks
                    // are refreshed from the merged buffer.
                    confirm.setText(String.format(Locale.CHINA, "添加(%d)", buffList.size()));
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.image_left_text_view_id) {
            // Opens the viewer at index 0 of the buffered images of this folder, listed in grid
            // order.
            startActivityForResult(ImageViewer.getImageIntent(this, 0, adapter.getSelList(), maxImageCount), DETAIL_REQUEST_CODE);
        } else if (id == R.id.image_right_text_view_id) {
            Intent intent = new Intent().putStringArrayListExtra("image_fetch_tag", buffList);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buffList.clear();
    }

    public static Intent getPhotoIntent(Context context, ArrayList<Image> list, ArrayList<String> selectedList, int imageCount) {
        return new Intent(context, PickPhotoActivity.class)
                .putParcelableArrayListExtra(TAG, list)
                .putStringArrayListExtra(TAG2, selectedList)
                .putExtra(TAG4, imageCount);
    }

    @Override
    public void onSelectAction(String data) {
        // Toggles one path: with a buffer of [a, b], tapping b leaves [a] and tapping c gives [a,
        // b, c]. The cap is checked by the adapter before this is called.
        if (buffList.contains(data)) {
            buffList.remove(data);
        } else {
            buffList.add(data);
        }
        confirm.setText(String.format(Locale.CHINA, "添加(%d)", buffList.size()));
        isShowCacel();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title comes from the first image's bucket name; an empty or missing list keeps the
        // default title.
        if (list != null && list.size() > 0) {
            setTitleText(list.get(0).getBucketDisplayName());
        }
    }
}
