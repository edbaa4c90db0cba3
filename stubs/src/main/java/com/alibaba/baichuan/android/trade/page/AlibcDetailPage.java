// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.android.trade.page;

/** An item's detail page. */
public class AlibcDetailPage extends AlibcBasePage {
    public AlibcDetailPage(String itemId) {
        super(itemId);
    }
}
