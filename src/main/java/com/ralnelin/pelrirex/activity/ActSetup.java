/*
 * Sets up the device on first run. login() gets the facilitator id, swaps the button for a spinner
 * and calls getGroups(), which runs the Retrofit request on a new thread and handles the reply on
 * the main thread. When the reply succeeds, getContent() sends the id and the chosen language data
 * to ConSetup. A JSON success value of "1" starts a DataUpdate that stores the content and groups
 * through DbSetup, then opens ActWelcome. Every failure path calls unhide(), which brings the
 * button back so the user can try again.
 */
package com.ralnelin.pelrirex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.connect.retrofit.AppEndPoints;
import com.ralnelin.pelrirex.connect.retrofit.ConSetup;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.DataUpdate;
import com.ralnelin.pelrirex.data.DbSetup;
import com.ralnelin.pelrirex.objects.Group;
import com.ralnelin.pelrirex.util.Action;
import com.ralnelin.pelrirex.util.ActionJSON;
import com.ralnelin.pelrirex.util.FacilitatorId;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class ActSetup extends AppCompatActivity {

    private static final String TAG = "ActSetup";
    /**
     * Language data passed in by the previous screen and forwarded unchanged to ConSetup.setup.
     */
    private String langdata;
    private Button btnSetup;
    private ProgressBar progressBar;
    /**
     * Saved by login() so that getContent() can send the same id later.
     */
    private String strIMEI;
    private TextView txtLoading;
	/**
	 * Kept in a field because the first action passes the DataUpdate itself to DbSetup, and a
	 * local variable could not be referenced inside its own initializer.
	 */
	private DataUpdate dataUpdate;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_setup);
		btnSetup = findViewById(R.id.btnSetup);
		txtLoading = findViewById(R.id.txtLoading);
        progressBar = findViewById(R.id.progressBar);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			langdata = extras.getString("langdata");
		}

        // Tries setup right away; the button only matters after a failure has made it visible.
        login();
		
        btnSetup.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
                login();
			}
		});
	}
	
	// show button, hide the rest
	public void unhide() {
		// Undoes what login() did to the view, so the screen is back in its retry state.
		btnSetup.setVisibility(View.VISIBLE);
		txtLoading.setVisibility(View.INVISIBLE);
		progressBar.setIndeterminate(false);
		progressBar.setVisibility(View.INVISIBLE);
	}

    public void login(){

        strIMEI = FacilitatorId.getFacID(this);

        // With no id nothing is requested, and the button keeps whatever visibility it had.
        if (strIMEI != null) {

            btnSetup.setVisibility(View.GONE);
            txtLoading.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);

            getGroups(strIMEI);

        }
        else
            Toast.makeText(getApplicationContext(), "Unable to get device ID", Toast.LENGTH_SHORT).show();
    }


    /**
     * Get Groups
     */
    public void getGroups(final String imei){

        AppEndPoints apiService = RetrofitClient.getClientWithConverter().create(AppEndPoints.class);

        // The request runs on a new thread and its callbacks run on the main thread, so they may
        // change views directly.
        apiService.getGroups(imei, "develop")
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // On success handles response from sever.
                            if(response.getSuccess()) {
                                // Only a successful reply moves on; its group list is passed along
                                // so it can be stored together with the content.
                                getContent(response.getData());
                            } else unhide();
                        },
                        e -> {
                            // On error, handles error with retrofit.
                            if (e instanceof HttpException) {
                                ((HttpException) e).response().errorBody();
                            }
                            unhide();
                        }
                );
    }

    /**
     * Retrieves the app content and stores it together with the retrieved groups.
     */
    public void getContent(List<Group> allGroups){

        ConSetup.setup(strIMEI, langdata, new ActionJSON() {

            @Override
            public void action(JSONObject param) {
                try {
                    // getString throws if a key is missing, and the catch below then restores the
                    // retry button.
                    final String success = param.getString("success");

                    final String message = param.getString("message");

                    // Only the string "1" counts as success; for any other value the server's
                    // message is shown.
                    if(success.equals("1")){

                        dataUpdate = new DataUpdate(getApplicationContext(), new Action() {
                            @Override
                            public void action() {
                                // Receives the raw JSON and the group list, so the content and the
                                // groups are stored in one pass.
                                new DbSetup(getApplicationContext(), dataUpdate, param, allGroups);
                            }
                        }, new Action() {
                            @Override
                            public void action() { // start act_wel on return.
                                startActivity(new Intent(getApplicationContext(), ActWelcome.class));
                                // Finishing removes the setup screen, so going back from the
                                // welcome screen does not return here.
                                finish();
                            }
                        }, progressBar, txtLoading);

                        dataUpdate.execute();

                    } else {
                        unhide();
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    unhide();
                }
            }
        }, new Action() {
            // Called when the connection fails, as opposed to the server answering with a failure.
            @Override
            public void action() {
                unhide();
                Toast.makeText(getApplicationContext(), "Unable to connect", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
