package com.fenbevia.jsq.home;

import com.fenbevia.jsq.TestSession;

/** Shared setup of the home tests: a signed-in session on the backend stand-in, and a bounded wait. */
final class Home {
    private Home() {
    }

    /** Signs in; while another test run holds the stand-in's port, waits for it (up to 3 min). */
    static void signIn(String uid) {
        for (int i = 0; ; i++) {
            try {
                TestSession.signIn(uid);
                return;
            } catch (IllegalStateException e) {
                if (i >= 180) throw e;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            }
        }
    }

    /** Whether a TextView under root shows the text. */
    static boolean shows(android.view.View root, String text) {
        if (root instanceof android.widget.TextView) {
            return ((android.widget.TextView) root).getText().toString().contains(text);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Records grams of a food into a meal as the food pages save one (SaveMealRequest); waits for the save. */
    static void record(org.threeten.bp.LocalDate day, com.fenbevia.jsq.concrete.base.bean.MealType type,
                       String name, String uuid, int grams, double kcal) {
        com.fenbevia.jsq.concrete.base.bean.MealPostParam param = new com.fenbevia.jsq.concrete.base.bean.MealPostParam(
                new com.fenbevia.jsq.concrete.base.bean.DetectParam(new com.fenbevia.jsq.concrete.base.bean.DetectItem(name, uuid, "")),
                grams, 100, 1, grams);
        param.setTotalCalories(new java.math.BigDecimal(kcal));
        boolean[] saved = {false};
        new com.fenbevia.jsq.concrete.base.request.SaveMealRequest(day, type, param, null, null, (v, id, loader) -> saved[0] = true).startRequest();
        if (!TestSession.waitFor(() -> saved[0])) throw new IllegalStateException("the food was not saved");
    }

    /** The row of a meal that the record tab (a RecordTabFragment's view, or a view holding it) lists, or null. */
    static com.fenbevia.jsq.concrete.base.bean.DailyMeal meal(android.view.View recordTab, com.fenbevia.jsq.concrete.base.bean.MealType type) {
        androidx.recyclerview.widget.RecyclerView list = recordTab.findViewById(com.fenbevia.jsq.R.id.recycle_view);
        if (!(list.getAdapter() instanceof com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter3)) return null;
        return ((com.fenbevia.jsq.concrete.base.adapter.DailyMealAdapter3) list.getAdapter()).getDataList().stream()
                .filter(m -> m.getMealType() == type).findFirst().orElse(null);
    }

    /** Lays out the activity's window on a tall screen, so that every row of its lists is bound. */
    static android.view.View laidOut(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(3200, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 3200);
        return root;
    }
}
