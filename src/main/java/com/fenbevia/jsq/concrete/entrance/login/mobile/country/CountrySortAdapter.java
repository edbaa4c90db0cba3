/*
 * BaseAdapter with a SectionIndexer over CountrySortModel rows, where a section is the first char
 * of sortLetters. getView shows the letter header only on the first row of its section, found by
 * mapping a position to its section and back. Rows need to arrive grouped by letter for each
 * header to appear once per group.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile.country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.fenbevia.jsq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家列表，每组的第一项显示索引字母
 */
public class CountrySortAdapter extends BaseAdapter implements SectionIndexer {

    private final Context context;
    private List<CountrySortModel> list;

    public CountrySortAdapter(Context context, List<CountrySortModel> list) {
        this.context = context;
        // A null list becomes empty so getCount works before any update.
        this.list = list == null ? new ArrayList<CountrySortModel>() : list;
    }

    public void updateListView(List<CountrySortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CountrySortModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.country_sort_item_layout, parent, false);
            holder = new ViewHolder();
            holder.letter = convertView.findViewById(R.id.country_catalog);
            holder.name = convertView.findViewById(R.id.country_name);
            holder.number = convertView.findViewById(R.id.country_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CountrySortModel model = list.get(position);
        // E.g. sortLetters A, A, B: rows 0 and 2 map back to themselves and show A and B; row 1
        // maps to row 0 and hides its letter.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.letter.setVisibility(View.VISIBLE);
            holder.letter.setText(model.sortLetters);
        } else {
            holder.letter.setVisibility(View.GONE);
        }
        holder.name.setText(model.countryName);
        holder.number.setText(model.countryNumber);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * 第一个索引字母为 section 的位置，没有时返回 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortLetters = list.get(i).sortLetters;
            // The upper-cased first letter is compared with the section's char code.
            if (sortLetters != null && sortLetters.length() > 0 && sortLetters.toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String sortLetters = list.get(position).sortLetters;
        // Returns the first char as its code, e.g. "B" gives 66; null or empty gives -1.
        return sortLetters == null || sortLetters.length() == 0 ? -1 : sortLetters.charAt(0);
    }

    /**
     * Caches the three TextViews on the recycled row through setTag, so findViewById runs only
     * when a row is inflated.
     */
    private static class ViewHolder {
        TextView letter;
        TextView name;
        TextView number;
    }
}
