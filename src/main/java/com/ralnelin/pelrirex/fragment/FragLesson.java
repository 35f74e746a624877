/*
 * Shows one section of a lesson step, fills in its text and its end/next button from the local Db,
 * and records progress when that button is pressed. onCreateView reads the fragment arguments into
 * fields first, because every later setup step reads those fields. When the shown section is the
 * last one, links for the step's profile extra, supplementary text and media resources are added.
 * Pressing the button stamps the step's end date and, once every step of the module has ended,
 * marks the module (and possibly the unit) done and opens progress for what follows. It then
 * finishes the hosting activity and, while a step remains, starts ActLesson for the next step with
 * the counters carried forward.
 */
package com.ralnelin.pelrirex.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActSupplementary;
import com.ralnelin.pelrirex.activity.curriculum.ActLesson;
import com.ralnelin.pelrirex.activity.group.ActUpdateProfile;
import com.ralnelin.pelrirex.connect.retrofit.ConLesson;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Done;
import com.ralnelin.pelrirex.data.model.Progress;
import com.ralnelin.pelrirex.data.model.QuestionResponse;
import com.ralnelin.pelrirex.data.model.Step;
import com.ralnelin.pelrirex.data.resources.Resource;
import com.ralnelin.pelrirex.data.resources.ResourceHelper;
import com.ralnelin.pelrirex.dialog.DialogQuestion;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.KeyString;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class FragLesson extends Fragment {

  private String TAG = "FragLesson";

  // Constants
  private static final String DATE_FORMAT_PATTERN = "yyyy-MM-dd HH:mm:ss";
  /**
   * Each of these keys goes to db.menu.getTitleNo, and the result is looked up in db.title_lang
   * for curLanguage to give the text actually shown.
   */
  private static final String END_LESSON_TITLE_NUMBER = "23";
  private static final String NEXT_LESSON_TITLE_NUMBER = "112";
  private static final String SUP_TITLE_NUMBER = "42";
  private static final String EXTRA_TITLE_NUMBER = "43";
  private static final String BRAVO_TITLE_NUMBER = "45";

  // UI Components
  private TextView txtLesson;
  private Button btnEndLesson;
  private TextView txtSup;
  private TextView txtExtra;
  private ImageView imgVolume;

  // Data Members
  private int sectionNo;
  private String sectionContent;
  private int sectionCount;
  private String groupNo;

  private String unitNo;
  private FontChange fontChange;
  private boolean canEndLesson;
  private String curLanguage;
  private int stepCount;
  private String titleNo;
  private String moduleNo;
  private String currStep;
  /**
   * Numeric form of currStep; it is compared with stepCount to decide whether another step exists,
   * and openNextLesson raises it by one to pick the next step.
   */
  private int myStep;
  private int sel;
  private String nextModule;
  private String nextUnit;
  private String lastModule;
  private String lastUnit;
  private String stepNo;
  private boolean fromNext = false;
  private boolean fromQuestion = false;
  /**
   * Keyed by step number; setAnsweredQuestion marks the current step true.
   */
  private HashMap<String, Boolean> answeredQuestions;
  private Step curStep;
  /**
   * Cursor into the question-number array used by addStepUpdate.
   */
  private int index = 0;



  /**
   * The order matters: arguments must be read before the views are filled, and bindViews must run
   * before setupLesson and setListeners touch the views.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    View view = inflater.inflate(R.layout.frag_lesson, container, false);
    getLessonInfo();
    bindViews(view);
    initFont(view);
    setupLesson(view);
    setListeners();
    // Created after the rest of setup; only setAnsweredQuestion writes to it.
    answeredQuestions = new HashMap<>();
    return  view;

  }
  private void bindViews(View view){
    txtLesson = view.findViewById(R.id.txtLesson);
    btnEndLesson =view.findViewById(R.id.btnEndLesson);
    txtSup = view.findViewById(R.id.txtSup);
    txtExtra = view.findViewById(R.id.txtExtra);
    imgVolume = view.findViewById(R.id.imgVolume);

  }
  private void setupLesson(View view) {
    Db db = new Db(getActivity());
    setupLessonContent(db);
    addExtraStepData(db, view);
    db.close();
  }

  /**
   * Arguments are required: without them currStep stays null and the Integer.parseInt in
   * setupLessonContent throws, and stepNo is null when the step is loaded.
   */
  private void getLessonInfo() {
    Bundle bundle = this.getArguments();
    if (bundle != null) {
      sectionNo = bundle.getInt("sectionNo");
      sectionContent = bundle.getString("sectionContent");
      sectionCount = bundle.getInt("sectionCount");
      groupNo = bundle.getString("groupNo");
      canEndLesson = bundle.getBoolean("canEndLesson");
      curLanguage = bundle.getString("curLanguage");
      stepCount = bundle.getInt("stepsize");
      titleNo = bundle.getString("title_no");
      unitNo = bundle.getString("unit_no");
      moduleNo = bundle.getString("module_no");
      stepNo = bundle.getString("step_no");
      nextModule = bundle.getString("next_module");
      nextUnit = bundle.getString("next_unit");
      currStep = bundle.getString("mystep");
      sel = bundle.getInt("selection");
      lastModule = bundle.getString("last_module");
      lastUnit = bundle.getString("last_unit");
      fromNext = bundle.getBoolean("fromNext");
      fromQuestion = bundle.getBoolean("fromQuestion");
    }
  }

  /**
   * Chooses between HTML and plain text by testing sectionContent with KeyString.containsHtml,
   * then labels the button as end or next.
   */
  private void setupLessonContent(Db db) {
    if (KeyString.containsHtml(sectionContent)) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        // On API 19 and above the parsed HTML is converted to a plain String, so styling spans are
        // dropped and only the text remains; older versions keep the styled result of
        // Html.fromHtml.
        txtLesson.setText(new String(Html.fromHtml(sectionContent).toString().getBytes(StandardCharsets.UTF_8)));
      }else {
        txtLesson.setText(Html.fromHtml(sectionContent));
      }
    } else {
      txtLesson.setText(sectionContent);
    }
    String textEnd = db.title_lang.getTitle(db.menu.getTitleNo(END_LESSON_TITLE_NUMBER), curLanguage);
    btnEndLesson.setText(textEnd);
    // Step "0" hides the button entirely.
    if ("0".equals(currStep)) btnEndLesson.setVisibility(View.GONE);
    // currStep must hold a number, or parseInt throws NumberFormatException.
    myStep = Integer.parseInt(currStep);
    // Example: myStep 2 and stepCount 5 give 2 < 5, so the button shows the next-lesson title; if
    // that lookup throws, the app string R.string.next is used instead.
    if (isNextStep()) {
      try {
        String textNext = db.title_lang.getTitle(db.menu.getTitleNo(NEXT_LESSON_TITLE_NUMBER), curLanguage);
        btnEndLesson.setText(textNext);
      } catch (Exception e) {
        btnEndLesson.setText(getString(R.string.next));
      }
    }
  }

  private void addExtraStepData(Db db, View view) {
    if(!fromQuestion) {
      curStep = db.step.get(stepNo);
    } else {
      // Parsing and reprinting normalises the step number, so "007" becomes "7" before the lookup.
      String updateStepNo = Integer.toString(Integer.parseInt(stepNo));
      curStep = db.step.get(updateStepNo);
    }
    String extra = curStep.getExtra();
    String sup = curStep.getSup();
    // Extras and resource links appear only under the last section of a step.
    if (isLastSection()) {
      // An extra value of "-1" shows a link to ActUpdateProfile.
      if (extra.equals("-1")) {
        txtExtra.setVisibility(View.VISIBLE);
        String txtProfile = db.title_lang.getTitle(db.menu.getTitleNo(EXTRA_TITLE_NUMBER), curLanguage);
        txtExtra.setText(txtProfile);
        txtExtra.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            startActivity(new Intent(getActivity(), ActUpdateProfile.class));
          }
        });
      }
      // sup must be numeric; any positive value shows a link to ActSupplementary.
      if (Integer.parseInt(sup) > 0) {
        txtSup.setVisibility(View.VISIBLE);
        String textSup = db.title_lang.getTitle(db.menu.getTitleNo(SUP_TITLE_NUMBER), curLanguage);
        this.txtSup.setText(textSup);
        this.txtSup.setOnClickListener(view1 -> {
          Intent i = new Intent(getActivity(), ActSupplementary.class);
          i.putExtra("desc_no", sup);
          // The second putExtra replaces the first under the same key, so after a next step the
          // previous description is sent: sup "5" becomes "4".
          if(fromNext) {
            i.putExtra("desc_no", (Integer.parseInt(sup)-1)+"");
          }
          i.putExtra("title_no", titleNo);
          startActivity(i);
        });
      }
      addResourceLinks(curStep, view.findViewById(R.id.llContainer));
    }
  }

  /**
   * Copies the step's story, case study, form, game and audio fields into a Resource and lets
   * ResourceHelper add the links to the given container.
   */
  private void addResourceLinks(Step step, View view) {
    Resource resource = new Resource();
    resource.setStory(step.getStory());
    resource.setCaseStudy(step.getCaseStudy());
    resource.setForm(step.getForm());
    resource.setGame(step.getGame());
    resource.setAudio(step.getAudio());
    new ResourceHelper((ViewGroup) view, resource).addLinks();
  }

  private void initFont(View view) {
    fontChange = new FontChange(getActivity());
    fontChange.replaceFonts((ViewGroup) view);
  }


  /**
   * True while myStep < stepCount; openNextLesson increments myStep, so later calls see the
   * advanced position.
   */
  private boolean isNextStep() {
    return (myStep < stepCount);
  }

  private void setListeners() {
    btnEndLesson.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {endLesson();}
    });
  }

  /**
   * Records the end of the current step, then handles module completion before moving on through
   * askQuestion.
   */
  private void endLesson() {
    Db db = new Db(getActivity());
    String bravo = db.title_lang.getTitle(db.menu.getTitleNo(BRAVO_TITLE_NUMBER), curLanguage);
    // Local time formatted with the default locale, in the same pattern used for every stored
    // timestamp in this class.
    String currDate = new SimpleDateFormat(DATE_FORMAT_PATTERN).format(new Date());
    db.progress.updateDateEnded(stepNo, currDate, groupNo);
    db.info.updateProgress(currDate);
    // allDone opens its own Db and checks every step of moduleNo, including the one just stamped.
    if (allDone()) {
      // The module's index within its unit is appended to the congratulation text shown in the
      // toast.
      int lessonCount = db.module.getIndex(unitNo, moduleNo);
      Toast toast = Toast.makeText(getActivity(), bravo + " " + lessonCount, Toast.LENGTH_LONG);
      FontChange.replaceFonts(getActivity(), toast.getView());
      toast.show();
      db.info.updateLessCom("1");
      // nextModule "0" means the unit has no further module: the module is recorded done, and the
      // unit too; if a next unit exists, a progress row for its first module is added first.
      // Otherwise a progress row for the next module of the same unit is added.
      if (nextModule.equals("0")) {
        Done doneModule = new Done(moduleNo, "module", groupNo);
        db.done.add(doneModule);
        if (nextUnit.equals("0")) {
          Done unitDone = new Done(unitNo, "unit", groupNo);
          db.done.add(unitDone);
        } else {
          Progress progress = new Progress(groupNo, nextUnit, db.module.getFirst(nextUnit), "0", currDate, "");
          db.progress.add(progress);
          Done unitDone = new Done(unitNo, "unit", groupNo);
          db.done.add(unitDone);
        }
      } else {
        Progress progress = new Progress(groupNo, unitNo, nextModule, "0", currDate, "");
        db.progress.add(progress);
        Done doneModule = new Done(moduleNo, "module", groupNo);
        db.done.add(doneModule);
      }
    }
    // askQuestion may pass db on to openNextLesson, so the close must come after it.
    askQuestion(db);
    db.close();
  }

  /**
   * Uploads progress and finishes the hosting activity; finish only schedules it, so while a step
   * remains openNextLesson can still start the next ActLesson from here.
   */
  public void askQuestion(Db db) {
    ConLesson.updateProgress(getActivity());
    getActivity().finish();
    if (!isNextStep()) { // Case: There is NO Next Step
      ConLesson.updateProgress(getActivity());
      getActivity().finish();
    } else {
      openNextLesson(db, false);
    }
  }

  /**
   * Replaces stepNo with the step chosen after a question, marks the current step answered, then
   * follows the same path as askQuestion but opens the next lesson in pop-up mode.
   */
  public void setAnsweredQuestion(String newStepNo) {
    stepNo = newStepNo;
    fromNext = true;
    Db db = new Db(getActivity());
    answeredQuestions.put(curStep.getStepNo(), true);
    ConLesson.updateProgress(getActivity());
    getActivity().finish();
    // If there's no more steps
    if (!isNextStep()) {
      ConLesson.updateProgress(getActivity());
      getActivity().finish();
    } else {
      openNextLesson(db, true);
    }
  }

  /**
   * Example: with myStep 2 it becomes 3, and steps.get(2), the third step of the module in list
   * order, is sent as step_no.
   */
  public void openNextLesson(Db db, boolean isFromPopUp) {
    try {
      List<Step> steps = db.step.getAll(moduleNo);
      Intent lesson = new Intent(getActivity(), ActLesson.class);
      lesson.putExtra("unit_no", unitNo);
      lesson.putExtra("module_no", moduleNo);
      myStep = myStep + 1;
      if (myStep == stepCount-1) {
        lesson.putExtra("step_no", steps.get(myStep-1).getStepNo());
        Log.d(TAG, " Bug openNextLesson: op1 "+steps.get(myStep-1).getStepNo());
      } else {
        lesson.putExtra("step_no", steps.get(myStep-1).getStepNo());
        Log.d(TAG, " Bug openNextLesson: op2 "+steps.get(myStep-1).getStepNo());
      }
      // In pop-up mode step_no moves one further, to steps.get(myStep); if that runs past the end,
      // the exception is caught and the earlier step_no stays.
      if(isFromPopUp) { // from question
        Log.d(TAG, " Bug b4 openNextLesson: "+steps.get(myStep-1).getStepNo());
        fromQuestion = true;
        try {
          Log.d(TAG, " Bug openNextLesson: ott "+steps.get(myStep-1).getStepNo());
          lesson.putExtra("step_no", steps.get(myStep).getStepNo());
          lesson.putExtra("isFromPopUp", true);
          lesson.putExtra("title_no", steps.get(myStep-1).getTitleNo());
        } catch (IndexOutOfBoundsException e) {
          e.printStackTrace();
        }
      } else {
        lesson.putExtra("isFromPopUp", false);
      }
      lesson.putExtra("mystep", "" + myStep);
      lesson.putExtra("title_no", steps.get(myStep-1).getTitleNo());
      // stepsize comes from the actual list size, so the next fragment's stepCount matches the
      // module's steps.
      lesson.putExtra("last_step", steps.get(steps.size()-1).getStepNo());
      lesson.putExtra("last_module", lastModule);
      lesson.putExtra("last_unit", lastUnit);
      lesson.putExtra("stepsize", steps.size());
      lesson.putExtra("next_module", nextModule);
      lesson.putExtra("next_unit", nextUnit);
      // The selection counter passed forward grows by one for each step opened.
      lesson.putExtra("selection", sel + 1);
      lesson.putExtra("fromNext", fromNext);
      lesson.putExtra("fromQuestion", fromQuestion);
      // NO_HISTORY keeps the started lesson off the back stack once the user leaves it.
      lesson.setFlags(lesson.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
      startActivity(lesson);
      getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    } catch (ArrayIndexOutOfBoundsException ex) {
    }
  }

  /**
   * A question number that is null, "0" or blank after trimming counts as no question.
   */
  private boolean hasQuestion(Db db) {
    String questionNo = curStep.getQuestion();
    boolean qIsEmpty = (questionNo == null
            || questionNo.trim().equals("0")
            || questionNo.trim().equals(""));
    return !qIsEmpty;
  }

  private void showQuestionDialog(String[] questionNos) {
    DialogQuestion dc = new DialogQuestion(getActivity(), stepNo, questionNos, isNextStep());
    dc.show();
  }

  /**
   * Stores one response per question number, each with raised and total set to "0" and the same
   * timestamp. After the last one it uploads progress and either finishes the activity (no next
   * step) or asks ActLesson to update its question. An empty array stores nothing and triggers
   * neither.
   */
  private void addEmptyQuestion(String[] questionNos) {
    Db db = new Db(requireContext());
    String curGroupNo = db.info.get().getGroupNo();
    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN, Locale.getDefault());
    Date currentDate = new Date();
    int ctr = 0;
    for(String questionNo : questionNos) {
      String formattedDate = dateFormat.format(currentDate);
      db.info.updateProgress(formattedDate);
      QuestionResponse questionRes = new QuestionResponse();
      questionRes.setGroupNo(curGroupNo);
      questionRes.setStepNo(stepNo);
      questionRes.setQuestionNo(questionNo);
      questionRes.setNoRaised("0");
      questionRes.setNoTotal("0");
      questionRes.setDateAnswered(formattedDate);
      db.question_response.add(questionRes);
      if (ctr == questionNos.length -1) {
        ConLesson.updateProgress(requireContext());
        if (!isNextStep()) {
          requireActivity().finish();
        } else {
          Log.d("TAG", "addQuestion:doalog "+stepNo);
          ((ActLesson) getActivity()).updateQuestion();
        }
      }
      ctr++;
    }
    db.close();
  }

  /**
   * Each call resets index to 0 and stores a response for questionNos[0], so the array must not be
   * empty. With a single question it uploads progress and either finishes or updates ActLesson's
   * question; otherwise index moves to the first later question not yet answered for stepNo.
   */
  private void addStepUpdate(String[] questionNos, Boolean isFromPopUp) {
    index=0;
    Db db = new Db(getActivity());
    String curGroupNo = db.info.get().getGroupNo();
    SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT_PATTERN);
    Date currentDate = new Date();
    String formattedDate = dateFormat.format(currentDate);
    db.info.updateProgress(formattedDate);
    QuestionResponse questionRes = new QuestionResponse();
    questionRes.setGroupNo(curGroupNo);
    questionRes.setStepNo(stepNo);
    questionRes.setQuestionNo(questionNos[index]);
    questionRes.setDateAnswered(formattedDate);
    db.question_response.add(questionRes);
    if (index == questionNos.length -1) {
      ConLesson.updateProgress(getActivity());
      if (!isFromPopUp) {
        if(getActivity() != null) {
          getActivity().finish();
        }
      } else {
        ((ActLesson) getActivity()).updateQuestion();
      }
    } else {
      index++;
      while(index < questionNos.length && !questionNotAnswered(db, questionNos[index])){
        index++;
      }
    }
  }

  /**
   * Inverts the Db check for the pair of stepNo and question number.
   */
  private boolean questionNotAnswered(Db db, String questionNo) {
    return !(db.question_response.questionAnswered(stepNo, questionNo));
  }

  /**
   * Stops at the first step with no end date for groupNo; a module with no steps counts as done.
   */
  public boolean allDone() {
    Db db = new Db(getActivity());
    List<Step> steps = db.step.getAll(moduleNo);
    boolean status = true;
    for (int a = 0; a < steps.size(); a++) {
      String stepNo = steps.get(a).getStepNo();
      if (!db.progress.stepEnded(stepNo, groupNo)) {
        status = false;
        break;
      }
    }
    return status;
  }

  /**
   * Sections run up to sectionCount, so section 3 of 3 is the last.
   */
  private boolean isLastSection() {
    return (sectionNo == sectionCount);
  }
}
