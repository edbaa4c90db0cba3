/*
 * Adds an empty-state page to HeaderFooterAdapter by using a fresh FrameLayout as the footer and
 * inflating the empty layout into it. The adapter registers its own count listener, so each count
 * change posts a 20 ms task. That task shows or hides the empty layout, stretches it to fill the
 * RecyclerView below the header when empty, calls onEmptyStateChanged and refreshes all rows. The
 * attached RecyclerView is tracked for this sizing and as a fallback handler in postDelayedSafely.
 */
package com.fenbevia.jsq.adapter.recycle;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fenbevia.jsq.R;
import com.fenbevia.jsq.annotation.EmptyHintAnnotation;
import com.fenbevia.jsq.listener.OnDataCountListener;

import java.util.List;

/**
 * 带数据为空显示的{@link RecyclerView.Adapter}基类
 */
public abstract class EmptyRecyclerAdapter<T, H extends BaseHolder> extends HeaderFooterAdapter<T, H> {
    /**
     * Null when createEmptyView returns null. Count changes then do nothing, and isFooterVisible
     * is false, so the footer row gets zero height.
     */
    private View emptyLayout;

    @Deprecated
    private EmptyListener emptyListener;

    private RecyclerView recyclerView;

    private OnDataCountListener onDataCountListener = new OnDataCountListener() {

        @Override
        public void onCount(final int count) {
            if (emptyLayout == null) {
                return;
            }
            // Uses the data count, not the row count, so the header and footer never make the list
            // count as non-empty. It is computed now and applied in the posted task.
            final boolean isEmpty = getDataCount() < 1;

            postDelayedSafely(new Runnable() {

                @Override
                public void run() {
                    if (emptyLayout == null) {
                        return;
                    }
                    if (isEmpty) {
                        if (emptyLayout.getVisibility() != View.VISIBLE) {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (emptyListener != null) {
                            emptyListener.empty(true);
                        }
                    } else {
                        if (emptyLayout.getVisibility() != View.GONE) {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        if (emptyListener != null) {
                            emptyListener.empty(false);
                        }
                    }

                    // Example: a RecyclerView 1200 px tall with a 300 px header and a 500 px empty
                    // layout gives a minimum height of 900. If only 400 px were left, the layout
                    // keeps 500.
                    if (isEmpty && recyclerView != null) {
                        int headerHeight = 0;
                        View header = getHeader();
                        if (header != null) {
                            headerHeight = header.getHeight();
                        }
                        int height = recyclerView.getHeight() - headerHeight;
                        emptyLayout.setMinimumHeight(height < emptyLayout.getHeight() ? emptyLayout.getHeight() : height);
                    }

                    onEmptyStateChanged(emptyLayout, isEmpty);

                    // The full refresh rebinds the footer, so updateFooterLayout picks up the new
                    // visibility.
                    notifyDataSetChanged();
                }
            }, 20);
        }
    };


    public EmptyRecyclerAdapter(Context context, @Nullable View header, @Nullable List<T> dataList) {
        // The footer passed up is never null, so hasFooter is true and the empty page always
        // occupies the last row.
        super(header, dataList, new FrameLayout(context));
        addOnCountListener(onDataCountListener);
        attachEmptyView((FrameLayout) getFooter());
    }

    protected View createEmptyView(Context context) {
        // The layout depends on whether a header exists. It is inflated without a parent, so
        // attachEmptyView supplies its layout params.
        return LayoutInflater.from(context).inflate(hasHeader() ? R.layout.empty_page_layout : R.layout.empty_page_layout_full, null);

    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public boolean isFooterVisible() {
        // Footer visibility follows the empty layout inside the FrameLayout, not the FrameLayout
        // itself.
        return emptyLayout != null && (emptyLayout).getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

        // Clears the reference only when the detaching view is the stored one, so a newer
        // attachment is kept.
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    protected void onEmptyStateChanged(View emptyView, boolean isEmpty) {
    }

    public void resetEmptyItem() {
        // Reruns the empty check against the current data count.
        onDataCountListener.onCount(getDataCount());
    }

    /**
     * 设置数据为空显示监听
     * @param emptyListener emptyListener
     */
    @Deprecated
    public void setEmptyListener(EmptyListener emptyListener) {
        this.emptyListener = emptyListener;
    }


    /**
     * 附上空显示布局
     * @param footer footer
     */
    protected void attachEmptyView(FrameLayout footer) {
        emptyLayout = createEmptyView(footer.getContext());
        if (emptyLayout == null) {
            return;
        }
        footer.addView(emptyLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        emptyLayout.setVisibility(View.GONE);
        // Background and hint styling apply only to subclasses annotated with EmptyHintAnnotation.
        if (!getClass().isAnnotationPresent(EmptyHintAnnotation.class)) {
            return;
        }
        EmptyHintAnnotation hintAnnotation = getClass().getAnnotation(EmptyHintAnnotation.class);
        // A background drawable takes precedence over a color, and a value of -1 or lower leaves
        // that attribute unset. The hint text is set only when the layout contains the
        // common_empty TextView.
        if (hintAnnotation.getBackgroundDrawable() > -1) {
            emptyLayout.setBackgroundResource(hintAnnotation.getBackgroundDrawable());
        } else if (hintAnnotation.getBackgroundColor() > -1) {
            emptyLayout.setBackgroundColor(ContextCompat.getColor(emptyLayout.getContext(), hintAnnotation.getBackgroundColor()));
        }
        TextView hintView = (TextView) emptyLayout.findViewById(R.id.common_empty);
        if (hintView != null && hintAnnotation.getHintStringRes() > -1) {
            hintView.setText(hintAnnotation.getHintStringRes());
        }
    }

    protected void postDelayedSafely(Runnable runnable, long delayMs) {
        if (runnable == null) {
            return;
        }
        if (delayMs < 0) {
            delayMs = 0;
        }
        // Prefers the empty layout's handler, then the RecyclerView's. With neither, the runnable
        // runs at once on the calling thread and the delay is ignored.
        if (emptyLayout != null) {
            emptyLayout.postDelayed(runnable, delayMs);
        } else if (recyclerView != null) {
            recyclerView.postDelayed(runnable, delayMs);
        } else {
            runnable.run();
        }
    }


    /**
     * 数据为空显示监听
     */
    @Deprecated
    public interface EmptyListener {
        /**
         * 数据是否为空
         * @param isEmpty boolean
         */
        @Deprecated
        void empty(boolean isEmpty);
    }
}
