/*
 * Food search whose only change is the request it builds: a SearchFoodReq with the fixed code "2".
 */
package com.fenbevia.jsq.concrete.jsq.detect;

import com.fenbevia.jsq.concrete.base.request.SearchFoodReq;
import com.fenbevia.jsq.concrete.main.common.search.SearchFoodFragment;

public class JSQSearchFoodFragment extends SearchFoodFragment {

    @Override
    protected SearchFoodReq createSearchRequest() {
        return new SearchFoodReq("2");
    }
}
