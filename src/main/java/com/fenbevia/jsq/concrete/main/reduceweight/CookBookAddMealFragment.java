/*
 * A cook book list fragment bound to one meal type, which newFragment stores in its arguments
 * under "type". Each onResume passes that type to the adapter. Typing refreshes with the keyword
 * and empty filter lists, and clearing the text calls the parameterless refresh.
 */
package com.fenbevia.jsq.concrete.main.reduceweight;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.concrete.base.bean.CookBookType;
import com.fenbevia.jsq.concrete.base.request.CookBookReq;

import java.util.ArrayList;
import java.util.Collections;

public class CookBookAddMealFragment extends CookBookFragment {
    private ArrayList<CookBookType> types;

    private ArrayList<CookBookType> getCookBookType() {
        if (types == null) {
            types = new ArrayList<>(Collections.singletonList(new CookBookType(getArguments().getString("type"), "")));
        }
        return types;
    }

    public void setTypes(ArrayList<CookBookType> types) {
    }

    /**
     * Keeping the type in the arguments rather than in a field lets it outlive fragment
     * recreation. onResume reads it back, so the fragment must be built here.
     */
    public static CookBookAddMealFragment newFragment(String differType) {
        CookBookAddMealFragment fragment = new CookBookAddMealFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", differType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected CookBookReq createRequest() {
        return new CookBookReq();
    }

    @Override
    public void afterTextChanged(Editable s) {
        getView().findViewById(R.id.common_delete).setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
        if (s.length() > 0) {
            // Empty lists make the search ignore any type or flavour filter.
            getCookBookAdapter().startRefresh(s.toString(), new ArrayList<CookBookType>(), new ArrayList<String>());
        } else {
            getCookBookAdapter().startRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the adapter gets the meal type again each time the fragment
        // returns.
        getCookBookAdapter().setMealType(getArguments().getString("type"));
    }
}
