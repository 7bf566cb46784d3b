// Stand-in for the support library's FragmentTransaction, on android.app.FragmentTransaction.
package android.support.v4.app;

public class FragmentTransaction {

    private final android.app.FragmentTransaction transaction;
    private int enter;

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Custom animations. The R.anim ones are view animations, which android.app.Fragment cannot
     * load, so the entering fragment plays its own when its view is made; the leaving fragment's
     * view goes at once.
     */
    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        this.enter = enter;
        return this;
    }

    /** Replaces whatever is in the container with the fragment. */
    public FragmentTransaction replace(int containerId, Fragment fragment) {
        fragment.enterAnim = enter;
        transaction.replace(containerId, fragment);
        return this;
    }

    /** Replaces whatever is in the container with the fragment, under the tag. */
    public FragmentTransaction replace(int containerId, Fragment fragment, String tag) {
        fragment.enterAnim = enter;
        transaction.replace(containerId, fragment, tag);
        return this;
    }

    /** Commits; the fragment shows once the main looper runs the transaction. */
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}
