/*
 * A menu fragment of six tiles, each using the fragment itself as its click listener. onCreateView
 * only inflates the layout; onViewCreated then calls init, which looks up the tiles and wires
 * them. In onClick the first tile opens LendActivity, and every other tile falls through to
 * default and does nothing.
 */
package com.veltavex.shanghutong.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veltavex.shanghutong.R;
import com.veltavex.shanghutong.activity.home.loan.LendActivity;
import com.veltavex.shanghutong.utils.SPUtils;

public class ConsumerFragment extends Fragment implements View.OnClickListener {


    private LinearLayout linearLayout1, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6;
    /**
     * Read from shared preferences on each click, with 1 as the default when the key is absent.
     */
    private int mert;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_consumer, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
    }

    /**
     * The casts require each id to be a LinearLayout in the inflated layout, or a
     * ClassCastException is thrown. An id that is absent gives null, and the setOnClickListener
     * call below then fails.
     */
    private void init(View view) {
        linearLayout1 = (LinearLayout) view.findViewById(R.id.fc_linearlayout1);
        linearLayout2 = (LinearLayout) view.findViewById(R.id.fc_linearlayout2);
        linearLayout3 = (LinearLayout) view.findViewById(R.id.fc_linearlayout3);
        linearLayout4 = (LinearLayout) view.findViewById(R.id.fc_linearlayout4);
        linearLayout5 = (LinearLayout) view.findViewById(R.id.fc_linearlayout5);
        linearLayout6 = (LinearLayout) view.findViewById(R.id.fc_linearlayout6);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);
        linearLayout3.setOnClickListener(this);
        linearLayout4.setOnClickListener(this);
        linearLayout6.setOnClickListener(this);
        linearLayout5.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Read again on every click, so it reflects the latest stored value. The cast to int
        // requires the preference to have been stored as an integer.
        mert = (int) SPUtils.get(getActivity(), "mert", 1);
        switch (view.getId()) {
            case R.id.fc_linearlayout1:
                Intent intent = new Intent(getActivity(), LendActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
