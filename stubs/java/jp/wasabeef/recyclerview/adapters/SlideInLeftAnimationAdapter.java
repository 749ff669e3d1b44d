/*
 * Stand-in: the app imports SlideInLeftAnimationAdapter from jp.wasabeef.recyclerview.adapters, while
 * recyclerview-animators 1.1.0 (the version served for the support RecyclerView) keeps it in
 * jp.wasabeef.recyclerview.animators.adapters. This class only hands on to the served one.
 */
package jp.wasabeef.recyclerview.adapters;

import android.support.v7.widget.RecyclerView;

public class SlideInLeftAnimationAdapter extends jp.wasabeef.recyclerview.animators.adapters.SlideInLeftAnimationAdapter {

    public SlideInLeftAnimationAdapter(RecyclerView.Adapter adapter) {
        super(adapter);
    }
}
