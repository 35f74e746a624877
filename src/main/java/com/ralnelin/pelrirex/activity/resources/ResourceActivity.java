/*
 * Hosts three tabbed fragments for one resource and holds that resource's details, passed in as
 * Intent extras. onCreate opens Db and reads the language, builds the tabs with translated labels
 * and links the TabLayout to the ViewPager. It then stores the PDF path, template path, label,
 * position and training number from the extras, and titles the screen from the training number.
 * These values are exposed through public fields and getters. sendEmail forwards the paths and the
 * about text to SendEmailActivity.
 */
package com.ralnelin.pelrirex.activity.resources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.self_help_group_velnorel_one_hen.R;
import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.fragment.FragResourceAbout;
import com.ralnelin.pelrirex.fragment.FragResourceExample;
import com.ralnelin.pelrirex.fragment.FragResourceTemplate;
import com.ralnelin.pelrirex.layout.ViewPagerAdapter;
import com.ralnelin.pelrirex.ui.BaseActivity;

public class ResourceActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Assigned in onCreate before setupViewPager runs, because that method reads tab titles from
     * it.
     */
    private Db db;
    private String curLanguage;

    public String resource_path= "";
    public int resource_pos;
    public String training_number;
    public String template_path;
    public String resource_name;
    /**
     * Filled only through setAbout_text; it stays null until that is called, and sendEmail passes
     * whatever it holds.
     */
    public String about_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource);
        setSupportActionBar(toolbar);
        setUpActionBar(false, true, android.R.color.transparent);
        db = new Db(getApplicationContext());
        curLanguage = db.info.get().getLanguage();

        viewPager = findViewById(R.id.viewpager);
        // The pager is built before the extras below are read; all fields are set by the time
        // onCreate returns.
        setupViewPager(viewPager);
        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        resource_path = getIntent().getStringExtra("PDFFILENAME");
        template_path = getIntent().getStringExtra("TEMPLATENAME");
        resource_name = getIntent().getStringExtra("label");
        // Defaults to 0 when the extra is absent.
        resource_pos = getIntent().getIntExtra("position",0);
        training_number = getIntent().getStringExtra("training");

        setResource_path(resource_path); // set for the sending email part

        setActivityTitle(db.title_lang.getTitle(training_number, curLanguage),false);

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void setupViewPager(ViewPager viewPager) {

        String ab_title = db.title_lang.getTitle(db.menu.getTitleNo("97"),curLanguage);
        String ab_example = db.title_lang.getTitle(db.menu.getTitleNo("114"),curLanguage);
        String ab_template = db.title_lang.getTitle(db.menu.getTitleNo("115"),curLanguage);


        // Tab order follows the addFragment calls: about, example, template.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new FragResourceAbout(),ab_title);
        adapter.addFragment(new FragResourceExample(),ab_example);
        adapter.addFragment(new FragResourceTemplate(),ab_template);
        viewPager.setAdapter(adapter);
    }

    /**
     * Its View parameter matches the signature a layout onClick attribute expects; the extra keys
     * are the ones SendEmailActivity reads in its onCreate.
     */
    public void sendEmail(View view){
        Intent intent = new Intent(this, SendEmailActivity.class);
        intent.putExtra("about_text", getAbout_text());
        intent.putExtra("example", resource_path);
        intent.putExtra("template",template_path);
        startActivity(intent);
    }

    public String getResource_path() {
        return resource_path;
    }

    public void setResource_path(String resource_path) {
        this.resource_path = resource_path;
    }

    public int getResource_pos(){
        return resource_pos;
    }

    public String getTemplate_path() {
        return template_path;
    }

    public void setTemplate_path(String template_path) {
        this.template_path = template_path;
    }

    public String getAbout_text() {
        return about_text;
    }

    public void setAbout_text(String about_text) {
        this.about_text = about_text;
    }
}
