/*
 * First setup screen: fetches the language list from the server, shows it as checkable rows with
 * language number "1" locked on, and sends the checked language numbers on to organisation
 * selection. loadlang drives the flow, showing a spinner and then either building the list and
 * revealing the continue rows from the JSON reply, or restoring the retry button on failure or a
 * parse error. The Continue handler reads isChecked from the same Language objects given to
 * SetupRecyclerAdapter, so the list it inspects is the one on screen.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.adapters.SetupRecyclerAdapter;
import com.ralnelin.pelrirex.connect.retrofit.ConSetup;
import com.ralnelin.pelrirex.data.JSONDecoder;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ActLang extends AppCompatActivity {

    private static final String TAG = "FragmentActivity";
    private Button btnContinue, btnSetup;
    private ProgressBar progressBar;
    private TextView txtLoading;
    private LinearLayout llCheck, llContinue;
    private RecyclerView list;
    /**
     * Prompt shown after a successful load; it is read in onCreate before loadlang runs, because
     * the success callback uses it.
     */
    private String message = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.act_lang);

        message = getString(R.string.language_prompt);

        // Get display elements
        btnSetup = findViewById(R.id.btnSetup);
        btnContinue = findViewById(R.id.btnContinue);
        txtLoading = findViewById(R.id.txtLoading);
        progressBar = findViewById(R.id.progressBar);
        llCheck = findViewById(R.id.llCheck);
        llContinue = findViewById(R.id.llContinue);
        list = findViewById(R.id.list);

        // Starts the first fetch immediately; btnSetup repeats it.
        loadlang();

        // Reload languages
        btnSetup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadlang();
            }
        });
    }

    /**
     * Returns the screen to its retry state: retry button shown, loading text and spinner hidden.
     */
    public void unhide()
    {
        btnSetup.setVisibility(View.VISIBLE);
        txtLoading.setVisibility(View.INVISIBLE);

        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Each call issues a new request and, on success, replaces the adapter and the Continue
     * listener, so only the latest list is read.
     */
    public void loadlang(){
        // Hide show Activity indicator
        txtLoading.setVisibility(View.VISIBLE);
        txtLoading.setText("Starting setup...");
        btnSetup.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setIndeterminate(true);

        ConSetup.loadLang(new ActionJSON() {
            @Override
            public void action(JSONObject result) {
                txtLoading.setVisibility(View.VISIBLE);
                progressBar.setIndeterminate(false);
                progressBar.setVisibility(View.GONE);
                txtLoading.setText(message);

                try {
                    // Get the JSON object
                    JSONObject languages = result.getJSONObject("language");
                    // Get length
                    int count = Integer.parseInt(languages.getString("count"));
                    // Temp list
                    final ArrayList<Language> langList = new ArrayList<Language>();
                    // For each language
                    for (int i = 0; i < count; i++) {
                        // Decode
                        Language lang = JSONDecoder.decodeLanguage(languages.getJSONObject(String.valueOf(i)));

                        // If default set as checked and lock value
                        if (lang.getLanguageNo().equals("1"))
                        {
                            lang.setEnabled(false);
                            lang.setChecked(true);
                        }
                        // Add to list
                        langList.add(lang);
                    }

                    // Pass the lang list too the recycler adapter
                    final SetupRecyclerAdapter adapter = new SetupRecyclerAdapter(langList);
                    list.setAdapter(adapter);

                    // These rows are shown only once the list has parsed; a malformed reply
                    // offers the retry button instead.
                    llCheck.setVisibility(View.VISIBLE);
                    llContinue.setVisibility(View.VISIBLE);

                    btnContinue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try{
                                // In this activity this is a transitory storage of the JSONObject
                                // It collects the checked languages into a JSON string
                                // to pass to the next activity
                                JSONObject out = new JSONObject();

                                // The Count
                                int count = 0;

                                // Loop through the recycler list items
                                // if the check box is checked do something
                                for (int i = 0; i < langList.size(); i++){
                                    // If checked
                                    if (langList.get(i).isChecked()){
                                        // append the language no to json feed
                                        out.put(String.valueOf(count), langList.get(i).getLanguageNo());
                                        count++;
                                    }
                                }

                                // When language 1 is in the list it is locked as checked, so count
                                // > 1 means at least one other language; with only language 1
                                // checked, count is 1 and the toast appears.
                                if (count > 1) {
                                    out.put("count", count);
                                    // Launch next activity and pass JSON feed
                                    Intent intent = new Intent(getApplicationContext(), SelectOrganizationActivity.class);
                                    // The selection travels as a JSON string, together with
                                    // fromSettings set to the string "false".
                                    intent.putExtra("langdata", out.toString());
                                    intent.putExtra("fromSettings", "false");
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }else{
                                    Toast.makeText(getApplicationContext(), "Select at least one more language", Toast.LENGTH_SHORT).show();
                                }
                            }catch(JSONException e){
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception ex) {
                    // On a malformed reply the retry button comes back and the continue rows stay
                    // hidden.
                    ex.printStackTrace();
                    unhide();
                }

            }
        }, new Action() {
            @Override
            public void action()
            {
                // Failure callback for the request: restores the retry state and replaces the
                // loading text with an error message.
                unhide();
                txtLoading.setText("Something went wrong.");
            }
        });
    }

    private void requestLocationPermission() {

    }
}
