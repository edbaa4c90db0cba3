/*
 * Runs after a fragment animation ends and moves the fragment to the state it stored for after
 * animating.
 */
package androidx.fragment.app;

class AnimationEndTask implements Runnable {

    final AnimationEndListener listener;

    AnimationEndTask(AnimationEndListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // This check skips the move when the animating-away value is already cleared.
        if (listener.fragment.getAnimatingAway() != null) {
            listener.fragment.setAnimatingAway(null);
            listener.manager.moveToState(listener.fragment, listener.fragment.getStateAfterAnimating(), 0, 0, false);
        }
    }
}
