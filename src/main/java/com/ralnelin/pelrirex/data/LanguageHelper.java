/*
 * Builds a language picker from the languages stored in Db, preselects the one saved in the info
 * record, and when the user picks a different language writes its number back and restarts the
 * activity. setup uses the spinner with id spinLanguage in the activity and keeps that spinner and
 * the current language in static fields. setupConfig takes a spinner from the caller, tints its
 * background orange and keeps the current language in a local. Both then hand the window's view
 * tree to FontChange and wrap the action bar title and subtitle in a TypefaceSpan. getIndex maps a
 * language number to its position in the list returned by db.language.getAll().
 */
package com.ralnelin.pelrirex.data;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.util.FontChange;
import com.ralnelin.pelrirex.util.TypefaceSpan;

import java.util.ArrayList;
import java.util.List;

public class LanguageHelper {

    private static final String LOG_TAG = "Language Helper";
    /**
     * Set by setup and used inside its listener to hide the spinner after a switch; only the
     * spinner from the last activity passed to setup is held here.
     */
    static Spinner spinLanguage;
    /**
     * Language number of the saved selection; setup overwrites it from the info record and its
     * listener compares each pick against it, so the initial "1" only matters before setup runs.
     */
    private static String curLanguage = "1";

    public static void setup(final AppCompatActivity act){
        Db db = new Db(act.getApplicationContext());
        curLanguage = db.info.get().getLanguage();
        final List<Language> languages = db.language.getAll();
        List<String> titles = new ArrayList<>();
        // Titles are added in the same order as languages, so one spinner position indexes both
        // lists, e.g. position 2 shows the title of languages.get(2).
        for(int xi = 0; xi < languages.size(); xi++){
            titles.add(languages.get(xi).getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(act,R.layout.spinner_item,titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinLanguage = act.findViewById(R.id.spinLanguage);
        spinLanguage.setAdapter(adapter);

        // Must run before db.close(), since getIndex queries through the same Db; the selection is
        // also set before the listener is attached.
        spinLanguage.setSelection(getIndex(db, curLanguage));
        db.close();

        spinLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Only a language different from the saved one causes a write and restart, so
                // selecting the current item again, including the spinner reporting its
                // preselected position, does nothing and cannot restart in a loop.
                if(!languages.get(position).getLanguageNo().equals(curLanguage)){
                    // A fresh Db is opened here because the one used while building the spinner
                    // was already closed.
                    Db db = new Db(act.getApplicationContext());
                    db.info.updateLanguage(languages.get(position).getLanguageNo());
                    db.close();
                    restartActivity(act);
                    spinLanguage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The root of the window's view tree, above the content frame, is what gets handed to
        // FontChange.replaceFonts.
        ViewGroup root = (ViewGroup) act.findViewById(android.R.id.content).getRootView();
        FontChange fontChanger = new FontChange(act);
        fontChanger.replaceFonts(root);

        // The action bar title and subtitle are restyled separately, with a span using
        // FontChange.getFont().
        initFontActionBar(act);
    }

    public static void setupConfig(final AppCompatActivity act, Spinner spinner){
        Db db = new Db(act.getApplicationContext());
        // A local final copy rather than the static field, so this listener compares against the
        // language saved when setupConfig ran and leaves setup's static state untouched.
        final String curLanguage = db.info.get().getLanguage();
        final List<Language> languages = db.language.getAll();
        List<String> titles = new ArrayList<>();
        for(int xi = 0; xi < languages.size(); xi++){
            titles.add(languages.get(xi).getTitle());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(act,R.layout.spinner_item,titles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // A new Drawable made from the background's constant state is tinted with the orange
        // colour using SRC_ATOP, which keeps the shape's alpha and replaces its colour.
        Drawable drawable = spinner.getBackground().getConstantState().newDrawable();
        drawable.setColorFilter(act.getResources().getColor(R.color.orange), PorterDuff.Mode.SRC_ATOP);

        // View.setBackground exists from API 16 (Jelly Bean); older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            spinner.setBackground(drawable);
        else
            spinner.setBackgroundDrawable(drawable);

        spinner.setAdapter(adapter);
        spinner.setSelection(getIndex(db, curLanguage));
        db.close();

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Same guard as in setup, but this listener does not hide the spinner after
                // restarting.
                if(!languages.get(position).getLanguageNo().equals(curLanguage)){
                    Db db = new Db(act.getApplicationContext());
                    db.info.updateLanguage(languages.get(position).getLanguageNo());
                    db.close();
                    restartActivity(act);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ViewGroup root = (ViewGroup) act.findViewById(android.R.id.content).getRootView();
        FontChange fontChanger = new FontChange(act);
        fontChanger.replaceFonts(root);

        initFontActionBar2(act);
    }

    /**
     * Same steps as initFontActionBar: each non-null title or subtitle is copied into a
     * SpannableString with one TypefaceSpan from 0 to its length, then set back.
     */
    private static void initFontActionBar2(AppCompatActivity activity) {
        if (activity.getSupportActionBar().getTitle() != null) {
            Spannable title = new SpannableString(activity.getSupportActionBar().getTitle());
            title.setSpan(new TypefaceSpan(activity, FontChange.getFont()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setTitle(title);
        }

        if (activity.getSupportActionBar().getSubtitle() != null) {
            Spannable subtitle = new SpannableString(activity.getSupportActionBar().getSubtitle());
            subtitle.setSpan(new TypefaceSpan(activity, FontChange.getFont()), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * A null title or subtitle is skipped; otherwise the span covers the whole text, e.g. a
     * 7-character title gets a span over 0 to 7, and EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge outside it.
     */
    private static void initFontActionBar(AppCompatActivity activity) {
        if (activity.getSupportActionBar().getTitle() != null) {
            Spannable title = new SpannableString(activity.getSupportActionBar().getTitle());
            title.setSpan(new TypefaceSpan(activity, FontChange.getFont()), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setTitle(title);
        }

        if (activity.getSupportActionBar().getSubtitle() != null) {
            Spannable subtitle = new SpannableString(activity.getSupportActionBar().getSubtitle());
            subtitle.setSpan(new TypefaceSpan(activity, FontChange.getFont()), 0, subtitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            activity.getSupportActionBar().setSubtitle(subtitle);
        }
    }

    /**
     * Restarts by finishing the activity and starting a new one from its own intent;
     * overridePendingTransition comes right after startActivity so the fade-in and fade-out
     * replace the default transition.
     */
    public static void restartActivity(Activity act){
        Intent intent=act.getIntent();
        act.finish();
        act.startActivity(intent);
        act.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Linear search by language number. Returns the first match, or -1 when none matches; a null
     * languageNo never matches.
     */
    public static int getIndex(Db db, String languageNo){
        // The position is only meaningful for a spinner whose adapter was built from a getAll()
        // list in the same order; both callers pass a -1 result straight to setSelection.
        List<Language> db_list = db.language.getAll();
        for(int x = 0; x < db_list.size(); x++){
            if(db_list.get(x).getLanguageNo().equals(languageNo)){
                return x;
            }
        }
        return -1;
    }
}
