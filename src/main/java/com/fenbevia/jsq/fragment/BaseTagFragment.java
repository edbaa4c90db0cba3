/*
 * Shows one child fragment at a time in a container, switching by tag. The current fragment is
 * detached. The target is reattached if the child manager still holds it, or created and added
 * otherwise. Asking for the tag already shown does nothing.
 */
package com.fenbevia.jsq.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public abstract class BaseTagFragment extends BaseFragment {

    private Fragment currentFmt;

    protected void showTagFragment(int id, String tag){
        if(currentFmt != null && tag.equals(currentFmt.getTag())){
            return;
        }

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if(currentFmt != null){
            // Detaching keeps the fragment in the manager, so switching back later finds it by
            // tag.
            transaction.detach(currentFmt);
        }

        Fragment existingFmt = getChildFragmentManager().findFragmentByTag(tag);
        Fragment targetFmt = existingFmt;
        if(targetFmt == null){
            targetFmt = createFragment(tag);
        }

        currentFmt = targetFmt;

        if(existingFmt == null){
            transaction.add(id, targetFmt, tag);
        }else {
            transaction.attach(existingFmt);
        }

        transaction.commit();
    }

    public Fragment getCurrentFmt() {
        return currentFmt;
    }

    /**
     * Called only when no child fragment with this tag exists.
     */
    protected abstract Fragment createFragment(String tag);

}
