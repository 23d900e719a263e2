/*
 * Adapts a ScrollAnimator to FastScrollVisibility, with attach and detach doing nothing. show()
 * calls the animator's hide(), which plays the set loaded from the builder's showAnimRes, and
 * hide() calls the animator's show().
 */
package app.fastscroll;

public class FastScrollAnimatorAdapter implements FastScrollVisibility {

    private final ScrollAnimator animator;

    public FastScrollAnimatorAdapter(ScrollAnimator animator) {
        this.animator = animator;
    }

    @Override public void onAttach() {}

    @Override
    public void show() {
        animator.hide();
    }

    @Override
    public void hide() {
        animator.show();
    }

    @Override public void onDetach() {}
}
