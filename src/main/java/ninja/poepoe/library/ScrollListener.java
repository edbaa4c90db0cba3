/*
 * Keeps a set of RecyclerViews with LinearLayoutManagers scrolled together by moving the others to
 * match whichever one scrolls. The set is the one passed in, not a copy, so views added to it
 * later are synced too.
 */
package ninja.poepoe.library;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;

public class ScrollListener extends RecyclerView.OnScrollListener {
    private HashSet<RecyclerView> observerList = new HashSet<>();
    private int state;
    private boolean isVertical;
    public ScrollListener(HashSet<RecyclerView> observerList, boolean isVertical) {
        this.observerList = observerList;
        this.isVertical = isVertical;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        state = newState;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Ignores callbacks while idle, so only a drag or fling in progress is pushed to the other
        // views.
        if(state == RecyclerView.SCROLL_STATE_IDLE) return;
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The item after the first visible one is placed where that first item's bottom (or right)
        // edge lies. For example, if item 3 ends 40px in, the others put item 4 at 40px, which
        // matches this view when item sizes agree.
        int pos = lm.findFirstVisibleItemPosition();
        int value = 0;
        View firstVisibleItem = lm.getChildAt(0);
        if (null != firstVisibleItem) {
            if(isVertical){
                value = lm.getDecoratedBottom(firstVisibleItem);
            }else {
                value = lm.getDecoratedRight(firstVisibleItem);
            }
            for (RecyclerView observer: observerList) {
                if(recyclerView == observer) continue;
                lm = (LinearLayoutManager) observer.getLayoutManager();
                if(null!=lm)
                lm.scrollToPositionWithOffset(pos+1, value);
            }
        }
    }
}
