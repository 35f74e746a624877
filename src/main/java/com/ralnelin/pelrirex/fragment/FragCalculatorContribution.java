/*
 * Computes a group's savings from three inputs. The weekly pooled amount is members times each
 * member's weekly contribution, and the total multiplies that by the number of weeks. onCreateView
 * binds the views, applies fonts, fills localized labels from the Db and hooks the button.
 * setupLanguage needs the views bound first, and it keeps the two result labels in fields so each
 * calculation can prefix its figures with them.
 */
package com.ralnelin.pelrirex.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.util.FontChange;

public class FragCalculatorContribution extends Fragment {

    //Early Views
    private EditText txtNoOfMembers;
    private EditText txtMemberContribution;
    private EditText txtDurationWeeks;
    private TextView tvNoOfMembers;
    private TextView tvMemberContribution;
    private TextView tvDurationWeeks;
    private TextView tvWeeklyContributions;
    private TextView tvTotalContributions;
    private Button btnCalculate;

    //App Variables
    private FontChange fontChange;
    /**
     * Localized labels reused as prefixes for the results, kept apart from the TextViews whose
     * text each calculation overwrites.
     */
    private String strWeeklyContributions;
    private String strTotalContributions;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set Layout
        View v = inflater.inflate(R.layout.frag_calculator_contribution, container, false);

        //Bind Views to variables
        bindViews(v);

        //Init Fonts
        initFont(v);

        //Setup Language
        setupLanguage();

        //Set Listeners
        setListeners();
        return v;
    }

    //Private Functions
    private void bindViews(View v) {

        //Early Views
        txtNoOfMembers = v.findViewById(R.id.txtNoOfMembers);
        txtMemberContribution = v.findViewById(R.id.txtMemberContribution);
        txtDurationWeeks = v.findViewById(R.id.txtDurationWeeks);
        tvNoOfMembers = v.findViewById(R.id.tvNoOfMembers);
        tvMemberContribution = v.findViewById(R.id.tvMemberContribution);
        tvDurationWeeks = v.findViewById(R.id.tvDurationWeeks);
        tvWeeklyContributions = v.findViewById(R.id.tvWeeklyContributions);
        tvTotalContributions = v.findViewById(R.id.tvTotalContributions);
        btnCalculate = v.findViewById(R.id.btnCalculate);

    }

    private void initFont(View v) {

        fontChange = new FontChange(getActivity());
        fontChange.replaceFonts((ViewGroup) v);

    }

    private void setupLanguage() {

        Db db = new Db(getActivity());
        String lang = db.info.get().getLanguage();

        // Titles are looked up by menu number in the language stored in info. The button's title
        // below uses menu number 81, the same as the loan calculator's button.
        tvNoOfMembers.setText(db.title_lang.getTitle(db.menu.getTitleNo("83"), lang));
        tvMemberContribution.setText(db.title_lang.getTitle(db.menu.getTitleNo("84"), lang));
        tvDurationWeeks.setText(db.title_lang.getTitle(db.menu.getTitleNo("85"), lang));
        strWeeklyContributions = db.title_lang.getTitle(db.menu.getTitleNo("86"), lang);
        strTotalContributions = db.title_lang.getTitle(db.menu.getTitleNo("87"), lang);

        tvWeeklyContributions.setText(strWeeklyContributions);
        tvTotalContributions.setText(strTotalContributions);
        btnCalculate.setText(db.title_lang.getTitle(db.menu.getTitleNo("81"), lang));

        db.close();
    }

    private void setListeners() {

        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap recomputes from the current field text; nothing is kept between taps.
                calculatePayments();
            }
        });

    }

    private void calculatePayments() {

        try {

            //Members and Contributions Contributions
            int members = Integer.valueOf(txtNoOfMembers.getText().toString());
            // The per-member amount may have decimals, but members and weeks must be whole
            // numbers; a decimal in either makes Integer.valueOf throw.
            double contributionPerWeek = Double.valueOf(txtMemberContribution.getText().toString());
            int duration = Integer.valueOf(txtDurationWeeks.getText().toString());

            // Example: 10 members paying 50.5 a week pool 505.00 a week, and 12 weeks give
            // 6060.00. %.2f formats with the default locale, so the decimal separator can be a
            // comma.
            double weeklyCont = members * contributionPerWeek;
            double totalCont = duration * weeklyCont;

            //Set Weekly Contributions
            tvWeeklyContributions.setText(Html.fromHtml(
                    strWeeklyContributions + ": <b>" + String.format("%.2f", weeklyCont) + "</b>"));

            //Set Total Contributions
            tvTotalContributions.setText(Html.fromHtml(
                    strTotalContributions + ": <b>" + String.format("%.2f", totalCont) + "</b>"));

        } catch (Exception ex) {

            // Any empty or non-numeric field lands here, and both results show 0.0 in place of
            // earlier figures.
            tvWeeklyContributions.setText(Html.fromHtml(
                    strWeeklyContributions + ": <b>0.0</b>"));

            tvTotalContributions.setText(Html.fromHtml(
                    strTotalContributions + ": <b>0.0</b>"));

        }

    }

}
