/*
 * Base drawer fragment shared by the list and number-grid views. It holds the questions, choice
 * and test hash that they read from arguments, plus the drawer and host callback that their row
 * taps use. newInstance packs the arguments and picks the subclass, onAttach binds the host
 * activity as the listener, and onDetach clears it.
 */
package com.nortazo.test;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.DrawerLayout;

import com.nortazo.model.Question;

import java.util.ArrayList;
import java.util.List;

public class NavigationFragment extends Fragment {

    private static final String TAG = NavigationFragment.class.getSimpleName();

    protected OnFragmentInteractionListener listener;
    protected List<Question> questions = new ArrayList<>();
    protected int choice;
    protected String testHash;
    protected DrawerLayout drawer;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(int position, String testHash, int choice);
    }

    /**
     * Any layoutType other than "list" yields the grid. questions must be an ArrayList, or the
     * cast throws ClassCastException.
     */
    public static NavigationFragment newInstance(List<Question> questions, String testHash, int choice, String layoutType) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("questions", (ArrayList<? extends Parcelable>) questions);
        bundle.putString("test_hash", testHash);
        bundle.putInt("choice", choice);

        NavigationFragment fragment;

        if (layoutType.equals("list")) {
            fragment = new NavQuesListFragment();
        } else {
            fragment = new NavQuesNumberListFragment();
        }

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        try {
            listener = (OnFragmentInteractionListener) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException(getActivity().toString()
                    + " must implement OnFragmentInteractionListener");
        }

        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * This must be called before the user taps a row, since both subclasses close this drawer in
     * their click handlers.
     */
    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }
}
