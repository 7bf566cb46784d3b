// Stand-in for the support library's FragmentTransaction (shrunk name r), on android.app.FragmentTransaction.
package android.support.v4.a;

import android.app.FragmentTransaction;

public class r {

    private final FragmentTransaction transaction;
    private int enter;

    r(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Custom animations. The R.anim ones are view animations, which android.app.Fragment cannot
     * load, so the entering fragment plays its own when its view is made; the leaving fragment's
     * view goes at once.
     */
    public r a(int enter, int exit) {
        this.enter = enter;
        return this;
    }

    /** Replaces whatever is in the container with the fragment. */
    public r a(int containerId, h fragment) {
        fragment.enterAnim = enter;
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Replaces whatever is in the container with the fragment, under the tag. */
    public r b(int containerId, h fragment, String tag) {
        fragment.enterAnim = enter;
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Commits; the fragment shows once the main looper runs the transaction. */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}
