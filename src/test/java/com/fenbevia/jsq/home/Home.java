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

}
