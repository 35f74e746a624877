/*
 * Shows the organization-selection layout and installs its toolbar as the action bar; the intent
 * extras it is started with are not read here.
 */
package com.ralnelin.pelrirex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.self_help_group_velnorel_one_hen.R;

public class SelectOrganizationActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_select_organization);

        setSupportActionBar(findViewById(R.id.toolbar));

    }


}
