// Stand-in for the Alibaba Baichuan trade SDK (com.alibaba.baichuan), which can't be had here.
package com.alibaba.baichuan.trade.biz.context;

/** The outcome of a successful trade; no trade succeeds through this stand-in. */
public class AlibcTradeResult {
}
