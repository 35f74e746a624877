/*
 * Shows the description text for the resource the hosting ResourceActivity has selected, looked up
 * in the local Db in the user's saved language. Positions 0 to 9 map to menu keys "123" to "132",
 * and any other position falls back to the R.string.lorem placeholder. Whatever text is shown is
 * passed back to the activity as plain text.
 */
package com.ralnelin.pelrirex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.activity.resources.ResourceActivity;
import com.ralnelin.pelrirex.data.Db;

public class FragResourceAbout extends Fragment {

    View rootView;
    int position;
    private Db db;
    private String curLanguage;

    /**
     * Resolves a string resource by name within this app's package; Resources.getIdentifier
     * returns 0 when no resource has that name.
     */
    public static int getStringIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_about_resource, container, false);
        TextView readMore = rootView.findViewById(R.id.txtAbout);
        // The host must be a ResourceActivity; any other host makes this cast throw
        // ClassCastException.
        ResourceActivity activity = (ResourceActivity) getActivity();
        position= activity.getResource_pos();
        db= new Db(getActivity());
        // The language comes from the stored info record, so the text follows the language saved
        // in the Db.
        curLanguage = db.info.get().getLanguage();

        // Each case looks up the menu's description number for its key and renders it as HTML,
        // e.g. position 2 uses key "125".
        switch (position) {
            case 0:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("123"), curLanguage)));
                break;
            case 1:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("124"), curLanguage)));
                break;
            case 2:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("125"), curLanguage)));
                break;
            case 3:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("126"), curLanguage)));
                break;
            case 4:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("127"), curLanguage)));
                break;
            case 5:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("128"), curLanguage)));
                break;
            case 6:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("129"), curLanguage)));
                break;
            case 7:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("130"), curLanguage)));
                break;
            case 8:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("131"), curLanguage)));
                break;
            case 9:
                readMore.setText(Html.fromHtml(db.desc_lang.getDesc(db.menu.getDescNo("132"), curLanguage)));
                break;
            default:
                readMore.setText(rootView.getResources().getText(R.string.lorem));
        }
        // toString drops the HTML styling, so the activity receives only the text.
        activity.setAbout_text(readMore.getText().toString());
        return rootView;
    }
}
