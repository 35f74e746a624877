package com.ralnelin.pelrirex.util;

import android.content.Intent;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActHome;
import com.ralnelin.pelrirex.ui.BaseActivity;

/**
 * Wires the bottom bar of home_layout: labels, active button, Resources and Checklist through
 * NavigationManager, and Home back to ActHome.
 */
public class ManageFooter {

    public static void setUp(final BaseActivity activity) {
        NavigationManager.INSTANCE.configureBottomNavigation(activity.findViewById(R.id.btnHome),
                activity.findViewById(R.id.btncheckList), activity.findViewById(R.id.btnResources),
                activity.getNavigationParentIndex());

        activity.findViewById(R.id.btnHome).setOnClickListener(v -> {
            Intent home = new Intent(activity, ActHome.class);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(home);
        });
    }
}
