package com.ralnelin.pelrirex.fragment;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;

/**
 * Dialog fragment that inflates the feedback layout and binds its views with ButterKnife.
 */
public class FeedBackFragment extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //Set Layout
        View view = inflater.inflate(R.layout.feedback_fragment, container, false);

        //Bind Views to variables
        ButterKnife.bind(this, view);

        // findViewById returns null if the layout has no view with that id.
        TextView mTextView = view.findViewById(R.id.text);

        Db db = new Db(getActivity());
        String lang = db.info.get().getLanguage();


        return view;
    }



}
