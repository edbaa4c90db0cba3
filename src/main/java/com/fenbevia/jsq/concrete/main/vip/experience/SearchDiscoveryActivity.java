/*
 * Search screen with one text field above two tabs: experience results and user results, each a
 * fragment. Every non-empty edit stores the text in the static CommonUtil.search and then sends a
 * local broadcast to each fragment's TAG_UPDATE action; the fragments' receivers read that static
 * field, so it has to be written before the broadcasts go out. The keyboard is shown half a second
 * after each resume by ShowSoftInputTask, and the back icon hides it and closes the screen.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.concrete.base.bean.CommonUtil;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;
import com.fenbevia.jsq.task.ShowSoftInputTask;

import java.util.ArrayList;
import java.util.List;

public class SearchDiscoveryActivity extends BaseTabActivity implements View.OnClickListener, OnParseObserver2<Object>, TextWatcher {
    private EditText editText;
    private ShowSoftInputTask showSoftInputTask;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.search_discovery_layout);
        editText = (EditText) findViewById(R.id.common_edit_text_view);
        // The watcher is added before setText(""), so that call already reaches afterTextChanged,
        // where the empty text is ignored.
        editText.addTextChangedListener(this);
        editText.setText("");
        showSoftInputTask = new ShowSoftInputTask(editText);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }



    @Override
    public List<FragmentPage> getFragmentPages() {
        // The capacity of 1 is only a starting size, and the list grows to hold both pages.
        // Experiences are added first and users second.
        List<FragmentPage> fragmentPages = new ArrayList<>(1);
        fragmentPages.add(new FragmentPage(new SearchExpFragment(), "心得"));
        fragmentPages.add(new FragmentPage(new SearchPersonFragment(), "用户"));
        return fragmentPages;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Hides the keyboard first, then closes the screen.
                hideSoftInput(editText);
                finish();
                break;
        }
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field sends nothing, so both tabs keep the results of the last non-empty
        // query.
        if (s.length() > 0) {
            CommonUtil.search = s.toString();
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent(SearchExpFragment.TAG_UPDATE));
            LocalBroadcastManager.getInstance(getAppManager()).sendBroadcast(new Intent(SearchPersonFragment.TAG_UPDATE));
        }
    }

    @Override
    public void onParseSuccess(Object data, int id, MultiLoader<?> loader) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, with a 500 ms delay before the keyboard is shown.
        editText.postDelayed(showSoftInputTask, 500);
    }



}
