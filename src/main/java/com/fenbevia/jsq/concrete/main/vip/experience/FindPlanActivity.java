/*
 * Shows a list of experience plans and filters it as the user types. Every request is stored in
 * latestRequest before it starts. onParseSuccess drops any result whose loader is not that stored
 * object, so an older search that finishes late cannot overwrite a newer one.
 */
package com.fenbevia.jsq.concrete.main.vip.experience;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.FindPlanAdapter;
import com.fenbevia.jsq.concrete.base.request.GetExpPlanListReq;
import com.fenbevia.jsq.request.MultiLoader;
import com.fenbevia.jsq.request.OnParseObserver2;

import java.util.List;

@InitTitle(getTitle = R.string.active_hint30)
public class FindPlanActivity extends LoadingActivity implements OnParseObserver2<Object>, TextWatcher {
    private FindPlanAdapter findPlanAdapter;
    /**
     * Holds the most recently started request, which onParseSuccess compares by identity against
     * the loader that delivered a result.
     */
    private Object latestRequest;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setContentView(R.layout.find_plan_activity_layout);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findPlanAdapter = new FindPlanAdapter();
        recyclerView.setAdapter(findPlanAdapter);
        EditText editText = (EditText) findViewById(R.id.common_edit_text_view);
        editText.addTextChangedListener(this);
        // The first request carries no search text.
        GetExpPlanListReq firstRequest = new GetExpPlanListReq(this);
        latestRequest = firstRequest;
        firstRequest.startRequest();
    }
    @Override
    public void onParseSuccess(Object result, int requestCode, MultiLoader<?> loader) {
        // Only results with GetExpPlanListReq.ID are handled; any other request code is ignored.
        if (requestCode==GetExpPlanListReq.ID){
            if (loader != latestRequest) {
                return;
            }
            // The whole list is replaced, not appended to, so each result shows exactly the plans
            // for its search text.
            List planList = (List) result;
            findPlanAdapter.replace(planList);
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
        // Every edit fires a new request with the trimmed text. Only the result of the latest
        // request replaces the list.
        GetExpPlanListReq request = new GetExpPlanListReq(s.toString().trim(), this);
        latestRequest = request;
        request.startRequest();
    }
}
