/*
 * A photo and video picker. Loading runs in a fixed chain: initView starts VideoFetcherTask, its
 * videoPostAction gathers video folders and then starts ImageFetcherTask, and that task's
 * postAction gathers images and builds the grid adapter. albumList holds the "all" entry at index
 * 0 followed by folder names for PhotoUnitFragment, whose choice comes back through onSelectUnit
 * to filter the grid. Picks gather as paths in buffList and as one video in videoBuff, and Next
 * hands them to AddExpActivity.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.bean.ImageFolder;
import com.fenbevia.jsq.bean.Video;
import com.fenbevia.jsq.bean.VideoFolder;
import com.fenbevia.jsq.concrete.base.adapter.GridPhotoListAdapter;
import com.fenbevia.jsq.image.AsyncTaskAction;
import com.fenbevia.jsq.image.ImageDataCenter;
import com.fenbevia.jsq.image.ImageFetcherTask;
import com.fenbevia.jsq.video.OnImageVideoSelectListener;
import com.fenbevia.jsq.video.VideoAsyncTaskAction;
import com.fenbevia.jsq.video.VideoDataCenter;
import com.fenbevia.jsq.video.VideoFetcherTask;

import java.util.ArrayList;
import java.util.List;

public class GridPhotoActivity extends LoadingActivity implements OnImageVideoSelectListener,
        AsyncTaskAction<ImageDataCenter>, VideoAsyncTaskAction<VideoDataCenter>
        , View.OnClickListener, PhotoUnitFragment.OnSelectUnitListener {
    private GridView gridView;
    private GridPhotoListAdapter adapter;
    private List<ImageFolder> folderList;
    private TextView tvTitle;
    /**
     * TAG4 is the extra key for the image limit, and TAG doubles as the log tag. TAG2's text
     * matches the key read for the preselection list.
     */
    public static final String TAG = "folder_element_list", TAG2 = "selected_list_tag", TAG3 = "view_detail_callback_tag", TAG4 = "max_image_count_tag";
    /**
     * Read from TAG4 with a default of 4 when absent, and exposed through getImgCount.
     * FindTopicActivity.pickPhoto passes 9.
     */
    protected int maxImageCount = 0;
    private ArrayList<Image> list = new ArrayList<>();

    private ArrayList<Image> allList = new ArrayList<>();
    private ArrayList<Video> allVideoList = new ArrayList<>();
    /**
     * Never null: an empty Video means no video is chosen, and callers test its data for
     * emptiness.
     */
    private Video videoBuff = new Video();
    private ArrayList<Video> videoList = new ArrayList<>();

    /**
     * Selected paths. getBuffList returns this same list, so changes through it affect the
     * selection directly.
     */
    private ArrayList<String> buffList = new ArrayList<>();
    private ArrayList<String> albumList = new ArrayList<>();
    private ArrayList<String> fromList;
    private List<VideoFolder> folderList2 = new ArrayList<>();

    public static Intent getPhotoIntent(Context context, int maxImageCount) {
        return new Intent(context, GridPhotoActivity.class)
                .putExtra(TAG4, maxImageCount);
    }

    public List<String> getBuffList() {
        return buffList;
    }

    public int getImgCount() {
        return maxImageCount;
    }

    public Video getVideoBuff() {
        return videoBuff;
    }

    /**
     * True when the caller passed a non-empty preselection list. It makes Next return a result
     * instead of starting a new screen, and postAction restores that preselection.
     */
    private boolean isForResult = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.photo_album2);
        gridView = (GridView) findViewById(R.id.photo_album_grid_view);
        folderList = new ArrayList<>();
        maxImageCount = getIntent().getIntExtra(TAG4, 4);
        fromList = getIntent().getStringArrayListExtra("selected_list_tag");
        Video video = (Video) this.getIntent().getSerializableExtra("video");
        // A video extra replaces the empty default only when its data string is non-empty.
        if (video != null && !video.getData().equals("")) {
            videoBuff = video;
            Log.d(TAG, "initView: " + videoBuff.getData());
        }
        isForResult = fromList != null && !fromList.isEmpty();
        tvTitle = (TextView) findViewById(R.id.common_change);
        tvTitle.setOnClickListener(this);
        findViewById(R.id.triangle_right).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // After clearing, albumList holds only the "all" label at index 0, and onSelectUnit treats
        // that index as the unfiltered view.
        folderList.clear();
        albumList.clear();
        allList.clear();
        allVideoList.clear();
        albumList.add("全部");
        list.clear();
        // Only the video fetch starts here; videoPostAction starts the image fetch once videos are
        // in.
        VideoFetcherTask task = new VideoFetcherTask(this);
        task.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_change:
            case R.id.triangle_right:
                PhotoUnitFragment fragment = PhotoUnitFragment.newUnitInstance(albumList, 0);
                fragment.show(getSupportFragmentManager(), null);
                break;
            case R.id.tv_next:
                // At least one entry must be in buffList, or the method returns with a toast and
                // stays open.
                if (buffList.size() < 1) {
                    showShortToast("请至少选择一张图片");
                    return;
                }
                Intent intent = new Intent(this, AddExpActivity.class);
                // A chosen video wins: the image list is attached only when videoBuff has no data.
                if (!TextUtils.isEmpty(videoBuff.getData())) {
                    intent.putExtra("video", videoBuff);
                } else {
                    intent.putStringArrayListExtra("image_list", buffList);
                }
                // A new AddExpActivity starts only when there is no "content" extra and no
                // preselection. For example, arriving with a non-empty selected list sends the
                // intent back through setResult instead.
                if (TextUtils.isEmpty(getIntent().getStringExtra("content")) && !isForResult) {
                    startActivity(intent);
                } else {
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buffList.clear();
    }

    @Override
    public void onSelectAction(String path, Video video) {
        if (video != null) {
            if (video.getData().equals(videoBuff.getData())) {
                videoBuff = new Video();
            } else {
                videoBuff = video;
            }
        } else {
            buffList.remove(videoBuff.getData());
            videoBuff = new Video();
        }
        if (buffList.contains(path)) {
            buffList.remove(path);
        } else {
            buffList.add(path);
        }
    }

    @Override
    public void onSelectUnit(int position) {
        // Switching albums drops every selected path, though videoBuff is left unchanged.
        buffList.clear();
        if (position == 0) {
            list.clear();
            videoList.clear();
            list.addAll(allList);
            videoList.addAll(allVideoList);
            adapter = new GridPhotoListAdapter(this, gridView, list, videoList, this);
            tvTitle.setText("全部");
        } else {
            list.clear();
            videoList.clear();
            for (ImageFolder imageFolder : folderList) {
                // Matching uses contains, so choosing "Camera" also pulls in a folder named
                // "Camera2". An image folder and a video folder with the same name both feed the
                // grid.
                if (imageFolder.getName().contains(albumList.get(position))) {
                    list.addAll(imageFolder.getImageList());
                }
            }
            for (VideoFolder videoFolder : folderList2) {
                if (videoFolder.getName().contains(albumList.get(position))) {
                    videoList.addAll(videoFolder.getVideoList());
                }
            }
            adapter = new GridPhotoListAdapter(this, gridView, list, videoList, this);
            tvTitle.setText(albumList.get(position));
        }
    }

    @Override
    public void preAction() {
    }

    @Override
    public ImageDataCenter doInBackground() {
        return new ImageDataCenter();
    }

    @Override
    public void postAction(ImageDataCenter imageDataCenter) {
        // Names are added without duplicates after the video folder names, so a name shared by
        // both kinds appears once.
        folderList.addAll(imageDataCenter.getAllFolder());
        for (int i = 0; i < folderList.size(); i++) {
            if (!albumList.contains(folderList.get(i).getName())) {
                albumList.add(folderList.get(i).getName());
            }
        }
        allList.addAll(imageDataCenter.getAllImages());
        // videoList was already filled by videoPostAction, which ran first, so the new adapter
        // gets both kinds at once.
        list.addAll(allList);
        adapter = new GridPhotoListAdapter(this, gridView, list, videoList, this);
        // The caller's preselection replaces buffList after the adapter exists, and
        // notifyDataSetChanged redraws the grid to show it.
        if (isForResult) {
            buffList.clear();
            buffList.addAll(fromList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void videoPreAction() {

    }

    @Override
    public VideoDataCenter videoDoInBackground() {
        return new VideoDataCenter();
    }

    @Override
    public void videoPostAction(VideoDataCenter videoDataCenter) {
        folderList2.addAll(videoDataCenter.getAllFolder());
        for (int i = 0; i < folderList2.size(); i++) {
            if (!albumList.contains(folderList2.get(i).getName())) {
                albumList.add(folderList2.get(i).getName());
            }
        }
        allVideoList.addAll(videoDataCenter.getAllVideos());
        videoList.addAll(allVideoList);
        // Starting the image fetch here means postAction always runs after the video lists are
        // filled.
        ImageFetcherTask task = new ImageFetcherTask(this);
        task.execute();
    }
}
