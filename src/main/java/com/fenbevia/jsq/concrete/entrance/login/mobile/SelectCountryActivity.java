/*
 * Shows a country picker list and returns the chosen country's name and dialling code to the
 * caller. The list is built from a string array whose entries hold a name and a code separated by
 * '*'. It is sorted with CountryComparator, then ten fixed entries are placed at the top. A side
 * bar jumps to the first entry for a touched letter, and tapping a row finishes with RESULT_OK and
 * the extras countryName and countryNumber. The helpers and adapter are created before the
 * listeners and the list load that use them.
 */
package com.fenbevia.jsq.concrete.entrance.login.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.CharacterParserUtil;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.CountryComparator;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.CountrySortAdapter;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.CountrySortModel;
import com.fenbevia.jsq.concrete.entrance.login.mobile.country.GetCountryNameSort;
import com.fenbevia.jsq.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@InitTitle(getTitle = R.string.require_select_country)
public class SelectCountryActivity extends LoadingActivity {

    private ListView country_lv_countryList;
    private TextView dialog;
    private CountrySortAdapter adapter;
    private SideBar sideBar;

    private CountryComparator pinyinComparator;
    private GetCountryNameSort countryChangeUtil;
    private CharacterParserUtil characterParserUtil;

    /**
     * Single list given to the adapter and read by the item click handler by row position.
     */
    private List<CountrySortModel> mAllCountryList;

    private void getCountryList() {

        String[] mCountry_code = getResources().getStringArray(R.array.country_code_list_ch);

        // 填充所有国家列表
        for (int i = 0; i < mCountry_code.length; i++) {
            // Each entry is split on '*', so "name*+852" gives a name and "+852". An entry without
            // '*' leaves country[1] out of range and throws.
            String[] country = mCountry_code[i].split("\\*");
            String name = country[0];
            String code = country[1];
            String pinyin = characterParserUtil.getSelling(name);
            CountrySortModel sortModel = new CountrySortModel(name, code, pinyin);
            // The section letter is taken from the converted spelling, and the raw name is tried
            // when that gives null.
            String sortString = countryChangeUtil.getSortLetterBySortKey(pinyin);
            if (sortString == null) {
                sortString = countryChangeUtil.getSortLetterBySortKey(name);
            }
            sortModel.sortLetters = sortString;
            mAllCountryList.add(sortModel);
        }
        // Pinned entries are inserted after sorting so the comparator cannot move them; they keep
        // indices 0 to 9.
        Collections.sort(mAllCountryList, pinyinComparator);
        addTopList();

        adapter.updateListView(mAllCountryList);
    }

    private void setListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first row for the touched letter's first character. A position of
                // -1 means no row has it, so the list stays where it is.
                int position = adapter.getPositionForSection(s
                        .charAt(0));
                if (position != -1) {
                    country_lv_countryList.setSelection(position);
                }
            }
        });
        country_lv_countryList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Positions map straight onto mAllCountryList, including the ten pinned
                        // rows at the top.
                        String countryName = mAllCountryList.get(position).countryName;
                        String countryNumber = mAllCountryList.get(position).countryNumber;
                        Intent intent = new Intent();
                        intent.setClass(SelectCountryActivity.this, PhoneEditActivity.class);
                        intent.putExtra("countryName", countryName);
                        intent.putExtra("countryNumber", countryNumber);
                        // PhoneEditActivity.onActivityResult reads these extras under request code
                        // 1.
                        SelectCountryActivity.this.setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
    }

    /**
     * Inserts ten entries at fixed indices 0 to 9, with "#" as their last two values. The United
     * States and Canada share "+1".
     */
    public void addTopList() {
        CountrySortModel china = new CountrySortModel("中国", "+86", "#", "#");
        CountrySortModel taiwan = new CountrySortModel("中国台湾", "+886", "#", "#");
        CountrySortModel hongKong = new CountrySortModel("中国香港", "+852", "#", "#");
        CountrySortModel macau = new CountrySortModel("中国澳门", "+853", "#", "#");
        CountrySortModel usa = new CountrySortModel("美国", "+1", "#", "#");
        CountrySortModel canada = new CountrySortModel("加拿大", "+1", "#", "#");
        CountrySortModel australia = new CountrySortModel("澳大利亚", "+61", "#", "#");
        CountrySortModel newZealand = new CountrySortModel("新西兰", "+64", "#", "#");
        CountrySortModel singapore = new CountrySortModel("新加坡", "+65", "#", "#");
        CountrySortModel uk = new CountrySortModel("英国", "+44", "#", "#");
        mAllCountryList.add(0, china);
        mAllCountryList.add(1, taiwan);
        mAllCountryList.add(2, hongKong);
        mAllCountryList.add(3, macau);
        mAllCountryList.add(4, usa);
        mAllCountryList.add(5, canada);
        mAllCountryList.add(6, australia);
        mAllCountryList.add(7, newZealand);
        mAllCountryList.add(8, singapore);
        mAllCountryList.add(9, uk);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.select_country_count_layout);
        // The private initView must run first, because it creates the helpers, list and adapter
        // that setListener and getCountryList use.
        initView();
        setListener();
        getCountryList();
    }

    private void initView() {
        country_lv_countryList = findViewById(R.id.country_lv_list);
        dialog = findViewById(R.id.country_dialog);
        sideBar = findViewById(R.id.country_sidebar);
        sideBar.setTextView(dialog);
        mAllCountryList = new ArrayList<>();
        pinyinComparator = new CountryComparator();
        countryChangeUtil = new GetCountryNameSort();
        characterParserUtil = new CharacterParserUtil();

        // 根据a-z进行排序
        Collections.sort(mAllCountryList, pinyinComparator);
        adapter = new CountrySortAdapter(this, mAllCountryList);
        country_lv_countryList.setAdapter(adapter);
    }
}
