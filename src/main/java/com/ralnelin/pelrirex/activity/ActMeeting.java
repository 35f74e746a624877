/*
 * Runs a group meeting checklist and saves it as a meeting record. Each checklist tick and each
 * figure entered in the meeting-data dialog is written at once into a MeetingPreference keyed by
 * the current group number, so progress survives leaving and reopening the screen. onCreate loads
 * the localized labels and restores the saved ticks. The end-meeting button reads those stored
 * figures and saves them, with the ticks, the picked date and any captured minutes photo, through
 * saveMeetingData. It then clears the stored state and returns home, while the back button is
 * blocked until the meeting is ended.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.data.model.Meeting;
import com.ralnelin.pelrirex.dialog.DialogMeetingData;
import com.ralnelin.pelrirex.dialog.OnMeetingData;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.MeetingPreference;

import java.util.Calendar;

public class ActMeeting extends BaseActivity implements View.OnClickListener, OnMeetingData {

    /**
     * Request code passed to the camera intent and matched in onActivityResult so that only that
     * result is treated as a minutes photo.
     */
    private static final int CAMERA_REQUEST = 1888;
    private CheckedTextView cbkCircleUp;
    private CheckedTextView cbkOpening;
    private CheckedTextView cbkAttendance;
    private CheckedTextView cbkReview;
    private CheckedTextView cbkRecord;
    private CheckedTextView cbkLoans;
    private Button cbkGoTo;
    /**
     * Holds the checklist flags and the dialog figures for the current group between launches, and
     * is cleared only by the end-meeting button.
     */
    private MeetingPreference meetingPreference;
    private CheckedTextView cbkNew;
    private CheckedTextView cbkSign;
    private TextView tv_metric2;
    private TextView tv_metric1;
    private EditText edt_attendees;
    private EditText edt_loans;
    private EditText edt_total_loans;
    private EditText edt_savings;
    private DatePicker datePicker;
    private TextView tv_loans;
    private TextView tv_total_loans;
    private TextView tv_savings;
    private String allDone;
    private String strEndMeetingFirst;
    private String strMeetingEnded;
    private Button picturePicker;
    private ImageView minutesImage;


    /**
     * Stays null until a photo is returned, in which case saveMeetingData stores a null minutes
     * image.
     */
    private Bitmap bitmapImage = null;
    private Button btnAddMeetingData;
    /**
     * Language captured at creation; onRestart compares it with the stored language to decide
     * whether to rebuild the screen.
     */
    private String curLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_meeting);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        setUpActionBar(false, true, android.R.color.transparent);
        setSupportActionBar(toolbar);

        Db db = new Db(getApplicationContext());

        // Labels are looked up by menu key and then by this language, so every text below follows
        // the language stored in the info record.
        curLanguage = db.info.get().getLanguage();

        strMeetingEnded = db.title_lang.getTitle(db.menu.getTitleNo("38"), curLanguage);
        strEndMeetingFirst = db.title_lang.getTitle(db.menu.getTitleNo("39"), curLanguage);
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("13"), curLanguage), false);
        String savedCurrentGroup = db.info.get().getGroupNo();
        // Scoping the preference by group number keeps each group's unfinished checklist separate.
        meetingPreference = new MeetingPreference(this, savedCurrentGroup);

        Button endMeetingBtn = findViewById(R.id.btnEndMeeting);
        cbkCircleUp = findViewById(R.id.cbkCircleUp);
        cbkOpening = findViewById(R.id.cbkOpening);
        cbkAttendance = findViewById(R.id.cbkAttendance);
        cbkReview = findViewById(R.id.cbkReview);
        cbkRecord = findViewById(R.id.cbkRecord);
        cbkLoans = findViewById(R.id.cbkLoans);
        cbkGoTo = findViewById(R.id.cbkGoTo);
        cbkNew = findViewById(R.id.cbkNew);
        cbkSign = findViewById(R.id.cbkSign);

        tv_metric2 = findViewById(R.id.tv_desc_metric2);
        tv_metric1 = findViewById(R.id.tv_desc_metric1);
        tv_loans = findViewById(R.id.tv_group_loans);
        tv_total_loans = findViewById(R.id.tv_group_total_loans);
        tv_savings = findViewById(R.id.tv_group_savings);
        edt_attendees = findViewById(R.id.edt_attendees);
        edt_loans = findViewById(R.id.edt_loans);
        edt_total_loans = findViewById(R.id.edt_loans_total);
        edt_savings = findViewById(R.id.edt_savings);
        btnAddMeetingData = findViewById(R.id.btnAddMeetingData);
        picturePicker = findViewById(R.id.picturePicker);
        datePicker = findViewById(R.id.datePicker);
        minutesImage = findViewById(R.id.minutesImage);

        allDone = db.title_lang.getTitle(db.menu.getTitleNo("23"), curLanguage);
        endMeetingBtn.setText(allDone);
        btnAddMeetingData.setText(db.title_lang.getTitle(db.menu.getTitleNo("147"), curLanguage));

        cbkCircleUp.setText(db.title_lang.getTitle(db.menu.getTitleNo("14"), curLanguage));
        cbkOpening.setText(db.title_lang.getTitle(db.menu.getTitleNo("15"), curLanguage));
        cbkAttendance.setText(db.title_lang.getTitle(db.menu.getTitleNo("16"), curLanguage));
        cbkReview.setText(db.title_lang.getTitle(db.menu.getTitleNo("17"), curLanguage));
        cbkRecord.setText(db.title_lang.getTitle(db.menu.getTitleNo("18"), curLanguage));
        cbkLoans.setText(db.title_lang.getTitle(db.menu.getTitleNo("19"), curLanguage));
        cbkGoTo.setText(db.title_lang.getTitle(db.menu.getTitleNo("20"), curLanguage));
        cbkNew.setText(db.title_lang.getTitle(db.menu.getTitleNo("21"), curLanguage));
        cbkSign.setText(db.title_lang.getTitle(db.menu.getTitleNo("22"), curLanguage));

        // Must run after the views are bound, since it writes into tv_metric1, tv_metric2 and the
        // group labels.
        setGroupCount();
        // Restores the ticks saved by onClick before the listeners are attached, so restoring them
        // triggers no preference writes.
        retrieveCheckState();

        picturePicker.setOnClickListener(view -> {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);
        });

        endMeetingBtn.setOnClickListener(v -> {
            // Integer.valueOf throws NumberFormatException if any stored figure is not a decimal
            // integer, which would abort the click before anything is saved.
            int groupCount = Integer.valueOf(meetingPreference.getGroupCount());
            int totalSavings = Integer.valueOf(meetingPreference.getTotalSavings());
            int totalLoans = Integer.valueOf(meetingPreference.getTotalLoans());
            int outstandingLoans = Integer.valueOf(meetingPreference.getOutstandingLoans());
            String feedback = String.valueOf(meetingPreference.getFeedback());
            // Saving has to happen before clearPreference, because saveMeetingData reads the
            // checklist flags from the same preference.
            saveMeetingData(feedback, groupCount, totalSavings, totalLoans, outstandingLoans);

            meetingPreference.clearPreference();
            Toast.makeText(getApplicationContext(), allDone, Toast.LENGTH_SHORT).show();
            finish();
            Intent home = new Intent(getApplicationContext(), ActHome.class);
            // CLEAR_TOP removes any activities above an existing home instance, so the finished
            // meeting screens are not left on the back stack.
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        });

        cbkCircleUp.setOnClickListener(this);
        cbkOpening.setOnClickListener(this);
        cbkAttendance.setOnClickListener(this);
        cbkReview.setOnClickListener(this);
        cbkRecord.setOnClickListener(this);
        cbkLoans.setOnClickListener(this);
        cbkNew.setOnClickListener(this);
        cbkSign.setOnClickListener(this);

        getAnswers();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Without an output location, ACTION_IMAGE_CAPTURE returns a small thumbnail Bitmap in the
        // "data" extra, and that thumbnail is what gets shown and later saved.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK) {
            minutesImage.setVisibility(View.VISIBLE);
            bitmapImage = (Bitmap) data.getExtras().get("data");
            minutesImage.setImageBitmap(bitmapImage);
        }
    }

    /**
     * Flips the check state of the given view only and writes nothing to meetingPreference, unlike
     * onClick.
     */
    public void toggle(View v) {
        ((CheckedTextView) v).toggle();
    }

    public void openUnits(View v) {
        Intent action = new Intent(getApplicationContext(), ActContinue.class);
        startActivity(action);
    }

    private void getAnswers() {
        try {
            // Any exception from the analytics call is swallowed, so a failed event never blocks
            // opening the meeting.
            Answers.getInstance().logCustom(new CustomEvent("Opened Meeting Activity"));
        } catch (Exception ignored) {
        }

    }

    @Override
    public void onBackPressed() {
        // Super is not called, so back never leaves the screen; the user can only leave through
        // the end-meeting button or other navigation.
        Toast toast = Toast.makeText(getApplicationContext(), strEndMeetingFirst, Toast.LENGTH_SHORT);
        FontChange.replaceFonts(this, toast.getView());
        toast.show();/*If meeting is started, the user is asked to end a meeting*/
    }

    /**
     * Builds the member-count line from the group's male and female counts and returns it as plain
     * text. A null or "false" count is skipped. For example, males "4" and females "6" give 10,
     * shown in red between titles 136 and 137. Any other non-numeric count makes parseInt throw,
     * which is caught, and the method returns an empty string. In that case the labels set later
     * in the try block stay unset.
     */
    public String setGroupCount() {
        String desc;
        int group_quantity = 0;
        try {
            Db db = new Db(getApplicationContext());

            Group group = db.group.get(db.info.get().getGroupNo());

            if (group.getNoMales() != null && !group.getNoMales().equals("false")) {
                group_quantity += Integer.parseInt(group.getNoMales());
            }

            if (group.getNoFemales() != null && !group.getNoFemales().equals("false")) {
                group_quantity += Integer.parseInt(group.getNoFemales());
            }

            SpannableStringBuilder text = new SpannableStringBuilder();

            tv_metric1.setText(db.title_lang.getTitle(db.menu.getTitleNo("135"), curLanguage));
            tv_savings.setText(db.title_lang.getTitle(db.menu.getTitleNo("138"), curLanguage));
            tv_loans.setText(db.title_lang.getTitle(db.menu.getTitleNo("139"), curLanguage));
            tv_total_loans.setText(db.title_lang.getTitle(db.menu.getTitleNo("141"), curLanguage));

            String string1 = db.title_lang.getTitle(db.menu.getTitleNo("136"), curLanguage) + " ";
            SpannableString s1 = new SpannableString(string1);
            // Spans run from 0 to the string length so that each piece is colored in full; only
            // the count is red.
            s1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, string1.length(), 0);
            text.append(s1);

            String string2 = group_quantity + "  ";
            SpannableString s2 = new SpannableString(string2);
            s2.setSpan(new ForegroundColorSpan(Color.RED), 0, string2.length(), 0);
            text.append(s2);

            String string3 = db.title_lang.getTitle(db.menu.getTitleNo("137"), curLanguage);
            SpannableString s3 = new SpannableString(string3);
            s3.setSpan(new ForegroundColorSpan(Color.BLACK), 0, string3.length(), 0);
            text.append(s3);
            tv_metric2.setText(text, TextView.BufferType.SPANNABLE);
            desc = text.toString();
        } catch (Exception e) {
            desc = "";
        }

        return desc;

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Db db = new Db(getApplicationContext());
        String new_lang = db.info.get().getLanguage();

        // A language change made on another screen is picked up on return by restarting this
        // activity, which reloads every label.
        if (!new_lang.equals(curLanguage)) {
            LanguageHelper.restartActivity(this);
        }
        db.close();
    }

    private void retrieveCheckState() {
        cbkCircleUp.setChecked(meetingPreference.isCbkCircleUp());
        cbkOpening.setChecked(meetingPreference.isCbkOpening());
        cbkAttendance.setChecked(meetingPreference.isCbkAttendance());
        cbkReview.setChecked(meetingPreference.isCbkReview());
        cbkRecord.setChecked(meetingPreference.isCbkRecord());
        cbkLoans.setChecked(meetingPreference.isCbkLoans());
        cbkNew.setChecked(meetingPreference.isCbkNew());
        cbkSign.setChecked(meetingPreference.isCbkSign());
    }

    /**
     * Copies the stored checklist flags and the passed figures into a new Meeting, marks it as not
     * uploaded and adds it to the meetings table.
     */
    private void saveMeetingData(String feedback, int groupCount, int totalSavings, int totalLoans, int outstandingLoans) {
        Db db = new Db(getApplicationContext());
        Meeting meeting = new Meeting();
        meeting.setCIRCLE_UP(meetingPreference.isCbkCircleUp());
        meeting.setOPENING_CEREMONY(meetingPreference.isCbkOpening());
        meeting.setATTENDANCE(meetingPreference.isCbkAttendance());
        meeting.setATTENDEES(String.valueOf(groupCount));
        meeting.setREVIEW_MEETINGS(meetingPreference.isCbkReview());
        meeting.setRECORD_SAVINGS(meetingPreference.isCbkRecord());
        meeting.setNEW_LOANS(meetingPreference.isCbkLoans());
        meeting.setTOTAL_LOANS(String.valueOf(totalLoans));
        meeting.setTOTAL_SAVINGS(String.valueOf(totalSavings));
        // NEW_LOANS is set here from the cbkNew flag after being set from cbkLoans a few lines
        // above, so the cbkNew value is the one that gets stored.
        meeting.setNEW_LOANS(meetingPreference.isCbkNew());
        meeting.setSIGN_BOOK(meetingPreference.isCbkSign());
        meeting.setGROUP_NO(db.info.get().getGroupNo());
        meeting.setFACILITATOR(db.info.get().getFacilitatorNo());
        meeting.setUPLOADED("false");
        meeting.setTOTAL_OUTSTANDING_LOANS(String.valueOf(outstandingLoans));
        meeting.setSESSION_FEEDBACK(feedback);

        // The date picked by the user is stored as the meeting end, in milliseconds.
        int day = datePicker.getDayOfMonth();
        int month = datePicker.getMonth();
        int year = datePicker.getYear();

        Calendar calendar = Calendar.getInstance();
        // DatePicker months start at 0, like Calendar's, so the month passes through unchanged;
        // the hour and minute stay at the current time.
        calendar.set(year, month, day);

        Long value = calendar.getTime().getTime();
        // MEETING_DATE receives the current time in seconds, while MEETING_END receives the picked
        // date in milliseconds.
        long epoch_now_long = System.currentTimeMillis() / 1000;
        meeting.setMEETING_DATE(epoch_now_long);
        meeting.setMEETING_END(value + "");
        meeting.setMEETING_MINUTES_IMAGES(bitmapImage);
        db.meetings.add(meeting);
        db.close();
    }

    /**
     * Maps the dialog fields onto the preference keys. valueOfLoans is stored as the outstanding
     * loans and inpTotalLoans as the total loans, matching the argument order that
     * showMeetingDialog reads back.
     */
    private void setLoanPreferences(int averageAttendance, int inpSaveBal, int valueOfLoans, int inpTotalLoans, int bFeedback) {
        meetingPreference.setGroupCount(String.valueOf(averageAttendance));
        meetingPreference.setTotalSavings(String.valueOf(inpSaveBal));
        meetingPreference.setOutstandingLoans(String.valueOf(valueOfLoans));
        meetingPreference.setTotalLoans(String.valueOf(inpTotalLoans));
        meetingPreference.setFeedback(bFeedback);
    }

    @Override
    public void onClick(View v) {
        // Each case flips the view's check state and writes the same new value to
        // meetingPreference, so the stored flags always match what is shown. cbkGoTo has no case
        // because it is a Button without this listener.
        switch (v.getId()) {
            case R.id.cbkAttendance:
                if (cbkAttendance.isChecked()) {
                    cbkAttendance.setChecked(false);
                    meetingPreference.setCbkAttendance(false);
                } else {
                    cbkAttendance.setChecked(true);
                    meetingPreference.setCbkAttendance(true);
                }
                break;
            case R.id.cbkCircleUp:
                if (cbkCircleUp.isChecked()) {
                    cbkCircleUp.setChecked(false);
                    meetingPreference.setCbkCircleUp(false);
                } else {
                    cbkCircleUp.setChecked(true);
                    meetingPreference.setCbkCircleUp(true);
                }
                break;
            case R.id.cbkLoans:
                if (cbkLoans.isChecked()) {
                    cbkLoans.setChecked(false);
                    meetingPreference.setCbkLoans(false);
                } else {
                    cbkLoans.setChecked(true);
                    meetingPreference.setCbkLoans(true);
                }
                break;
            case R.id.cbkNew:
                if (cbkNew.isChecked()) {
                    cbkNew.setChecked(false);
                    meetingPreference.setCbkNew(false);
                } else {
                    cbkNew.setChecked(true);
                    meetingPreference.setCbkNew(true);
                }
                break;
            case R.id.cbkOpening:
                if (cbkOpening.isChecked()) {
                    cbkOpening.setChecked(false);
                    meetingPreference.setCbkOpening(false);
                } else {
                    cbkOpening.setChecked(true);
                    meetingPreference.setCbkOpening(true);
                }
                break;
            case R.id.cbkRecord:
                if (cbkRecord.isChecked()) {
                    cbkRecord.setChecked(false);
                    meetingPreference.setCbkRecord(false);
                } else {
                    cbkRecord.setChecked(true);
                    meetingPreference.setCbkRecord(true);
                }
                break;
            case R.id.cbkReview:
                if (cbkReview.isChecked()) {
                    cbkReview.setChecked(false);
                    meetingPreference.setCbkReview(false);
                } else {
                    cbkReview.setChecked(true);
                    meetingPreference.setCbkReview(true);
                }
                break;
            case R.id.cbkSign:
                if (cbkSign.isChecked()) {
                    cbkSign.setChecked(false);
                    meetingPreference.setCbkSign(false);
                } else {
                    cbkSign.setChecked(true);
                    meetingPreference.setCbkSign(true);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // The navigation index is set before delegating to the base class's onResume.
        setNavigationParentIndex(2);
        super.onResume();
    }

    public void showMeetingDialog(View view) {
        FragmentManager fm = getSupportFragmentManager();
        // The dialog is prefilled with the stored figures. Integer.valueOf throws if any of them
        // is not numeric, and the dialog is then never shown.
        DialogMeetingData dialogFragment = new DialogMeetingData(
                new DialogMeetingData.MeetingDataDialog(
                        Integer.valueOf(meetingPreference.getGroupCount()),
                        Integer.valueOf(meetingPreference.getTotalSavings()),
                        Integer.valueOf(meetingPreference.getTotalLoans()),
                        Integer.valueOf(meetingPreference.getOutstandingLoans()),
                        meetingPreference.getFeedback()
                )
        );
        // Registers this activity so that onMeetingSave receives the edited figures.
        dialogFragment.setOnMeetingData(this);
        dialogFragment.show(fm, "meetingDialog");
    }

    public void showFeedbackDialog () {}

    /**
     * Saves meeting data
     *
     * @param meetingDialog the user input values from the dialog
     */
    @Override
    public void onMeetingSave(DialogMeetingData.MeetingDataDialog meetingDialog) {
        // Unpacks the dialog result and stores it right away, so the figures persist even if the
        // meeting is not ended in this session.
        int averageAttendance = meetingDialog.getAverageAttendance();
        int inpSaveBal = meetingDialog.getTotalSavings();
        int valueOfLoans = meetingDialog.getValueOfLoans();
        int inpTotalLoans = meetingDialog.getInpTotalLoans();
        int bFeedback = meetingDialog.getFeedBack();

        setLoanPreferences(averageAttendance, inpSaveBal, valueOfLoans, inpTotalLoans, bFeedback);
    }

    @Override
    public void onMeetingCancel() {
        return;
    }

}
