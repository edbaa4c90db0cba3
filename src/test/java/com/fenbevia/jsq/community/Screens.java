package com.fenbevia.jsq.community;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.robolectric.Robolectric;

/** Finds the fragments that a screen holds, as the app nests them. */
final class Screens {
    private Screens() {
    }

    /**
     * Shows a tab fragment in a plain activity, as MainActivity's pager does (MainActivity itself
     * can't be used yet: its record tab fails on a generated layout of another part).
     */
    static FragmentActivity host(Fragment tab) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + manager.getFragments());
    }

    static <T extends Fragment> T child(FragmentActivity activity, Class<? extends Fragment> tab, Class<T> type) {
        return find(find(activity.getSupportFragmentManager(), tab).getChildFragmentManager(), type);
    }

    /** Lays out a list as the screen does (the test runner doesn't lay out dialog windows). */
    static void layOut(android.view.View view) {
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }
}
