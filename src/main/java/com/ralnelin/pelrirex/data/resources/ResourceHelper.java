/*
 * Builds clickable links for a Resource inside an existing ViewGroup. addLinks opens a Db, reads
 * the current language, looks up the shared label titles, then walks the audio, story, case study,
 * form and game lists in that order, adding one styled TextView per entry that resolves. Each view
 * is inserted at a running index, so links appear in that order after the group's first child.
 * Clicking a link starts the matching activity; form links look up their PDF file at click time
 * with a fresh Db, because the one used while building is closed by then.
 */
package com.ralnelin.pelrirex.data.resources;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.ActPlayer;
import com.ralnelin.pelrirex.activity.ActTextDescView;
import com.ralnelin.pelrirex.activity.resources.ActGameDesc;
import com.ralnelin.pelrirex.activity.resources.PdfActivity;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Game;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.data.model.Training;
import com.ralnelin.pelrirex.util.FontChange;

import java.io.File;

public class ResourceHelper {
	private String curLanguage;
	private Db db;

	private Context context;
	private ViewGroup viewGroup;
	/**
	 * Insert position for the next link; starting at 1 keeps child 0 of the group in front, so the
	 * group must already hold at least one child or addView throws.
	 */
	private int curIndex = 1;

	private Resource resource;

	private String titleStory;
	private String titleCaseStudy;
	private String titleGame;
	
	public ResourceHelper(ViewGroup viewGroup, Resource resource) {
		context = viewGroup.getContext();
		this.viewGroup = viewGroup;
		this.resource = resource;
	}

	/**
	 * Order matters: curLanguage and the title fields must be set before initResources uses them,
	 * and db must stay open until every link is built.
	 */
	public void addLinks() {
		db = new Db(context);
		curLanguage = db.info.get().getLanguage();

		getResourceTitles();

		initResources();

		db.close();
	}

	private void initResources() {
		String audio = resource.getAudio();
		String story = resource.getStory();
		String caseStudy = resource.getCaseStudy();
		String form = resource.getForm();
		String game = resource.getGame();

		// Story and case study entries both go through initTextDesc; the label they get depends on
		// each row's own type, not on which list held it.
		if(!empty(audio)) {
			for(String no: audio.split(",")) initAudio(no);
		}

		if(!empty(story)) {
			for(String no: story.split(",")) initTextDesc(no);
		}

		if(!empty(caseStudy)) {
			for(String no: caseStudy.split(",")) initTextDesc(no);
		}

		if(!empty(form)) {
			for(String no: form.split(",")) initForm(no);
		}

		if(!empty(game)) {
			for(String no: game.split(",")) initGame(no);
		}
	}

	/**
	 * Returns true for null or a value that trims to "0"; for example " 0 " counts as empty, while
	 * "0,4" does not and is split into "0" and "4".
	 */
	private boolean empty(String x) {
		if(x == null) return true;
		else return x.trim().equals("0");
	}

	/**
	 * Each label comes from a fixed menu entry number mapped to a title number, then translated
	 * into the current language.
	 */
	private void getResourceTitles() {
		titleStory = db.title_lang.getTitle(db.menu.getTitleNo("89"), curLanguage);
		titleCaseStudy = db.title_lang.getTitle(db.menu.getTitleNo("90"), curLanguage);
		titleGame = db.title_lang.getTitle(db.menu.getTitleNo("29"), curLanguage);
	}

	/**
	 * Common styling for every link: red text at 18sp with fixed margins and padding, passed
	 * through FontChange before it is returned.
	 */
	private TextView initTextView(String name) {
		TextView itemText = new TextView(viewGroup.getContext());
		itemText.setText(name);
		itemText.setTextColor(Color.parseColor("#c21206"));
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(10, 5, 10, 5);
		itemText.setLayoutParams(params);
		itemText.setPadding(10, 0, 10, 0);
		itemText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		FontChange.replaceFonts(context, itemText);

		return itemText;
	}

