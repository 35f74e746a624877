/*
 * Collects a group's name, location, and female and male member counts, and checks that none of
 * them is blank. It then uploads the group when a network is available, or stores it locally
 * otherwise. A single Group object is seeded in onCreate with the facilitator number and default
 * desc, photo and read values. populateGroupItem copies the field texts into it just before the
 * group is saved. The offline path gives the group a time-based number, saves it to Db, closes
 * this form and opens ActAfterCreateGroup; the online path hands the group to UploadGroup.
 */
package com.ralnelin.pelrirex.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.connect.retrofit.createGroup.UploadGroup;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.ui.BaseActivity;

/**
 * Purpose: Gets the new group info from the user for creation of a new group
 */
public class ActCreateGroup extends BaseActivity {
    private EditText etGroupName;
    private EditText etGroupLocation;
    private EditText etNoFemales;
    private EditText etNoMales;
    private TextView tvMessage;
    private TextInputLayout tvGroupName;
    private TextInputLayout tvGroupLocation;
    private TextInputLayout tvNoFemales;
    private TextInputLayout tvNoMales;
    private Button btnCreateGroup;
    private Button btnCancel;
    /**
     * Created once by initNewGroup. Each submit overwrites its text fields on this same object.
     */
    private Group newGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_group);

        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        bindViews();
        setupLanguage();
        initNewGroup();
    }

    private void setupActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_action_back);
    }

    private void bindViews() {
        etGroupName = findViewById(R.id.etGroupName);
        etGroupLocation = findViewById(R.id.etGroupLocation);
        etNoFemales = findViewById(R.id.etNoFemales);
        etNoMales = findViewById(R.id.etNoMales);
        tvMessage = findViewById(R.id.tvMessage);
        tvGroupName = findViewById(R.id.input_layout_name);
        tvGroupLocation = findViewById(R.id.input_layout_location);
        tvNoFemales = findViewById(R.id.input_layout_females);
        tvNoMales = findViewById(R.id.input_layout_males);
        btnCreateGroup = findViewById(R.id.btnCreateGroup);
        btnCancel = findViewById(R.id.btnCancel);
    }

    private void setupLanguage() {
        Db db = new Db(this);
        String language = db.info.get().getLanguage();

        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("109"), language),false);
        tvMessage.setText(db.desc_lang.getDesc(db.menu.getDescNo("61"), language));
        tvGroupName.setHint(db.title_lang.getTitle(db.menu.getTitleNo("65"),language));
        tvGroupLocation.setHint(db.title_lang.getTitle(db.menu.getTitleNo("66"),language));
        tvNoFemales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("67"),language));
        tvNoMales.setHint(db.title_lang.getTitle(db.menu.getTitleNo("68"),language));
        btnCreateGroup.setText(db.title_lang.getTitle(db.menu.getTitleNo("69"),language));
        btnCancel.setText(db.title_lang.getTitle(db.menu.getTitleNo("70"),language));
        db.close();
    }

    /**
     * Reads the facilitator number from the stored info record. This must run before any submit,
     * because createGroup assumes newGroup exists.
     */
    private void initNewGroup() {
        newGroup = new Group();
        Db db = new Db(this);
        newGroup.setFacilitatorNo(db.info.get().getFacilitatorNo());
        newGroup.setDesc("");
        newGroup.setPhoto("0");
        newGroup.setRead("0");
        db.close();
    }

    public void createGroup(View view) {
        createGroup();
    }

    public void cancel(View view) {
        finish();
    }


    /**
     * On invalid input the method returns without saving, leaving the field errors on screen for
     * the user to correct.
     */
    private void createGroup() {
        if (!inputOk()) {
            return;
        } else {
            // The field texts are copied first, so both the upload and the cache paths see the
            // current values.
            populateGroupItem();
            if (Connect.isNetworkAvailable(this)) {
                createNewGroup();
            } else {
                cacheGroupData();
            }
        }

    }

    private boolean inputOk() {
        return textInputOk();
    }

    /**
     * All four validators always run, with no short-circuit, so every blank field shows its error
     * at once. Each failing validator also requests focus, in the order name, location, males,
     * females, so focus lands on the last blank one. Example: if name and females are blank, both
     * show errors and focus ends on females.
     */
    private boolean textInputOk() {
        boolean ok = true;
        if (!validateName()) {
            ok = false;
        }
        if (!validateLocation()) {
            ok = false;
        }
        if (!validateMales()) {
            ok = false;
        }
        if (!validateFemales()) {
            ok = false;
        }
        return ok;
    }

    private boolean validateName() {
        // An error set on the TextInputLayout stays until this branch later finds the field filled
        // and turns the error off.
        if (editTextEmpty(etGroupName)) {
            tvGroupName.setError(getString(R.string.err_msg_name));
            requestFocus(etGroupName);
            return false;
        } else {
            tvGroupName.setErrorEnabled(false);
        }

        return true;
    }
    private boolean validateLocation() {
        if (editTextEmpty(etGroupLocation)) {
            tvGroupLocation.setError(getString(R.string.err_msg_name));
            requestFocus(etGroupLocation);
            return false;
        } else {
            tvGroupLocation.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateMales() {
        if (editTextEmpty(etNoMales)) {
            tvNoMales.setError(getString(R.string.err_msg_name));
            requestFocus(etNoMales);
            return false;
        } else {
            tvNoMales.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateFemales() {
        if (editTextEmpty(etNoFemales)) {
            tvNoFemales.setError(getString(R.string.err_msg_name));
            requestFocus(etNoFemales);
            return false;
        } else {
            tvNoFemales.setErrorEnabled(false);
        }

        return true;
    }


    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the view actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Check whether the EditText is empty or holds only whitespace.
     * @return true if empty
     */
    private boolean editTextEmpty(EditText editText) {
        // Trimming makes whitespace-only input count as empty; for example, "   " becomes "" and
        // returns true.
        String test = editText.getText().toString().trim();
        if ((test).equals("")){
            return true;
        }else{
            return false;
        }
    }

    private void createNewGroup() {
        populateGroupItem();
        // This path neither finishes the activity nor opens the after screen itself; it only
        // passes the filled group to UploadGroup.
        new UploadGroup(this).sendGroupData(newGroup);
    }

    public void cacheGroupData(){
        // The group number is the current time in milliseconds, written as text.
        String groupNo = "" + System.currentTimeMillis();
        String dateUpdated = "" + System.currentTimeMillis();
        newGroup.setGroupNo(groupNo);
        // The date added holds the literal "cached" instead of a time value.
        newGroup.setDateAdded("cached");
        newGroup.setDateUpdated(dateUpdated);
        Db db = new Db(this);
        db.group.add(newGroup);
        db.close();
        showAddGroupSuccess();
        Log.d(TAG, "cacheGroupData: GroupNo: " + newGroup.getGroupNo());
        // Finishing before the next screen starts takes this form off the back stack, so going
        // back from the after screen does not reopen it.
        finish();
        showAfterCreateGroup();
    }

    private void populateGroupItem() {
        // The texts are stored raw and untrimmed. The counts are kept as strings, and the only
        // check on them is that they are not blank.
        newGroup.setTitle(etGroupName.getText().toString());
        newGroup.setLocation(etGroupLocation.getText().toString());
        newGroup.setNoFemales(etNoFemales.getText().toString());
        newGroup.setNoMales(etNoMales.getText().toString());
    }

    private void showAddGroupSuccess() {
        showToastMessage("Group was added successfully.");
    }

    /**
     * Show brief Toast message on the screen.
     * @param toastMessage - the message to display.
     */
    private void showToastMessage(String toastMessage) {
        Toast.makeText(this, toastMessage,
                Toast.LENGTH_SHORT).show();
    }
    private void showAfterCreateGroup() {
        Intent i = new Intent(this, ActAfterCreateGroup.class);
        // Passes the title under the "group_name" key, which ActAfterCreateGroup reads to build
        // its message.
        i.putExtra("group_name",newGroup.getTitle());
        startActivity(i);
    }
}
