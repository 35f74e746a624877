package com.ralnelin.pelrirex.activity.resources;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.Game;
import com.ralnelin.pelrirex.ui.BaseActivity;
import com.ralnelin.pelrirex.util.KeyString;
import com.ralnelin.pelrirex.util.ManageFooter;

/**
 * Shows the game given by the "game_no" extra: its title as the screen title and its description
 * in the current language.
 */
public class ActGameDesc extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_game_desc);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);

        String gameNo = getIntent().getStringExtra("game_no");

        Db db = new Db(getApplicationContext());
        String curLanguage = db.info.get().getLanguage();

        Game game = db.game.get(gameNo);
        setActivityTitle(db.title_lang.getTitle(game.getTitleNo(), curLanguage), false);
        TextView txtDesc = findViewById(R.id.txtDesc);
        String desc = db.desc_lang.getDesc(game.getDescNo(), curLanguage);

        // if desc contains html render it as html
        if (KeyString.containsHtml(desc))
            txtDesc.setText(Html.fromHtml(desc));
        else
            txtDesc.setText(desc);

        db.close();

        ManageFooter.setUp(this);
    }
}
