/*
 * Shows one fragment at a time in a container, keyed by tag. A fragment that is being left is
 * detached, not removed, so the fragment manager keeps it. A later switch to the same tag
 * re-attaches that instance instead of asking the subclass's getFragment for a new one. For
 * example, switching A, then B, then A adds A, detaches A and adds B, then detaches B and
 * re-attaches A.
 */
package com.fenbevia.jsq.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * Description : 标签 fragment
 */
public abstract class TagFragmentActivity extends LoadingActivity {

    private Fragment currentFmt;

    protected void switchFragment(int containerViewId, String fragmentTag) {
        switchFragmentInTransaction(containerViewId, fragmentTag, getSupportFragmentManager().beginTransaction());
    }

    public Fragment getCurrentFmt() {
        return currentFmt;
    }

    protected void switchFragmentInTransaction(int containerViewId, String fragmentTag, FragmentTransaction transaction) {
        // Switching to the tag already shown returns at once and leaves the passed transaction
        // uncommitted.
        if (currentFmt != null && fragmentTag.equals(currentFmt.getTag())) {
            return;
        }
        if (currentFmt != null) {
            transaction.detach(currentFmt);
        }

        Fragment foundFmt = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // getFragment is only called when the manager holds no fragment with this tag.
        Fragment newFmt = foundFmt == null ? getFragment(fragmentTag) : foundFmt;
        currentFmt = newFmt;
        if (foundFmt == null) {
            transaction.add(containerViewId, currentFmt, fragmentTag);
        } else {
            transaction.attach(foundFmt);
        }
        transaction.commit();
    }

    protected abstract Fragment getFragment(String tag);

}
