/*
 * Shows a white grid of 100 face entries in seven columns and passes taps to a listener found when
 * the fragment attaches. onAttach runs before the view is built, so the listener is already set
 * when getView hands it to the adapter.
 */
package com.fenbevia.jsq.concrete.base.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.app.AppManager;
import com.fenbevia.jsq.concrete.base.adapter.FaceAdapter;
import com.fenbevia.jsq.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FaceFragment extends BaseFragment {
  public static final String TAG = "face";
  private FaceAdapter.OnFaceItemClickListener listener;

  @Override
  public View getView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    GridView gridView = new GridView(getActivity());
    gridView.setVerticalScrollBarEnabled(false);

    int padding = getContext().getResources().getDimensionPixelSize(R.dimen._10dp);

    gridView.setPadding(padding, padding, padding, padding);
    gridView.setBackgroundColor(Color.WHITE);
    gridView.setNumColumns(7);
    gridView.setHorizontalSpacing(AppManager.getInstance().getPadding(20));
    gridView.setVerticalSpacing(AppManager.getInstance().getPadding(15));
    List<String> list = new ArrayList<>(100);

    // Names are zero-padded to three digits, from smile_000 to smile_099. With 7 columns that
    // makes 14 full rows plus one row of 2.
    for (int i = 0; i < 100; ++i) {
      list.add(String.format(Locale.CHINA, "smile_%03d", i));
    }
    gridView.setAdapter(new FaceAdapter(getActivity(), list, listener));
    return gridView;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host activity takes precedence over the parent fragment. If neither implements the
    // interface, the adapter receives null.
    if (context instanceof FaceAdapter.OnFaceItemClickListener) {
      listener = (FaceAdapter.OnFaceItemClickListener) context;
    } else if (getParentFragment() instanceof FaceAdapter.OnFaceItemClickListener) {
      listener = (FaceAdapter.OnFaceItemClickListener) getParentFragment();
    }
  }
}
