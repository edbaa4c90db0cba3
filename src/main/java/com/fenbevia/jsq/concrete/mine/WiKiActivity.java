/*
 * Help screen that lists three fixed question-and-answer pairs from string resources in a vertical
 * RecyclerView. It also has a phone view that dials a number, also taken from a string resource.
 * The title is set through the @InitTitle annotation.
 */
package com.fenbevia.jsq.concrete.mine;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.activity.LoadingActivity;
import com.fenbevia.jsq.annotation.InitTitle;
import com.fenbevia.jsq.concrete.base.adapter.QuestionAdapter;
import com.fenbevia.jsq.concrete.base.bean.Question;
import com.fenbevia.jsq.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 常见问题之 WiKi
 */

@InitTitle(getTitle = R.string.setting_hint)
public class WiKiActivity extends LoadingActivity implements View.OnClickListener {
    @Override
    protected void initView(Bundle savedInstanceState) {
        // The parent's setup runs before the layout is set and the views are looked up.
        super.initView(savedInstanceState);
        setContentView(R.layout.question_layout);
        findViewById(R.id.phone).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The questions are fixed, so the list is sized for exactly three.
        List<Question> questions = new ArrayList<>(3);
        questions.add(new Question(getString(R.string.wiki_hint_title1), getString(R.string.wiki_hint_content1)));
        questions.add(new Question(getString(R.string.wiki_hint_title2), getString(R.string.wiki_hint_content2)));
        questions.add(new Question(getString(R.string.wiki_hint_title3), getString(R.string.wiki_hint_content3)));
        // The adapter receives the list once and it does not change afterwards.
        recyclerView.setAdapter(new QuestionAdapter(questions));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.phone:
                // The number to dial is read from a string resource each time the view is tapped.
                AppUtil.makeDial(this, getString(R.string.wiki_hint2));
                break;
            default:
                break;
        }
    }
}
