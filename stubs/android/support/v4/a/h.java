// Stand-in for the support library's Fragment (shrunk name h), on android.app.Fragment.
package android.support.v4.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class h extends Fragment {

    /** The arguments given through e(Bundle); also what getArguments() returns. */
    public Bundle p;

    /** View animation to play when this fragment's view is made (set by the transaction r). */
    int enterAnim;

    /** Makes the fragment's view; a plain h shows nothing. */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** Called once the view from a(LayoutInflater, ViewGroup) is made. */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** Called when the fragment is attached to its activity. */
    public void a(Activity activity) {
    }

    /** Called when the fragment is resumed. */
    public void r() {
    }

    public Activity i() {
        return getActivity();
    }

    public Context h() {
        return getContext();
    }

    public Resources j() {
        return getResources();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    public void e(Bundle bundle) {
        setArguments(bundle);
        p = bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
        if (enterAnim != 0) {
            // R.anim holds view animations, which android.app.Fragment cannot play: start it here.
            Animation animation = AnimationUtils.loadAnimation(view.getContext(), enterAnim);
            enterAnim = 0;
            view.startAnimation(animation);
        }
    }

    // android.app.Fragment's onAttach(Context) hands on to this one when the host is an Activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        r();
    }
}
