/*
 * Asks a lesson step's questions one at a time in a dialog that back and outside touches can't
 * cancel, collecting how many participants raised hands out of the total. Each valid answer is
 * stored as a QuestionResponse with a timestamp. The dialog then skips ahead past any questions
 * that already have a response for this step. When none remain it pushes progress through
 * ConLesson and closes. It then either finishes the host activity or, when canExitLessons is true,
 * tells the host ActLesson to refresh, so in that case the host must be an ActLesson.
 */
package com.ralnelin.pelrirex.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.curriculum.ActLesson;
import com.ralnelin.pelrirex.connect.retrofit.ConLesson;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Question;
import com.ralnelin.pelrirex.data.model.QuestionResponse;
import com.ralnelin.pelrirex.util.FontChange;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogQuestion extends Dialog
        implements View.OnClickListener {

    public Activity activity;
    public Dialog d;
    private Button btnOk;
    private TextView tvDesc;
    private EditText txtHandsRaised;
    private EditText txtTotalParticipants;
    private String stepNo;
    private String[] questions;
    private boolean canExitLessons;
    /**
     * Position in questions of the question on screen. It starts at 0, so an empty array makes
     * populateData throw ArrayIndexOutOfBoundsException.
     */
    private int index = 0;

    public DialogQuestion(Activity a, String stepNo, String[] questions, boolean canExitLessons) {
        super(a);
        activity = a;
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.stepNo = stepNo;
        this.questions = questions;
        this.canExitLessons = canExitLessons;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, and the views bound next exist
        // only after the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_question);
        bindViews();
        populateData();
        initFont();
        btnOk.setOnClickListener(this);
    }

    //Methods
    private void bindViews() {

        btnOk = findViewById(R.id.btnOk);
        tvDesc = findViewById(R.id.tvDesc);
        txtHandsRaised = findViewById(R.id.txthandsRaised);
        txtTotalParticipants = findViewById(R.id.txttotalParticipants);

    }

    private void populateData() {

        //Load Data
        String lang, desc;
        Db db = new Db(activity);
        lang = db.info.get().getLanguage();
        Question question = db.question.get(questions[index]);
        desc = db.desc_lang.getDesc(question.getDescNo(), lang);
        tvDesc.setText(desc);

        // Clears the previous question's counts, since populateData runs again for each next
        // question.
        txtHandsRaised.setText("");
        txtTotalParticipants.setText("");

        //Setup Language
        txtHandsRaised.setHint(db.title_lang.getTitle(db.menu.getTitleNo("92"), lang));
        txtTotalParticipants.setHint(db.title_lang.getTitle(db.menu.getTitleNo("93"), lang));
        btnOk.setText(db.title_lang.getTitle(db.menu.getTitleNo("94"), lang));
        db.close();

    }

    private void initFont() {

        //Init Fonts
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
        FontChange.replaceFonts(activity, vg);

    }

    private void answerQuestion() {

        if (validateData()) {

            addQuestion();

        }

    }

    //Validation Funcs
    private boolean validateData() {

        String raised, total;

        raised = txtHandsRaised.getText().toString();
        total = txtTotalParticipants.getText().toString();

        // A blank or whitespace-only field rejects the answer without a message, and the dialog
        // stays open.
        if ((raised.trim().equals("")) || (total.trim().equals(""))) {
            return false;
        }

        //Convert to Int
        int raisedInt, totalInt;

        raisedInt = Integer.parseInt(raised);
        totalInt = Integer.parseInt(total);

        // Accepts 0 ≤ raised ≤ total with total at least 1. Raised 3 with total 10 passes; raised
        // 12 with total 10 fails, and so does total 0.
        return !(raisedInt < 0) && !(totalInt <= 0) && !(raisedInt > totalInt);
    }

    private void addQuestion() {

        Db db = new Db(activity);
        String groupNo = db.info.get().getGroupNo();

        String raised = txtHandsRaised.getText().toString();
        String total = txtTotalParticipants.getText().toString();
        // The same local-time stamp in yyyy-MM-dd HH:mm:ss form goes to the info progress and to
        // the response, so both record the same moment.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

        db.info.updateProgress(date);
        QuestionResponse questionResponse = new QuestionResponse();
        questionResponse.setGroupNo(groupNo);
        questionResponse.setStepNo(stepNo);
        questionResponse.setQuestionNo(questions[index]);
        questionResponse.setNoRaised(raised.trim());
        questionResponse.setNoTotal(total.trim());
        questionResponse.setDateAnswered(date);

        //Insert Data
        db.question_response.add(questionResponse);

        //Update Layout
        // The next question without a stored response for this step; none left ends the dialog.
        int next = index + 1;
        // Stops at the first later question with no stored response. For questions q1, q2, q3 at
        // index 0 with q2 answered, next becomes 2 if q3 is open, or 3 (the length) if q3 is
        // answered too.
        while (next < questions.length && !questionNotAnswered(db, questions[next])) {
            next++;
        }
        if (next == questions.length) {

            //Update Rubric Completion
            ConLesson.updateProgress(activity);

            // No question left to ask: progress has been pushed and the dialog closes.
            dismiss();

            // The cast below throws ClassCastException if the host is not an ActLesson.
            if (!canExitLessons) {

                activity.finish();

            } else {


                Log.d("TAG", "addQuestion:doalog "+stepNo);
                ((ActLesson) activity).updateQuestion();

            }

        } else {

            // Moves on to the next question, past any that already have a stored response for
            // this step.
            index = next;

            populateData();

        }

    }

    private boolean questionNotAnswered(Db db, String questionNo) {

        return !db.question_response.questionAnswered(stepNo, questionNo);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnOk:

                answerQuestion();

                break;
        }

    }

}
