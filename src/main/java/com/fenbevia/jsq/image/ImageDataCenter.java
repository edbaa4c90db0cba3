/*
 * Builds an in-memory index of device images from MediaStore, both as a flat list and grouped into
 * folders. The constructor runs the content query synchronously, so it belongs in background work
 * such as ImageFetcherTask's doInBackground. initAllImage must run before initAllFolder because
 * folders are derived from allImages. refresh clears both lists and rebuilds them in that order.
 * The getters return the live internal lists.
 */
package com.fenbevia.jsq.image;

import android.database.Cursor;
import android.provider.MediaStore;

import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.bean.Image;
import com.fenbevia.jsq.bean.ImageFolder;
import com.fenbevia.jsq.util.comparator.ImageComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ImageDataCenter {

    private List<Image> allImages;

    private List<ImageFolder> folders;

    /**
     * MediaStore column names; the cursor reads each column by name through getColumnIndex.
     */
    private final String idCol = MediaStore.Images.Media._ID;

    private final String pathCol = MediaStore.Images.Media.DATA;

    private final String modifiedDateCol = MediaStore.Images.Media.DATE_MODIFIED;

    private final String addedDateCol = MediaStore.Images.Media.DATE_ADDED;

    private final String fullNameCol = MediaStore.Images.Media.DISPLAY_NAME;

    private final String typeCol = MediaStore.Images.Media.MIME_TYPE;

    private final String sizeCol = MediaStore.Images.Media.SIZE;

    private final String shortNameCol = MediaStore.Images.Media.TITLE;

    private final String folderNameCol = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

    private final String folderIDCol = MediaStore.Images.Media.BUCKET_ID;

    private ImageComparator comparator;

    public ImageDataCenter() {
        allImages = new ArrayList<>();
        folders = new ArrayList<>();
        comparator = new ImageComparator();
        // The order matters: initAllFolder groups whatever allImages holds at the time it runs.
        initAllImage();
        initAllFolder();
    }

    private Image getAImageFromCursor(Cursor cursor) {
        int idIndex = cursor.getColumnIndex(idCol);
        int pathIndex = cursor.getColumnIndex(pathCol);
        int shortNameIndex = cursor.getColumnIndex(shortNameCol);
        int fullNameIndex = cursor.getColumnIndex(fullNameCol);
        int imageTypeIndex = cursor.getColumnIndex(typeCol);
        int modifiedDateIndex = cursor.getColumnIndex(modifiedDateCol);
        int folderIDIndex = cursor.getColumnIndex(folderIDCol);
        int folderNameIndex = cursor.getColumnIndex(folderNameCol);
        int addDateIndex = cursor.getColumnIndex(addedDateCol);
        int sizeIndex = cursor.getColumnIndex(sizeCol);

        // The size column is read as a long; the id, dates and bucket fields are read as strings.
        return new Image(cursor.getString(idIndex), cursor.getString(pathIndex),
                cursor.getLong(sizeIndex), cursor.getString(fullNameIndex),
                cursor.getString(imageTypeIndex), cursor.getString(shortNameIndex),
                cursor.getString(addDateIndex), cursor.getString(modifiedDateIndex),
                cursor.getString(folderIDIndex), cursor.getString(folderNameIndex));
    }

    public List<ImageFolder> getAllFolder() {
        // Returns the internal list itself, which refresh empties and refills in place.
        return folders;
    }

    public List<Image> getAllImages() {
        return allImages;
    }

    public void initAllFolder() {
        HashMap<String, ImageFolder> tempMap = new HashMap<>();

        for (Image image : allImages) {
            // Grouping is by bucket id rather than display name, so two folders that share a name
            // stay separate.
            ImageFolder imageFolder = tempMap.get(image.getBucketId());
            if (imageFolder != null) {
                imageFolder.getImageList().add(image);
            } else {
                // The first image of a bucket is passed to the ImageFolder constructor; only later
                // images are appended through getImageList().
                ImageFolder imageFolder1 = new ImageFolder(image, image.getBucketDisplayName());
                tempMap.put(image.getBucketId(), imageFolder1);
            }
        }
        // HashMap iteration order is unspecified, so the order of folders is not stable between
        // builds.
        folders.addAll(tempMap.values());
    }

    public void initAllImage() {
        // A null projection returns all columns, and the query is sorted by modification date,
        // newest first.
        Cursor cursor = MediaStore.Images.Media.query(AppManager.getInstance().getContentResolver(),
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null,
                "date_modified desc");

        if (cursor != null) {
            while (cursor.moveToNext()) {
                allImages.add(getAImageFromCursor(cursor));
            }
            cursor.close();
        }
        // The comparator sort runs last, so its order replaces the query's date ordering.
        Collections.sort(allImages, comparator);
    }

    public void refresh() {
        // Both init methods append, so the lists must be cleared first or every entry would appear
        // twice.
        folders.clear();
        allImages.clear();
        initAllImage();
        initAllFolder();
    }
}