	private void initTextDesc(String textDescNo) {
		final TextDesc textDesc = db.text_desc.get(textDescNo);
		// Numbers with no matching row are skipped without adding a view or advancing curIndex.
		if(textDesc == null) return;

		String title = db.title_lang.getTitle(textDesc.getTitleNo(), curLanguage);

		String resourceTitle;
		// Type "1" gets the story label; any other type gets the case study label.
		if(textDesc.getType().equals("1")) resourceTitle = titleStory;
		else resourceTitle = titleCaseStudy;
		
		TextView itemText = initTextView(resourceTitle + ": " + title);

		itemText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActTextDescView.class);
				intent.putExtra("text_desc_no", textDesc.getTextDescNo());
				context.startActivity(intent);
			}
		});

		viewGroup.addView(itemText, curIndex++);
	}

	private void initForm(String trainingNo) {
		final Training training = db.training.get(trainingNo);
		if(training == null) return;

		String title = db.title_lang.getTitle(training.getTitleNo(), curLanguage);
		TextView itemText = initTextView(title);

		itemText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new Db is opened here because the builder's db was closed when addLinks
				// finished.
				Db db = new Db(context);
				String fileNo = db.file.getFileNo(training.getTrainingNo(), curLanguage);
				db.close();

				// No file row for this training in the current language shows a toast and opens
				// nothing.
				if(fileNo == null) {
					Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
					return;
				}

				// The PDF is expected at <external storage>/Selfhelp/resources/<fileNo>.pdf; the
				// file's existence is not checked before launching.
				File sdcard = Environment.getExternalStorageDirectory();
				File parent = new File(sdcard, "Selfhelp/resources");
				File path = new File(parent, fileNo + ".pdf");

				Intent objIntent = new Intent(context, PdfActivity.class);
				objIntent.putExtra("FILENAME", path.toString());
				// NO_HISTORY keeps the PDF screen off the back stack once the user leaves it.
				objIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

				try {
					context.startActivity(objIntent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "No pdf application found", Toast.LENGTH_SHORT).show();
				}
			}
		});

		viewGroup.addView(itemText, curIndex++);	
	}

	private void initGame(final String gameNo) {
		Game game = db.game.get(gameNo);
		if(game == null) return;

		String title = db.title_lang.getTitle(game.getTitleNo(), curLanguage);

		TextView itemText = initTextView(titleGame + ": " + title);

		itemText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActGameDesc.class);
				// The raw game number string from the list is passed, not a value read back from
				// the Game row.
				intent.putExtra("game_no", gameNo);
				context.startActivity(intent);
			}
		});

		viewGroup.addView(itemText, curIndex++);
	}

	private void initAudio(String no) {
		int audioResID;
		// Only audio numbers "1" and "2" in languages "1", "2" and "3" map to a raw resource; any
		// other pair returns before a view is added.
		if (no.equals("1")) {
			if (curLanguage.equals("3")) audioResID = R.raw.meseret1swahili;
			else if (curLanguage.equals("2")) audioResID = R.raw.meseret1amharic;
			else if (curLanguage.equals("1")) audioResID = R.raw.meseret1english;
			else return;
		} else if (no.equals("2")) {
			if (curLanguage.equals("3")) audioResID = R.raw.meseret2swahili;
			else if (curLanguage.equals("2")) audioResID = R.raw.meseret2amharic;
			else if (curLanguage.equals("1")) audioResID = R.raw.meseret2english;
			else return;
		} else {
			return;
		}

		TextView itemText = initTextView(db.title_lang.getTitle(db.menu.getTitleNo("44"), curLanguage));
		// Overrides the red set by initTextView so audio links show in a different color.
		itemText.setTextColor(Color.parseColor("#682a68"));

		final int finalAudioResID = audioResID;
		itemText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ActPlayer.class);
				// Passes type 2 together with the raw resource id to ActPlayer.
				intent.putExtra("type", 2);
				intent.putExtra("audioResID", finalAudioResID);
				context.startActivity(intent);
			}
		});

		viewGroup.addView(itemText, curIndex++);

	}

	private boolean languageExists(String languageNo) {
		Db db = new Db(context);
		return db.language.languageExists(languageNo);
	}
}
