/*
 * Loads every video row from the external media store, sorts the list, then groups it into folders
 * by bucket id. The constructor and refresh both run the video query before the folder pass,
 * because folders are built only from the already filled video list. Both lists are created once
 * and filled in place, so callers holding them see refresh clear and refill them.
 */
package com.fenbevia.jsq.video;

import android.database.Cursor;
import android.provider.MediaStore;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.Video;
import com.fenbevia.jsq.bean.VideoFolder;
import com.fenbevia.jsq.util.comparator.VideoComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class VideoDataCenter {
    /**
     * Column names from MediaStore; getAVideoFromCursor resolves each one to an index in the row
     * being read.
     */
    private final String idCol = MediaStore.Video.Media._ID;
    private final String pathCol = MediaStore.Video.Media.DATA;
    private final String modifiedDateCol = MediaStore.Video.Media.DATE_MODIFIED;
    private final String addedDateCol = MediaStore.Video.Media.DATE_ADDED;
    private final String fullNameCol = MediaStore.Video.Media.DISPLAY_NAME;
    private final String typeCol = MediaStore.Video.Media.MIME_TYPE;
    private final String sizeCol = MediaStore.Video.Media.SIZE;
    private final String shortNameCol = MediaStore.Video.Media.TITLE;
    private final String durationCol = MediaStore.Video.Media.DURATION;

    private final String folderNameCol = MediaStore.Video.Media.BUCKET_DISPLAY_NAME;
    private final String folderIDCol =  MediaStore.Video.Media.BUCKET_ID;
    private List<Video> allVideos=new ArrayList<>();
    private List<VideoFolder> folders =new ArrayList<>();
    private VideoComparator comparator=new VideoComparator();

    public VideoDataCenter(){
        initAllVideo();
        initAllFolder();
    }

    /**
     * Builds one Video from the cursor's current row, looking up the column indices again for
     * every row. Ids, dates and bucket fields are read as strings; size and duration are read as
     * longs.
     */
    private Video getAVideoFromCursor(Cursor cursor){
        int idIndex=cursor.getColumnIndex(idCol);
        int pathIndex=cursor.getColumnIndex(pathCol);
        int shortNameIndex=cursor.getColumnIndex(shortNameCol);
        int fullNameIndex=cursor.getColumnIndex(fullNameCol);
        int typeIndex=cursor.getColumnIndex(typeCol);
        int modifiedDateIndex=cursor.getColumnIndex(modifiedDateCol);
        int bucketIdIndex=cursor.getColumnIndex(folderIDCol);
        int bucketNameIndex=cursor.getColumnIndex(folderNameCol);
        int addDateIndex=cursor.getColumnIndex(addedDateCol);
        int sizeIndex=cursor.getColumnIndex(sizeCol);
        int durationIndex=cursor.getColumnIndex(durationCol);

        return new Video(cursor.getString(idIndex),cursor.getString(pathIndex)
                ,cursor.getLong(sizeIndex),cursor.getString(fullNameIndex)
                ,cursor.getString(typeIndex),cursor.getString(shortNameIndex)
                ,cursor.getString(addDateIndex),cursor.getString(modifiedDateIndex)
                ,cursor.getString(bucketIdIndex),cursor.getString(bucketNameIndex),cursor.getLong(durationIndex));
    }

    /**
     * Returns the live list, not a copy, so refresh clears and refills it.
     */
    public List<VideoFolder> getAllFolder() {
        return folders;
    }

    public List<Video> getAllVideos() {
        return allVideos;
    }

    /**
     * 初始化所有文件夹列表
     */
    public void initAllFolder(){
        // Keyed by bucket id, so videos sharing a bucket go into one folder. The folders come out
        // in HashMap order, while the videos in each folder keep the sorted order of allVideos.
        HashMap<String, VideoFolder> folderMap=new HashMap<>();

        for (Video aVideo : allVideos) {
            VideoFolder videoFolder=folderMap.get(aVideo.getBucketId());
            if (videoFolder==null){
                //新加入的文件夹,封面传null,并加入当前视频
                videoFolder=new VideoFolder(null,aVideo.getBucketDisplayName());
                folderMap.put(aVideo.getBucketId(),videoFolder);
                videoFolder.getVideoList().add(aVideo);

            }else{
                videoFolder.getVideoList().add(aVideo);
            }
        }
        // Appends rather than replaces, which is why refresh clears folders first.
        folders.addAll(folderMap.values());
    }

    /**
     * 查询外部存储中的全部视频并排序
     */
    public void initAllVideo(){
        // TODO: 需考虑分割,若视频数量过多,加载过慢
        Cursor cursor=MediaStore.Video.query(AppManager.getInstance().getContentResolver(),MediaStore.Video.Media.EXTERNAL_CONTENT_URI,null);
        // The query uses a null projection, so all columns come back. A null cursor leaves the
        // list empty, and the sort below then has nothing to order.
        if (cursor!=null){
            while (cursor.moveToNext()){
                allVideos.add(getAVideoFromCursor(cursor));
            }
            cursor.close();
        }
        Collections.sort(allVideos, comparator);

    }

    public void refresh(){
        // Both lists are cleared before reloading because the init methods append, and videos must
        // load before folders.
        folders.clear();
        allVideos.clear();
        initAllVideo();
        initAllFolder();
    }
}
