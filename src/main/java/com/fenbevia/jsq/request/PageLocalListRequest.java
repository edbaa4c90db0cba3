package com.fenbevia.jsq.request;

import java.util.List;

/**
 * A local list read page by page. getPage is the number of pages delivered since the last
 * {@link #clear()}; subclasses read the next page in fetchData.
 */
public abstract class PageLocalListRequest<T> extends LocalListRequest<T> {
    private final int pageCount;
    private int page;
    private int itemCount;

    /**
     * @param pageCount items per page
     */
    public PageLocalListRequest(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getPage() {
        return page;
    }

    /**
     * Items in the last delivered page.
     */
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Starts again from the first page.
     */
    public void clear() {
        page = 0;
        itemCount = 0;
    }

    @Override
    protected void deliverResult(List<T> result) {
        // Counted before the listeners run, so they see the page just delivered.
        page++;
        itemCount = result == null ? 0 : result.size();
        super.deliverResult(result);
    }
}
