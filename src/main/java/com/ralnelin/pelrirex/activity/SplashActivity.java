/*
 * Routes the app at launch. On API 23 and later it first checks phone-state and storage
 * permissions and requests them if any is missing; init runs once they are held, once the request
 * comes back granted, or at once on older versions. init starts Crashlytics with the facilitator
 * id, opens the database and picks the next screen. The checks run in order: with no info record
 * it opens the language screen; if the welcome flag isn't "1" it opens the welcome screen; if the
 * group number is "0" it opens the facilitator screen; otherwise it opens home. The splash
 * finishes after routing or when the request is refused. onResume hides the status bar.
 */
package com.ralnelin.pelrirex.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.ralnelin.pelrirex.activity.group.ActFacilitator;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FacilitatorId;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends AppCompatActivity {

    /**
     * The same array is checked and requested, so adding a permission here covers both steps.
     */
    private String[] permissions = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (!gotPermissions(permissions)) {

                // Request code 5 must match the value tested in onRequestPermissionsResult.
                requestPermissionsData(permissions, 5);

            } else {

                init();
            }
        } else {

            init();
        }
    }

    private void init() {
        // Crash reporting is initialized before the user identifier is set, so reports carry the
        // facilitator id.
        Fabric.with(SplashActivity.this, new Crashlytics.Builder()
                .core(new CrashlyticsCore.Builder().disabled(false).build())
                .build());

        Crashlytics.setUserIdentifier(FacilitatorId.getFacID(this));

//        create db connection
        Db db = new Db(this);
//        check if user is logged_in
        checkFacilitatorLoggedIn(db);

//        close db connection
        db.close();
        // Finishing after routing keeps Back from returning to the splash.
        finish();
    }

    private Boolean gotPermissions(String[] permissions) {
        for (String permission : permissions) {
            // A single missing permission causes all three to be requested.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }

        return true;
    }

    private void requestPermissionsData(String[] permissions, Integer requestCode) {
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 5) {
            // An empty result array, as when the request is interrupted, takes the finish branch.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                init();
            } else {

                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActionbarProperties();
    }

    /**
     * Make the splash screen fullscreen
     */
    public void ActionbarProperties() {
        // Before Jelly Bean the window fullscreen flag is used; later versions hide the status bar
        // through system UI visibility.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            View decorView = getWindow().getDecorView();
            // Hide the status bar.
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * Check's if the facilitator is logged in or not
     *
     * @param db database object
     */
    private void checkFacilitatorLoggedIn(Db db) {
        // With no info row only the language screen is started, and the welcome and group checks
        // are skipped.
        if (db.info.getCount() > 0) {

            // The shared group title is set only when groups are stored.
            if (db.group.getCount() > 0) {
                setBaseActivityTitle(db);
            }

            checkWelcomeMessageSkipped(db);

        } else {

            startActivity(new Intent(getApplicationContext(), ActLang.class));
        }
    }

    private void setBaseActivityTitle(Db db) {
        // The group is looked up by the info record's group number; a null result leaves the title
        // unchanged.
        Group group = db.group.get(db.info.get().getGroupNo());
        if (group != null) {
            BaseActivity.setGroupTitle(group.getTitle());
        }
    }

    /**
     * Check's if Welcome Message was skipped or not
     *
     * @param db database object
     */
    private void checkWelcomeMessageSkipped(Db db) {
        if (db.info.get().getWelcomeMessage().equals("1")) {

            checkGroupLoggedIn(db);
        } else {

            startActivity(new Intent(getApplicationContext(), ActWelcome.class));
        }
    }

    /**
     * Check's if Group is logged in or not
     *
     * @param db database object
     */
    private void checkGroupLoggedIn(Db db) {
        // A group number of "0" sends the user to the facilitator screen instead of home.
        if (db.info.get().getGroupNo().equals("0")) {

            startActivity(new Intent(getApplicationContext(), ActFacilitator.class));
        } else {

            startActivity(new Intent(getApplicationContext(), ActHome.class));
        }
    }
}
