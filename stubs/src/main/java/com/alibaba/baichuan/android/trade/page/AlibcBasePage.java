// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.android.trade.page;

/** A trade page, named by the id of what it shows. */
public abstract class AlibcBasePage {
    protected final String id;

    protected AlibcBasePage(String id) {
        this.id = id;
    }
}
