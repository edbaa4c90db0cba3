/*
 * Shows a grid of local image paths the user has picked, up to a maximum count, and hands adding
 * and viewing to other screens. Its settings arrive as an ImgFragmentTarget in the arguments and
 * are read in onAttach, before getView builds the grid and its adapter. The adapter's data list
 * may hold the marker "add_icon" as an extra tile. Tapping that tile asks the OnAddPicListener
 * host for more pictures, and tapping a real image opens ImageViewerActivity, whose result
 * replaces the list. Long-pressing an image offers a delete menu, and callers read the paths
 * through getCount and getDataList, which leave the marker out.
 */
package com.fenbevia.jsq.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.ImageViewerActivity;
import com.fenbevia.jsq.adapter.ImgAddAdapter;
import com.fenbevia.jsq.adapter.recycle.BaseRecycleAdapter;
import com.fenbevia.jsq.bean.ImgFragmentTarget;
import com.fenbevia.jsq.bean.Menu;
import com.fenbevia.jsq.request.LocalStringReq;

import java.util.ArrayList;
import java.util.List;

public class ImgAddFragment extends BaseFragment implements ImgAddAdapter.IsFullListener, ImgAddAdapter.OnLongClickImgListener, BaseRecycleAdapter.OnRecycleItemClickListener<String> {
    /**
     * Holds the column count and maximum image count for this grid; it is set in onAttach, so it
     * is ready when getView and isFull run.
     */
    private ImgFragmentTarget target;
    private ImgAddAdapter adapter;
    /**
     * Set in onAttach by checking the activity, then the parent fragment, then the target
     * fragment; it stays null if none of them implements the interface, and then tapping the add
     * tile does nothing.
     */
    private OnAddPicListener onAddPicListener;

    public static Bundle getArgs(ImgFragmentTarget target) {
        Bundle bundle = new Bundle(1);
        bundle.putParcelable("bundle", target);
        return bundle;
    }

    public static ImgAddFragment newInstance(ImgFragmentTarget target) {
        ImgAddFragment fragment = new ImgAddFragment();
        fragment.setArguments(getArgs(target));
        return fragment;
    }

    /**
     * Needs getView to have created the adapter first; a null or empty path is ignored.
     */
    public void addImage(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        adapter.add(imagePath);
    }

    /**
     * Counts real images only; e.g. three paths plus "add_icon" gives 3.
     */
    public int getCount() {
        return adapter.getDataList().size() - (adapter.getDataList().contains("add_icon") ? 1 : 0);
    }

    /**
     * Returns a copy, so changing it does not touch the adapter; remove drops only the first
     * "add_icon".
     */
    public List<String> getDataList() {
        List<String> imgList = new ArrayList<>(adapter.getDataList().size());
        imgList.addAll(adapter.getDataList());
        imgList.remove("add_icon");
        return imgList;
    }

    public ImgFragmentTarget getTarget() {
        return target;
    }

    @Override
    public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.grid_image_layout, null);
        RecyclerView recycleView = view.findViewById(R.id.recycle_view);
        // The grid gets target.getColumns() columns and is laid out vertically.
        GridLayoutManager gridManager = new GridLayoutManager(getContext(), target.getColumns(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(gridManager);
        // The adapter starts from an empty list; images arrive later through addImage, replace or
        // the viewer result.
        adapter = createAdapter(new LocalStringReq(new ArrayList<String>(0)));
        adapter.setIsFullListener(this);
        adapter.setOnLongClickImgListener(this);
        adapter.setOnRecycleItemClickListener(this);
        recycleView.setAdapter(adapter);
        adapter.refresh();
        return view;
    }

    @Override
    public boolean isFull(int count) {
        // A count equal to or above the maximum is full; e.g. with a maximum of 4, a count of 4
        // returns true.
        return count >= target.getMaxCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        // 199 is the request code used below when opening ImageViewerActivity; the viewer's list
        // under "view_image_tag" replaces the grid's list.
        if (requestCode == 199) {
            adapter.replace(data.getStringArrayListExtra("view_image_tag"));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAddPicListener) {
            onAddPicListener = (OnAddPicListener) context;
        } else if (getParentFragment() instanceof OnAddPicListener) {
            onAddPicListener = (OnAddPicListener) getParentFragment();
        } else if (getTargetFragment() instanceof OnAddPicListener) {
            onAddPicListener = (OnAddPicListener) getTargetFragment();
        }

        // When no target was passed, a default target is built whose second field is a string made
        // from System.nanoTime().
        target = getArguments() != null && getArguments().getParcelable("bundle") != null ?
                (ImgFragmentTarget) getArguments().getParcelable("bundle") : new ImgFragmentTarget(0, String.valueOf(System.nanoTime()), 4);
    }

    @Override
    public void onLongClickImg(String imagePath, List<String> imgList) {
        // The single menu entry has index 0, which the callback below treats as delete.
        ArrayList<Menu> menuList = new ArrayList<>(1);
        Menu menu = new Menu(0, getApp().getString(R.string.common_delete), R.color.red);
        menuList.add(menu);

        CallBackMenuFragment<String> callBackMenuFragment = CallBackMenuFragment.newInstance(imagePath, menuList);
        callBackMenuFragment.setOnCallbackMenuSelectListener(new CallBackMenuFragment.OnCallbackMenuSelectListener<String>() {
            @Override
            public void onMenuSelect(int menuIndex, String bean) {
                if (menuIndex == 0) {
                    adapter.remove(bean);
                }
            }
        });
        callBackMenuFragment.show(getChildFragmentManager(), null);
    }

    /**
     * A null list leaves the images as they are.
     */
    public void replace(List<String> imageList) {
        if (imageList != null) {
            adapter.replace(imageList);
        }
    }

    /**
     * Subclasses can override this to supply their own ImgAddAdapter; it is called each time
     * getView runs.
     */
    protected ImgAddAdapter createAdapter(LocalStringReq imgReq) {
        return new ImgAddAdapter(imgReq);
    }

    @Override
    public void onRecycleItemClick(String imagePath) {
        // Ignores taps that come before getView has set up the adapter, and taps with no path.
        if (adapter == null) {
            return;
        }
        if (imagePath == null) {
            return;
        }
        if (TextUtils.equals(imagePath, "add_icon")) {
            List<String> imgList = new ArrayList<>(adapter.getDataList().size());
            imgList.addAll(adapter.getDataList());
            imgList.remove("add_icon");

            if (onAddPicListener != null) {
                onAddPicListener.onAdd(imgList, target);
            }
        } else {
            ArrayList<String> imageUrlList = new ArrayList<>(adapter.getDataList().size());
            for (String imgPath : adapter.getDataList()) {
                if (TextUtils.equals(imgPath, "add_icon")) {
                    continue;
                }
                imageUrlList.add("file://" + imgPath);
            }
            // The tapped path is looked up in the same prefixed form; if it is not found, the
            // viewer opens at the first image.
            int index = imageUrlList.indexOf("file://" + imagePath);
            if (index < 0) {
                index = 0;
            }

            Intent intent = ImageViewerActivity.getIntent(getActivity(), index, imageUrlList);
            startActivityForResult(intent, 199);
        }
    }

    /**
     * Implemented by the host that supplies new pictures; it receives the current paths without
     * the marker, together with this fragment's target.
     */
    public static interface OnAddPicListener {
        void onAdd(List<String> imgList, ImgFragmentTarget target);
    }
}
