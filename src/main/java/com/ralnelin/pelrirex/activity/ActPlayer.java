/*
 * Plays one audio clip, taken either from a raw resource id (type AUDIO) or from a story's .3gp
 * file in external storage; when that file is absent it is downloaded first and then opened. Every
 * successful load goes through initialize(), which starts playback through play(). play() also
 * starts the UpdateSongTime runnable, which polls the player every 100 ms to move the seek bar and
 * the elapsed-time label. Forward and rewind seek from the last polled position. onPause pauses
 * the player; onDestroy removes the polling callback and releases the player.
 */
package com.ralnelin.pelrirex.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.connect.FileUpload;
import com.ralnelin.pelrirex.connect.UploadTask;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Story;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.Action;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class ActPlayer extends BaseActivity {
	public TextView startTimeField, endTimeField;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, refreshed by UpdateSongTime and shifted by
     * forward/rewind; kept as a double and cast to int or long wherever it is used.
     */
    private double startTime = 0;
    private double finalTime = 0;
    private Handler myHandler = new Handler();
    /**
     * Both jump sizes are in milliseconds, so 5000 is the 5 seconds named in the toasts.
     */
    private int forwardTime = 5000;
    private int backwardTime = 5000;
    private SeekBar seekbar;
    private ImageButton playButton, pauseButton;
    private int audioResID;
    private int type;
    private String story_no;
    private String result;
    /**
     * Values compared with the "type" extra to choose where the audio comes from.
     */
    public static final int STORY = 1;
    public static final int AUDIO = 2;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_player);
        Db db = new Db(getApplicationContext());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	type = extras.getInt("type");
        	// Without extras, type stays 0 and story_no stays null, so the else branch below is
        	// the one that runs.
        	if (type == STORY )
        		story_no = extras.getString("story_no");
        	else if (type == AUDIO )
        		audioResID = extras.getInt("audioResID");
        }

        // Called first with an empty title; the story branch calls it again once the story title
        // is known.
        configureToolbar("", false);
        
        // initialize objects        
        startTimeField = findViewById(R.id.textView1);
        endTimeField = findViewById(R.id.textView2);
        seekbar = findViewById(R.id.seekBar1);
        playButton = findViewById(R.id.imageButton1);
        pauseButton = findViewById(R.id.imageButton2);
        
        // Any type other than AUDIO, including 0, takes the story branch.
        if (type == AUDIO) {
	        mediaPlayer = MediaPlayer.create(this, audioResID);
	        initialize();
        } else {
	        Story story = db.story.get(story_no);
	        configureToolbar(story.getTitle(), false);
	        
	        // Read in story to play audio file
			File dir = new File(Environment.getExternalStorageDirectory().toString()+ "/Selfhelp/stories");
	    	File src = new File(dir, story.getStoryNo() + ".3gp");
	    		    	
	    	if (src.exists()) {

	    		// Read in audio file
	    		
	    		 try {
	    	            mediaPlayer = new MediaPlayer();
	    	            mediaPlayer.setDataSource(src.getAbsolutePath());
	    	            // prepare() must finish before initialize() starts playback; any failure
	    	            // while loading shows a toast and leaves the player unstarted.
	    	            mediaPlayer.prepare();
	    	            initialize();
	    	        } catch (Exception e) {
	    	        	Toast.makeText(getApplicationContext(), 
	    				        "Unable to load audio\n", 
	    				        Toast.LENGTH_LONG).show();
	    	        }
	    	    }
	    	else
	    		downloadFile();
	        db.close();
        }
        
    }
    

    /**
     *  Setup help bar for this activity
     */
    private void configureToolbar(String title, Boolean showHome) {

        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);
        setActivityTitle( title, title.isEmpty() );
    }
    
    public void play(View view){
    	Toast.makeText(getApplicationContext(), "Playing sound", 
                Toast.LENGTH_SHORT).show();
        mediaPlayer.start();
        finalTime = mediaPlayer.getDuration();
        startTime = mediaPlayer.getCurrentPosition();
        
        seekbar.setMax((int) finalTime);       
        seekbar.setProgress((int) startTime);
        
        // Splits milliseconds into whole minutes plus the leftover seconds, e.g. 125000 ms gives 2
        // minutes and 125 - 120 = 5 seconds, shown as "2 min, 5 sec".
        endTimeField.setText(String.format("%d min, %d sec", 
	            TimeUnit.MILLISECONDS.toMinutes((long) finalTime),
	            TimeUnit.MILLISECONDS.toSeconds((long) finalTime) -
	            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) finalTime))));
	 
        startTimeField.setText(String.format("%d min, %d sec", 
	            TimeUnit.MILLISECONDS.toMinutes((long) startTime),
	            TimeUnit.MILLISECONDS.toSeconds((long) startTime) - 
	            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime))));
	 	
        seekbar.setProgress((int)startTime);
        // Starts the 100 ms polling loop that keeps the seek bar and elapsed time moving.
        myHandler.postDelayed(UpdateSongTime,100);
        pauseButton.setEnabled(true);
        playButton.setEnabled(false);
    }
    
    
    // pause button
    public void pause(View view){
    	Toast.makeText(getApplicationContext(),"Pausing sound", Toast.LENGTH_SHORT).show();
    	
        mediaPlayer.pause();
        pauseButton.setEnabled(false);
        playButton.setEnabled(true);
    }
    
    
    // forward button
    public void forward(View view){
    	int temp = (int)startTime;
    	// The jump happens only if it stays within the duration, e.g. at 3000 ms of a 6000 ms
    	// clip, 3000 + 5000 = 8000 is past the end, so the toast is shown instead.
    	if((temp+forwardTime)<=finalTime){
    		startTime = startTime + forwardTime;
    		mediaPlayer.seekTo((int)startTime);
    	}
    	else{
    		Toast.makeText(getApplicationContext(),"Cannot jump forward 5 seconds", Toast.LENGTH_SHORT).show();
    	}
    }
    

    // rewind button
    public void rewind(View view){
    	int temp = (int)startTime;
    	// The rewind must end above zero: from 5000 ms, 5000 - 5000 = 0 fails the test, so more
    	// than 5 seconds must have played.
    	if((temp-backwardTime)>0){
    		startTime = startTime - backwardTime;
    		 mediaPlayer.seekTo((int)startTime);
    	}
    	else{
    		Toast.makeText(getApplicationContext(),"Cannot jump backward 5 seconds", Toast.LENGTH_SHORT).show();
    	}
    }
    
    
    // handler to change seekBar
    private Runnable UpdateSongTime = new Runnable() {
        // Reposts itself at the end of every run, so it keeps polling every 100 ms until onDestroy
        // removes it.
        public void run() {
	    	startTime = mediaPlayer.getCurrentPosition();
	        startTimeField.setText(String.format("%d min, %d sec", 
		    	TimeUnit.MILLISECONDS.toMinutes((long) startTime),
		        TimeUnit.MILLISECONDS.toSeconds((long) startTime) - 
		        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes((long) startTime)))
		    );
	        seekbar.setProgress((int)startTime);
	        myHandler.postDelayed(this, 100);
        }
    };
    
    @Override
	protected void onPause() {
		// Paused, not stopped: play resumes it when the user comes back.
		if (mediaPlayer != null)
			 mediaPlayer.pause();
		super.onPause();
	}

    @Override
	protected void onDestroy() {
		// Removing the callback first stops the polling runnable before the player it reads is
		// released.
		myHandler.removeCallbacks(UpdateSongTime);
		if (mediaPlayer != null)
			 mediaPlayer.release();
		super.onDestroy();
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    	int id = item.getItemId();

    	switch (id) {
	        case android.R.id.home:
	        	finish();
	            return true;
	        default:
	                // Returning false leaves all other menu items unhandled here.
	                return false;
    	}
    }
    
    public void initialize() {
    	mediaPlayer.setLooping(false); // Set looping     
        seekbar.setClickable(false);
        pauseButton.setEnabled(false);
        // Passes a null view because play() never reads its argument, which lets code as well as a
        // button start playback.
        play(null);
    }
    
    public void downloadFile(){

		// The first action downloads the file; the second reads the outcome through the result
		// field and either plays the file or closes the screen.
		UploadTask uploadTask = new UploadTask("Loading audio ...", this,
				new Action(){
					@Override
					public void action() {
						// The download URL is the service base URL followed by
						// stories/<story_no>.3gp, and the file is saved under the temporary name
						// temp.3gp.
						String url = RetrofitClient.getBaseUrl() + "stories/" + story_no + ".3gp";
						result = FileUpload.downloadFile(url, "temp.3gp");
					}
				}, new Action(){
					@Override
					public void action() {
						// Only a trimmed result of "1" counts as success; in that case the
						// temporary file is renamed to the story's final name and then opened the
						// same way onCreate opens an existing file.
						if (result.trim().equals("1")){
							FileUpload.rename("temp.3gp", story_no + ".3gp");
							
							File dir = new File(Environment.getExternalStorageDirectory().toString()+ "/Selfhelp/stories");
					    	File src = new File(dir, story_no + ".3gp");
					    		    	
					    	if (src.exists()) {

					    		// Read in audio file
					    		
					    		 try {
					    	            mediaPlayer = new MediaPlayer();
					    	            mediaPlayer.setDataSource(src.getAbsolutePath());
					    	            mediaPlayer.prepare();
					    	            initialize();
					    	        } catch (Exception e) {
					    	        	Toast.makeText(getApplicationContext(), 
					    				        "Unable to load audio", 
					    				        Toast.LENGTH_LONG).show();
					    	        }
					    	    }
					    	else {
					    		Toast.makeText(getApplicationContext(), 
			    				        "Unable to load audio", 
			    				        Toast.LENGTH_LONG).show();
					    		// Closes the player screen when the renamed file cannot be found,
					    		// so no empty player stays on screen.
					    		finish();
					    	}
						}
						else {
							Toast.makeText(getApplicationContext(), 
			    				        "Unable to load audio", 
			    				        Toast.LENGTH_LONG).show();
				    		finish();
						}
					}
		});
		uploadTask.execute();
    }
}
