/*
 * Works out a loan's monthly instalment and total repayment from the amount, an interest rate in
 * percent and a number of months. A boolean in the default SharedPreferences, true by default,
 * decides whether the rate is read as monthly or yearly, and both calculations consult it. The
 * instalment uses the amortizing formula, while the total uses flat interest on the original
 * principal. onCreateView builds the screen as the contribution calculator does, and onViewCreated
 * then focuses the amount field and toggles the soft keyboard.
 */
package com.ralnelin.pelrirex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.App;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.util.FontChange;

public class FragCalculatorLoan extends Fragment {

    //Early Views
    private EditText txtLoanAmount;
    private EditText txtInterestRate;
    private EditText txtDurationMonths;
    private TextView tvLoanAmount;
    private TextView tvInterestRate;
    private TextView tvDurationMonths;
    private TextView tvMonthlyPayment;
    private TextView tvTotalPayment;
    private Button btnCalculate;

    //App Variables
    private FontChange fontChange;
    /**
     * Localized result labels kept so each calculation can prefix its figures. With
     * setRetainInstance they stay with the fragment instance across configuration changes, though
     * onCreateView fills them again.
     */
    private String strMonthlyPayment;
    private String strTotalPayment;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Set Layout
        View v = inflater.inflate(R.layout.frag_calculator_loan, container, false);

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

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Runs here rather than in onCreateView, so the field is already bound when focus is
        // requested.
        requestTextFocus(txtLoanAmount);



    }

    private void requestTextFocus(EditText v){
        // toggleSoftInput flips the keyboard's current state rather than only opening it.
        v.requestFocus();
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment instance when the activity is recreated, for example on rotation;
        // its views are still rebuilt by onCreateView.
        setRetainInstance(true);
    }


    //Private Functions
    private void bindViews(View v) {

        //Early Views
        txtLoanAmount = v.findViewById(R.id.txtLoanAmount);
        txtInterestRate = v.findViewById(R.id.txtInterestRate);
        txtDurationMonths = v.findViewById(R.id.txtDurationMonths);
        tvLoanAmount = v.findViewById(R.id.tvLoanAmount);
        tvInterestRate = v.findViewById(R.id.tvInterestRate);
        tvDurationMonths = v.findViewById(R.id.tvDurationMonths);
        tvMonthlyPayment = v.findViewById(R.id.tvMonthlyPayment);
        tvTotalPayment = v.findViewById(R.id.tvTotalPayment);
        btnCalculate = v.findViewById(R.id.btnCalculate);

    }

    private void initFont(View v) {

        fontChange = new FontChange(getActivity());
        fontChange.replaceFonts((ViewGroup) v);

    }

    private void setupLanguage() {

        Db db = new Db(getActivity());
        String lang = db.info.get().getLanguage();

        tvLoanAmount.setText(db.title_lang.getTitle(db.menu.getTitleNo("76"), lang));
        tvInterestRate.setText(db.title_lang.getTitle(db.menu.getTitleNo("77"), lang));
        tvDurationMonths.setText(db.title_lang.getTitle(db.menu.getTitleNo("78"), lang));
        strMonthlyPayment = db.title_lang.getTitle(db.menu.getTitleNo("79"), lang);
        strTotalPayment = db.title_lang.getTitle(db.menu.getTitleNo("80"), lang);

        tvMonthlyPayment.setText(strMonthlyPayment);
        tvTotalPayment.setText(strTotalPayment);
        btnCalculate.setText(db.title_lang.getTitle(db.menu.getTitleNo("81"), lang));

        db.close();
    }

    private void setListeners() {

        btnCalculate.setOnClickListener(v -> calculatePayments());

    }

    private void calculatePayments() {

        try {

            //Loan Info
            double loan = Double.valueOf(txtLoanAmount.getText().toString());
            double intRate = Double.valueOf(txtInterestRate.getText().toString());
            // Months must be a whole number. An empty field or a decimal throws, and the catch
            // prints the stack trace and shows 0.0 for both results.
            int duration = Integer.valueOf(txtDurationMonths.getText().toString());

            double monthlyPayment = getMonthlyPayment(loan, intRate, duration);
            double totalPayment = getTotalPayment(loan, intRate, duration);

            //Set Monthly Payment
            tvMonthlyPayment.setText(Html.fromHtml(
                    strMonthlyPayment + ": <b>" + String.format("%.2f", monthlyPayment) + "</b>"));

            //Set Total Payment
            tvTotalPayment.setText(Html.fromHtml(
                    strTotalPayment + ": <b>" + String.format("%.2f", totalPayment) + "</b>"));

        } catch (Exception ex) {

            ex.printStackTrace();

            tvMonthlyPayment.setText(Html.fromHtml(
                    strMonthlyPayment + ": <b>0.0</b>"));

            tvTotalPayment.setText(Html.fromHtml(
                    strTotalPayment + ": <b>0.0</b>"));

        }

    }

    private double getMonthlyPayment(double loan, double intRate, int duration) {

        double monthlyIntRate;

        if (isMonthlyInterest()) {

            //If calculating interest rate monthly
            Log.d("dd","Monthly Interesr: "+isMonthlyInterest());
            // A monthly rate in percent becomes a fraction per month: 2 gives 0.02.
            monthlyIntRate = intRate / 100;

        } else if (isMonthlyInterest()) {
            return 0.0;
        } else {

            // A yearly percentage is divided by 100 and by 12 months: 12 gives 0.01.
            Log.d("dd","Yearly Interesr: "+isMonthlyInterest());
            //If calculating interest rate yearly
            monthlyIntRate = intRate / 1200;

        }

        // Without interest the loan is simply shared over the months; the formula below would
        // give 0/0 = NaN.
        if (monthlyIntRate == 0) return loan / duration;

        // Example: 1000 at 12% a year over 12 months has r = 0.01, so val1 = 1.01^12 ≈ 1.1268 and
        // val2 = 0.01 / 0.1268 ≈ 0.0788.
        double val1 = Math.pow(1 + monthlyIntRate, duration);
        // Zero months gives r/0 = Infinity. It does not throw, so the catch does not replace the
        // result.
        double val2 = (monthlyIntRate / (val1 - 1));

        // r + r / ((1 + r)^n − 1) equals r(1 + r)^n / ((1 + r)^n − 1). That is the fixed
        // instalment that repays the loan with interest on the falling balance; the example gives
        // (0.01 + 0.0788) × 1000 ≈ 88.85.
        return (monthlyIntRate + val2) * loan;

    }

    /**
     * Flat interest: the monthly rate of the principal is added once per month. For example, 1000
     * at 2% a month over 12 gives 1000 + 20 × 12 = 1240; at 12% a year the month takes 1%.
     */
    private double getTotalPayment(double loan, double intRate, int duration) {

        double interest;

        interest = (intRate / (isMonthlyInterest() ? 100 : 1200)) * loan;

        return loan + (interest * duration);

    }


    //Shared Prefs Functions
    public boolean isMonthlyInterest() {

        // Read fresh through the application context on each call. When the key has never been
        // stored it returns true, meaning monthly.
        return PreferenceManager.getDefaultSharedPreferences(App.getContext())
                .getBoolean(App.getContext().getString(R.string.isMonthlyInterest), true);


    }

    public void setMonthlyInterest(boolean isMonthly) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(App.getContext());
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(App.getContext().getString(R.string.isMonthlyInterest), isMonthly);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next isMonthlyInterest call already sees the new value.
        edit.apply();

    }

}
