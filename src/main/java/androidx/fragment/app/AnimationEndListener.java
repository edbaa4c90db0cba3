/*
 * Listens for a fragment's animation to finish, then posts an AnimationEndTask on the container,
 * which later moves the fragment on through the manager.
 */
package androidx.fragment.app;

import android.view.ViewGroup;
import android.view.animation.Animation;

class AnimationEndListener implements Animation.AnimationListener {

    final ViewGroup container;
    final Fragment fragment;
    final FragmentManagerImpl manager;

    AnimationEndListener(FragmentManagerImpl manager, ViewGroup container, Fragment fragment) {
        this.manager = manager;
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        // Posting defers the state change to the container's message queue instead of running it
        // inside the animation callback.
        container.post(new AnimationEndTask(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
