/*
 * Builds the resources list from the local database and routes each tap to its target. The first
 * row opens ActTextDesc, then there is one row per training of the default type, then two
 * calculator rows. open turns a list position into one of three actions: start an activity, call
 * openForm, or put a calculator fragment into calculatorContainer on the back stack. forms and
 * curLanguage are set in onCreate and read later by open and openForm, so both rely on onCreate
 * having run first.
 */
package com.ralnelin.pelrirex.activity.resources;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Training;
import com.ralnelin.pelrirex.data.table.TbTraining;
import com.ralnelin.pelrirex.fragment.FragCalculatorContribution;
import com.ralnelin.pelrirex.fragment.FragCalculatorLoan;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.ManageFooter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Resources hub. Rows: stories and case studies, one per form (trainings of the default type),
 * then the loan and the contribution calculator, which are shown in this screen.
 */
public class ActResources extends BaseActivity {

    private ListView listResources;
    /**
     * Training rows in the order they are labelled: forms index i is list position i + 1, which
     * open and openForm both rely on.
     */
    private List<Training> forms;
    /**
     * Read once in onCreate. openForm picks the file and template in this language, so a language
     * change made elsewhere is not seen until the screen is created again.
     */
    private String curLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resources);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        listResources = findViewById(R.id.listResources);

        Db db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();
        setActivityTitle(db.title_lang.getTitle(db.menu.getTitleNo("7"), curLanguage), false);

        // Label order must match the position arithmetic in open: position 0, then forms.size()
        // form rows, then the loan calculator at forms.size() + 1 and the contribution calculator
        // at forms.size() + 2.
        List<String> labels = new ArrayList<>();
        labels.add(db.title_lang.getTitle(db.menu.getTitleNo("91"), curLanguage));
        forms = db.training.getAll(TbTraining.TYPE_DEFAULT);
        for (Training form : forms) {
            labels.add(db.title_lang.getTitle(form.getTitleNo(), curLanguage));
        }
        // Shared prefix: each calculator row reads as this title, a colon and the row's own title.
        // The first of the two rows opens the loan calculator and the second opens the
        // contribution one.
        String calculator = db.title_lang.getTitle(db.menu.getTitleNo("74"), curLanguage);
        labels.add(calculator + ": " + db.title_lang.getTitle(db.menu.getTitleNo("75"), curLanguage));
        labels.add(calculator + ": " + db.title_lang.getTitle(db.menu.getTitleNo("82"), curLanguage));
        // Closed once all labels are read; openForm opens its own Db later.
        db.close();

        listResources.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
        listResources.setOnItemClickListener((parent, view, position, id) -> open(position));

        // The list is hidden while a calculator shows; Back takes the calculator away again.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> listResources.setVisibility(
                getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE));

        ManageFooter.setUp(this);
    }

    /**
     * Example with 3 forms: position 0 opens ActTextDesc, 1 to 3 open forms 0 to 2, 4 opens the
     * loan calculator, and 5 or any higher position opens the contribution calculator.
     */
    private void open(int position) {
        if (position == 0) {
            startActivity(new Intent(this, ActTextDesc.class));
        } else if (position <= forms.size()) {
            openForm(position - 1);
        } else {
            Fragment fragment = position == forms.size() + 1
                    ? new FragCalculatorLoan() : new FragCalculatorContribution();
            // Back pops this transaction, which removes the calculator; the back stack listener
            // then shows the list again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.calculatorContainer, fragment)
                    .addToBackStack(null)
                    .commit();
        }
    }

    /**
     * Opens the form with its PDF and template in the current language, named as DbSetup saves
     * them: Selfhelp/resources/<file_no>.pdf and Selfhelp/resources/templates/<template>.
     */
    private void openForm(int index) {
        Training form = forms.get(index);
        Db db = new Db(getApplicationContext());
        String fileNo = db.file.getFileNo(form.getTrainingNo(), curLanguage);
        String template = db.file.getTemplate(form.getTrainingNo(), curLanguage);
        String label = db.title_lang.getTitle(form.getTitleNo(), curLanguage);
        db.close();

        // A null fileNo means no file is recorded for this training in curLanguage; a toast is
        // shown and nothing is started.
        if (fileNo == null) {
            Toast.makeText(this, "File Not Found", Toast.LENGTH_SHORT).show();
            return;
        }

        File parent = new File(Environment.getExternalStorageDirectory(), "Selfhelp/resources");
        Intent intent = new Intent(this, ResourceActivity.class);
        intent.putExtra("PDFFILENAME", new File(parent, fileNo + ".pdf").toString());
        intent.putExtra("TEMPLATENAME", new File(new File(parent, "templates"), template).toString());
        intent.putExtra("label", label);
        // FragResourceAbout picks the about text by this position.
        intent.putExtra("position", index);
        // ResourceActivity reads this extra as the title number of its screen title.
        intent.putExtra("training", form.getTitleNo());
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Set on every resume, not only in onCreate, so the index is set again whenever this
        // screen comes back to the front.
        setNavigationParentIndex(1);
        super.onResume();
    }
}
