/*
 * A search screen with one tab of products that can be added to the product window. Each edit of
 * the search field sends the trimmed text as a local broadcast under "refresh_search_add_product"
 * for the tab's fragment. The activity itself keeps no search state. Both back paths set
 * RESULT_OK, so MyProductWindowActivity, which opens this screen under TAG_OPERATION, reloads its
 * list.
 */
package com.fenbevia.jsq.concrete.main.vip.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.BaseTabActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.bean.FragmentPage;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.ArrayList;
import java.util.List;

@InitTitle(getTitle = R.string.product_recom_12)
public class SearchAddProductActivity extends BaseTabActivity implements TextWatcher,OnParseObserver2<Object> {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires on every change, so clearing the field broadcasts an empty string.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("refresh_search_add_product").putExtra("data",s.toString().trim()));
    }

    @Override
    protected void onBackClick(View v) {
        // Set unconditionally, so the caller reloads even when nothing was added; onBackPressed
        // matches this.
        setResult(RESULT_OK);
        super.onBackClick(v);
    }

    @Override
    public List<FragmentPage> getFragmentPages() {
        List<FragmentPage> fragmentPages = new ArrayList<>(1);
        // The only page is a SearchAddProductFragment, labelled with the mall name.
        fragmentPages.add(new FragmentPage(SearchAddProductFragment.newFragment(1),"计食器商城"));
        return fragmentPages;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.search_add_product_activity_layout);
        ((EditText)findViewById(R.id.common_edit_text_view)).addTextChangedListener(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onParseSuccess(Object o, int reqId, MultiLoader<?> multiLoader) {
        // Only this request id shows feedback; all other responses are ignored here.
        if(reqId == 47){
            Toast.makeText(this,"已添加到橱窗",Toast.LENGTH_SHORT).show();
        }
    }
}
