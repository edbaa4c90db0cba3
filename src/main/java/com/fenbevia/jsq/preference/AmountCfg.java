package com.fenbevia.jsq.preference;

import android.content.Context;

/**
 * Per-user counters and marks: unread weekly summaries, the last closed notification and whether
 * the user has recorded a dish. Kept in the private file "amount_&lt;uid&gt;".
 */
public final class AmountCfg extends BasePreference {

    private static final String WEEKLY_SUMMARY_COUNT = "weekly_summary_count";
    private static final String CLOSE_NOTIFICATION_TIMESTAMP = "close_notification_timestamp";
    private static final String HAS_YATE_DISH = "has_yate_dish";

    public AmountCfg(Context context, String uid) {
        super(context);
        sharedPreferences = context.getSharedPreferences("amount_" + uid, Context.MODE_PRIVATE);
    }

    public int getWeeklySummaryCount() {
        return getInt(WEEKLY_SUMMARY_COUNT, 0);
    }

    public void addWeeklySummaryCount() {
        editInt(WEEKLY_SUMMARY_COUNT, getWeeklySummaryCount() + 1);
    }

    public void clearWeeklySummaryCount() {
        editInt(WEEKLY_SUMMARY_COUNT, 0);
    }

    /**
     * Time of the last notification the user closed; 0 when none was closed.
     */
    public long getCloseNotificationTimestamp() {
        return getLong(CLOSE_NOTIFICATION_TIMESTAMP, 0);
    }

    public void setCloseNotificationTimestamp(long time) {
        editLong(CLOSE_NOTIFICATION_TIMESTAMP, time);
    }

    public void setHasYateDish(boolean has) {
        editBoolean(HAS_YATE_DISH, has);
    }
}
