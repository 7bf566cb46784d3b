// Stand-in for the support library's Fragment, on android.app.Fragment.
package android.support.v4.app;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Fragment extends android.app.Fragment {

    /** View animation to play when this fragment's view is made (set by the transaction). */
    int enterAnim;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (enterAnim != 0) {
            // R.anim holds view animations, which android.app.Fragment cannot play: start it here.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), enterAnim);
            enterAnim = 0;
            view.startAnimation(animation);
        }
    }
}
