/*
 * Lets the user resume the curriculum or browse it, storing a browse flag ("0" to continue, "1" to
 * browse) in the Db info record first. Browsing opens ActUnit; continuing rebuilds the navigation
 * stack from the group's last saved progress by starting ActUnit, ActModule, ActStep and ActLesson
 * in turn, each only if progress reaches that level. Labels come from numbered menu entries in the
 * current language, and onRestart restarts the screen when the language setting changes.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.curriculum.ActLesson;
import com.ralnelin.pelrirex.activity.curriculum.ActModule;
import com.ralnelin.pelrirex.activity.curriculum.ActStep;
import com.ralnelin.pelrirex.activity.curriculum.ActUnit;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.LanguageHelper;
import com.ralnelin.pelrirex.data.model.Progress;
import com.ralnelin.pelrirex.util.FontChange;

public class ActContinue extends AppCompatActivity {

    /**
     * Language in force when onCreate ran; onRestart compares the saved setting against it.
     */
    private String curLanguage;
    /**
     * Set in onCreate, before either button can be pressed; scopes every progress lookup in
     * continueCurriculum.
     */
    private String groupNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.act_continue);

        final Button btnContinue = findViewById(R.id.btnContinue);
        final Button btnBrowse = findViewById(R.id.btnBrowse);

        btnContinue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Db db = new Db(getApplicationContext());
                db.info.updateBrowse("0");
                db.close();

                // The activity chain is started first; finishing afterwards removes this chooser
                // from the back stack, so Back from the chain never returns here.
                continueCurriculum();

                // close this activity
                finish();

            }
        });

        btnBrowse.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Db db = new Db(getApplicationContext());
                db.info.updateBrowse("1");
                db.close();

                startActivity(new Intent(getApplicationContext(), ActUnit.class));

                // close this activity
                finish();

            }
        });

        TextView txtContinue = findViewById(R.id.txtContinue);
        TextView txtBrowse = findViewById(R.id.txtBrowse);

        Db db = new Db(this);

        curLanguage = db.info.get().getLanguage();

        groupNo = db.info.get().getGroupNo();

        // Menu keys are mapped to title or description numbers, which are then looked up in the
        // current language.
        btnContinue.setText(db.title_lang.getTitle(db.menu.getTitleNo("32"), curLanguage));
        btnBrowse.setText(db.title_lang.getTitle(db.menu.getTitleNo("34"), curLanguage));
        txtContinue.setText(db.desc_lang.getDesc(db.menu.getDescNo("31"), curLanguage));
        txtBrowse.setText(db.desc_lang.getDesc(db.menu.getDescNo("33"), curLanguage));

        db.close();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A fresh Db is opened to catch a language change made while this screen was stopped.
        Db db = new Db(getApplicationContext());

        // check if language changed
        if (!db.info.get().getLanguage().equals(curLanguage))
            // restart to refresh all labels
            LanguageHelper.restartActivity(this);

        db.close();

    }

    /**
     * Last step saved in the "Lessons" preferences, or an empty string if none was stored; passed
     * to ActLesson as "mystep".
     */
    private String getStep() {
        SharedPreferences sharedPreferences = getSharedPreferences("Lessons", MODE_PRIVATE);
        return sharedPreferences.getString("mystep", "");
    }

    /**
     * Module saved in the "Module" preferences, empty if never stored; forwarded to ActStep as
     * "selectedmodule".
     */
    private String getModule()
    {
        SharedPreferences sharedPreferences = getSharedPreferences("Module", MODE_PRIVATE);
        return sharedPreferences.getString("module", "");
    }

    /**
     * Each startActivity call stacks a new screen, so starting unit, module, step and lesson in
     * this order leaves the deepest one reached on top with its parents behind it.
     */
    public void continueCurriculum() {

        Db db = new Db(getApplicationContext());

        // Most recent progress record for the group; when there is none, no activity starts and
        // the click handler still finishes this screen.
        Progress lastProgress = db.progress.getLast(groupNo);

        String curLanguage = db.info.get().getLanguage();
        String unitNo, moduleNo, stepNo, lastModule, lastUnit, nextUnit, nextModule, nextStep, curLesson;


        if(lastProgress!=null)
        {
            unitNo = lastProgress.getUnitNo();
            moduleNo = lastProgress.getModuleNo();
            stepNo = lastProgress.getStepNo();

            // Number of steps in the saved module, sent to ActLesson as "stepsize".
            int size = db.step.getAll(moduleNo).size();
            Intent intentUnit = new Intent(getApplication(), ActUnit.class);
            // The unit list opens whenever any progress exists, even if the unit itself has no
            // progress record.
            startActivity(intentUnit);

            // Checks go from unit to module to step; the first level without a record for this
            // group stops the chain and shows a toast of the path reached.
            if (db.progress.unitExists(unitNo, groupNo)) {

                Intent intentModule = new Intent(getApplication(),
                        ActModule.class);
                intentModule.putExtra("unit_no", unitNo);
                intentModule.putExtra("title_no", db.unit.get(unitNo).getTitleNo());
                // Last and next unit are computed once here and reused by the step and lesson
                // intents below.
                lastUnit = db.unit.getLast().getUnitNo();
                intentModule.putExtra("last_unit", lastUnit);
                nextUnit = db.unit.getNext(unitNo);
                intentModule.putExtra("next_unit", nextUnit);
                startActivity(intentModule);

                if (db.progress.moduleExists(moduleNo, groupNo)) {

                    Intent intentStep = new Intent(getApplication(),
                            ActStep.class);
                    intentStep.putExtra("unit_no", unitNo);
                    intentStep.putExtra("module_no", moduleNo);
                    intentStep.putExtra("title_no", db.module.get(moduleNo)
                            .getTitleNo());
                    intentStep.putExtra("facilitation_no", db.module
                            .get(moduleNo).getFacilitationNo());
                    intentStep.putExtra("last_unit", lastUnit);
                    intentStep.putExtra("next_unit", nextUnit);
                    // Next and last module are assigned only inside this branch, which is why the
                    // lesson intent, nested within it, can use them.
                    nextModule = db.module.getNext(unitNo, moduleNo);
                    lastModule = db.module.getLast(unitNo).getModuleNo();
                    intentStep.putExtra("last_module", lastModule);
                    intentStep.putExtra("next_module", nextModule);
                    intentStep.putExtra("selectedmodule",getModule());
                    startActivity(intentStep);

                    // The lesson opens only for a step that has progress and has not ended; a
                    // finished or unrecorded step stops at the step list with a toast naming unit
                    // and module.
                    if (db.progress.stepExists(stepNo, groupNo) && !db.progress.stepEnded(stepNo, groupNo)) {

                        Intent intentLesson = new Intent(getApplication(), ActLesson.class);
                        intentLesson.putExtra("unit_no", unitNo);
                        intentLesson.putExtra("module_no", moduleNo);
                        intentLesson.putExtra("step_no", stepNo);
                        intentLesson.putExtra("desc_no", db.step.get(stepNo).getDescNo());
                        intentLesson.putExtra("title_no", db.step.get(stepNo).getTitleNo());

                        intentLesson.putExtra("stepsize",size);
                        intentLesson.putExtra("last_step", db.step.getLast(moduleNo).getStepNo());
                        intentLesson.putExtra("last_module", lastModule);
                        intentLesson.putExtra("last_unit", lastUnit);
                        nextStep = db.step.getNext(moduleNo, stepNo);
                        intentLesson.putExtra("next_step", nextStep);
                        intentLesson.putExtra("next_module", nextModule);
                        intentLesson.putExtra("next_unit", nextUnit);

                        intentLesson.putExtra("" , nextUnit);
                        intentLesson.putExtra("mystep" ,getStep());


                        intentStep.putExtra("selectedmodule",getModule());

                        startActivity(intentLesson);

                        curLesson = "\n" + db.title_lang.getTitle(db.unit.get(unitNo).getTitleNo(), curLanguage) + "\n\n" + db.title_lang.getTitle(db.module.get(moduleNo).getTitleNo(), curLanguage) + "\n\n" + db.title_lang.getTitle(db.step.get(stepNo).getTitleNo(), curLanguage);

                    } else {

                        // toast curriculum path
                        curLesson = "\n" + db.title_lang.getTitle(db.unit.get(unitNo).getTitleNo(), curLanguage) + "\n\n" + db.title_lang.getTitle(db.module.get(moduleNo).getTitleNo(), curLanguage);

                        // toast curriculum path
                        Toast toast = Toast.makeText(getApplicationContext(), curLesson, Toast.LENGTH_LONG);
                        // Toast text is restyled with the app font; it starts with a newline and
                        // separates unit and module titles by a blank line.
                        FontChange.replaceFonts(this, toast.getView());
                        toast.show();
                    }

                } else {

                    // toast curriculum path
                    curLesson = "\n" + db.title_lang.getTitle(db.unit.get(unitNo).getTitleNo(), curLanguage);

                    // toast curriculum path
                    Toast toast = Toast.makeText(getApplicationContext(), curLesson, Toast.LENGTH_LONG);
                    // Only the unit has a progress record here, so the toast shows just its title.
                    FontChange.replaceFonts(this, toast.getView());
                    toast.show();
                }
            }
        }
        // Closed only after every lookup, since the intents read unit, module and step data up to
        // this point.
        db.close();
    }
}
