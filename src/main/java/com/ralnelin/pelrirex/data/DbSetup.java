/*
 * Rebuilds the local content database from one downloaded JSON payload and a caller-supplied list
 * of groups, then downloads the files that payload lists. The constructor does all the work: it
 * resets the database, runs one import method per JSON section in a fixed order, stores
 * facilitator info, fetches the PDF resources and then their templates, and closes the database.
 * Progress goes through fields of the shared DataUpdate object (step name, step and level
 * counters), each change followed by an updateProgress call. Most import methods catch a JSON
 * failure and return, so later sections still run after an earlier one stops part way.
 */
package com.ralnelin.pelrirex.data;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.ralnelin.pelrirex.connect.Connect;
import com.ralnelin.pelrirex.connect.retrofit.RetrofitClient;
import com.ralnelin.pelrirex.data.model.Desc;
import com.ralnelin.pelrirex.data.model.DescLang;
import com.ralnelin.pelrirex.data.model.File;
import com.ralnelin.pelrirex.data.model.Game;
import com.ralnelin.pelrirex.data.model.Info;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.data.model.Menu;
import com.ralnelin.pelrirex.data.model.Question;
import com.ralnelin.pelrirex.data.model.Step;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.data.model.Title;
import com.ralnelin.pelrirex.data.model.TitleLang;
import com.ralnelin.pelrirex.data.model.Training;
import com.ralnelin.pelrirex.data.model.Unit;
import com.ralnelin.pelrirex.objects.Group;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance does its whole run inside the constructor; the public methods read the json and db
 * fields that the constructor sets first.
 */
public class DbSetup {


    private final String LOG_TAG = this.getClass().getSimpleName();
    private Context context;
    private DataUpdate dataUpdate;
    /**
     * The full payload; each update method reads one top-level section from it, such as "menu" or
     * "file".
     */
    private JSONObject json;
    /**
     * Created at the start of the constructor and closed at its end, after both download passes
     * have read the file rows back.
     */
    private Db db;


    /**
     * The groups come from the caller rather than the JSON and are written first. Call order
     * matters: updateInfo runs after updateLanguage because it reads the first stored language,
     * and both download passes run after updateFile because they read the file rows it stores.
     */
    public DbSetup(Context context, DataUpdate dataUpdate, JSONObject json, List<Group> groups){
        this.json=json;
        this.dataUpdate=dataUpdate;
        this.context=context;
        this.db = new Db(context);



        // Db.delete runs before Db.onCreate on the writable database, and both run before any
        // import, so every update method below adds rows to what onCreate leaves.
        this.db.delete(db.getWritableDatabase());
        this.db.onCreate(db.getWritableDatabase());

        // Step 1 of 3; the two download passes later set STEP_CUR to 2 and 3 and reset the level
        // counters for their own loops.
        this.dataUpdate.STEP="Setting up content";
        this.dataUpdate.STEP_CUR=1;
        this.dataUpdate.STEP_TOTAL=3;


        // Denominator for this step's level counter; each import method adds one to LEVEL_CUR
        // before its work.
        this.dataUpdate.LEVEL_TOTAL= 17;


        this.dataUpdate.updateProgress();
        updateGroup(groups);
        updateMenu();
        updateUnit();
        updateModule();
        updateStep();
        updateLanguage();
        updateTitle();
        updateTitleLang();
        updateDesc();
        updateDescLang();
        updateTraining();
        updateGame();
        updateTextDesc();
        updateQuestion();
        updateFile();

        updateInfo();

        downloadResources();
        downloadResourcesTemplates();


        db.close();

    }




    /**
     * Stores one Info row: facilitator_no and date come from the "info" section, the language
     * number is that of the first row in db.language, and the remaining fields are fixed "0"
     * strings. With no stored languages, get(0) throws IndexOutOfBoundsException, which is caught,
     * so no Info row is added and updateProgress is not called.
     */
    public void updateInfo(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject info = json.getJSONObject("info");
            String mFacilitatorNo = info.getString("facilitator_no");
            String mSignedDate = info.getString("date");
            List<Language> languages = db.language.getAll();

            Info mInfo = new Info(mFacilitatorNo, "0", mSignedDate, "0", "0", languages.get(0).getLanguageNo(), "0", "0", "0");
            db.info.add(mInfo);

            this.dataUpdate.updateProgress();

        }catch (JSONException | IndexOutOfBoundsException e){
            Crashlytics.log(e.getMessage());
        }
    }



    /**
     * Copies each caller Group into the database model of the same simple name, hence the fully
     * qualified type. Both date fields get the literal text "date" and read is set to "0". The
     * catch takes any Exception, so a null list or a failing getter stops the loop with the
     * earlier groups already stored.
     */
    public void updateGroup(List<Group> groups){
        try{

            this.dataUpdate.LEVEL_CUR++;


            for(Group mGroup : groups) {


                com.ralnelin.pelrirex.data.model.Group mDBGroup = new com.ralnelin.pelrirex.data.model.Group();

                mDBGroup.setDateAdded("date");
                mDBGroup.setDateUpdated("date");
                mDBGroup.setDesc(mGroup.getDescription());
                mDBGroup.setFacilitatorNo(mGroup.getFacilitator());
                mDBGroup.setGroupNo(mGroup.getId());
                mDBGroup.setLocation(mGroup.getLocationTitle());
                mDBGroup.setNoFemales(mGroup.getFemales());
                mDBGroup.setNoMales(mGroup.getMales());
                mDBGroup.setPhoto(mGroup.getPhoto());
                mDBGroup.setKind(mGroup.getKind());
                mDBGroup.setTitle(mGroup.getTitle());
                mDBGroup.setRead("0");
                db.group.add(mDBGroup);

            }

            this.dataUpdate.updateProgress();

        }catch (Exception e){
            Crashlytics.log(e.getMessage());
        }





    }


    /**
     * All JSON sections share one shape: a string "count" and entries keyed by index. For example
     * {"count":"2","0":{...},"1":{...}} adds two menus, from keys "0" and "1". A missing entry or
     * field throws JSONException after earlier rows were added, leaving the section partial and
     * skipping updateProgress, though LEVEL_CUR was already raised.
     */
    public void updateMenu(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject menu = json.getJSONObject("menu");

            // count is stored as a string and parsed here; a non-numeric value throws
            // NumberFormatException, which this catch does not handle, so it leaves the
            // constructor.
            int count = Integer.parseInt(menu.getString("count"));

            for(int c=0; c<count; c++){

                Menu mMenu = JSONDecoder.decodeMenu(menu.getJSONObject(String.valueOf(c)));
                db.menu.add(mMenu);

            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }
    }


    /**
     * Same count-and-index layout as updateMenu, reading the "unit" section; units are stored
     * before modules, whose entries carry a unit_no.
     */
    public void updateUnit(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject unit = json.getJSONObject("unit");


            int count = Integer.parseInt(unit.getString("count"));

            for(int c=0; c<count; c++){

                Unit mUnit = JSONDecoder.decodeUnit(unit.getJSONObject(String.valueOf(c)));
                db.unit.add(mUnit);

            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }
    }


    /**
     * Reads the "module" section the same way; the model type is written fully qualified, with no
     * import for it.
     */
    public void updateModule(){
        try{

            this.dataUpdate.LEVEL_CUR++;

            JSONObject module = json.getJSONObject("module");


            int count = Integer.parseInt(module.getString("count"));

            for(int c=0; c<count; c++){

                com.ralnelin.pelrirex.data.model.Module mModule = JSONDecoder.decodeModule(module.getJSONObject(String.valueOf(c)));
                db.module.add(mModule);

            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Reads the "step" section; each step row holds a module_no plus title and description numbers
     * that point into later sections.
     */
    public void updateStep(){
        try{

            this.dataUpdate.LEVEL_CUR++;

            JSONObject step = json.getJSONObject("step");


            int count = Integer.parseInt(step.getString("count"));


            for(int c=0; c<count; c++){

                Step mStep = JSONDecoder.decodeStep(step.getJSONObject(String.valueOf(c)));
                db.step.add(mStep);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Must run before updateInfo, which takes the first language stored here; if this section is
     * empty or fails before its first row, updateInfo adds nothing.
     */
    public void updateLanguage(){
        try{

            this.dataUpdate.LEVEL_CUR++;

            JSONObject language = json.getJSONObject("language");


            int count = Integer.parseInt(language.getString("count"));


            for(int c=0; c<count; c++){

                Language mLang = JSONDecoder.decodeLanguage(language.getJSONObject(String.valueOf(c)));
                db.language.add(mLang);

            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }


    }


    /**
     * Stores bare title numbers only; the text for each language is added by updateTitleLang.
     */
    public void updateTitle(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject title = json.getJSONObject("title");

            int count = Integer.parseInt(title.getString("count"));


            for(int c=0; c<count; c++){

                Title mTitle = JSONDecoder.decodeTitle(title.getJSONObject(String.valueOf(c)));
                db.title.add(mTitle);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }



    /**
     * Each entry ties a title_no and a language_no to one title text.
     */
    public void updateTitleLang(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject title_lang = json.getJSONObject("title_lang");

            int count = Integer.parseInt(title_lang.getString("count"));


            for(int c=0; c<count; c++){


                TitleLang mTitleLang = JSONDecoder.decodeTitleLang(title_lang.getJSONObject(String.valueOf(c)));
                db.title_lang.add(mTitleLang);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Stores bare description numbers; per-language texts come from updateDescLang.
     */
    public void updateDesc(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject desc = json.getJSONObject("desc");

            int count = Integer.parseInt(desc.getString("count"));


            for(int c=0; c<count; c++){


                Desc mDesc = JSONDecoder.decodeDesc(desc.getJSONObject(String.valueOf(c)));
                db.desc.add(mDesc);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Same pattern as updateTitleLang, for descriptions: each entry ties a desc_no and a
     * language_no to one text.
     */
    public void updateDescLang(){
        try{

            this.dataUpdate.LEVEL_CUR++;

            JSONObject desc_lang = json.getJSONObject("desc_lang");
            int count = Integer.parseInt(desc_lang.getString("count"));


            for(int c=0; c<count; c++){


                DescLang mDescLang = JSONDecoder.decodeDescLang(desc_lang.getJSONObject(String.valueOf(c)));
                db.desc_lang.add(mDescLang);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){

        }

    }



    /**
     * Stores training rows; file entries stored later refer to them by training_no.
     */
    public void updateTraining(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject training = json.getJSONObject("training");

            int count = Integer.parseInt(training.getString("count"));


            for(int c=0; c<count; c++){

                Training mTraining = JSONDecoder.decodeTraining(training.getJSONObject(String.valueOf(c)));
                db.training.add(mTraining);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Reads the "game" section with the same count-and-index layout.
     */
    public void updateGame(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject game = json.getJSONObject("game");


            int count = Integer.parseInt(game.getString("count"));


            for(int c=0; c<count; c++){

                Game mGame = JSONDecoder.decodeGame(game.getJSONObject(String.valueOf(c)));
                db.game.add(mGame);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }


    /**
     * Reads the "text_desc" section with the same count-and-index layout.
     */
    public void updateTextDesc(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject text_desc = json.getJSONObject("text_desc");


            int count = Integer.parseInt(text_desc.getString("count"));


            for(int c=0; c<count; c++){

                TextDesc mTextDesc = JSONDecoder.decodeTextDesc(text_desc.getJSONObject(String.valueOf(c)));
                db.text_desc.add(mTextDesc);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }



    /**
     * Reads the "question" section with the same count-and-index layout.
     */
    public void updateQuestion(){
        try{

            this.dataUpdate.LEVEL_CUR++;


            JSONObject question = json.getJSONObject("question");


            int count = Integer.parseInt(question.getString("count"));


            for(int c=0; c<count; c++){

                Question mQuestion = JSONDecoder.decodeQuestion(question.getJSONObject(String.valueOf(c)));
                db.question.add(mQuestion);


            }

            this.dataUpdate.updateProgress();

        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }



    /**
     * Stores the file rows that both download passes read back; it must run before them.
     */
    public void updateFile(){
        try{

            this.dataUpdate.LEVEL_CUR++;

            JSONObject file = json.getJSONObject("file");


            int count = Integer.parseInt(file.getString("count"));


            for(int c=0; c<count; c++){

                File mFile = JSONDecoder.decodeFile(file.getJSONObject(String.valueOf(c)));
                db.file.add(mFile);

            }

            this.dataUpdate.updateProgress();
        }catch (JSONException e){
            Crashlytics.log(e.getMessage());
        }

    }



    /**
     * Step 2 downloads one PDF per stored file row. The remote path is the base URL plus
     * "resources/" plus the row's file value, and the local name is file_no plus ".pdf" under
     * "/Selfhelp/resources". For example, file_no "12" with file "a1.pdf" is saved as "12.pdf".
     */
    public void downloadResources(){

        List<File> files = db.file.getAll();


        this.dataUpdate.STEP="Downloading resources";
        this.dataUpdate.STEP_CUR=2;

        // Level counters now count files instead of import sections.
        this.dataUpdate.LEVEL_TOTAL=files.size();
        this.dataUpdate.LEVEL_CUR=0;
        this.dataUpdate.LEVEL_PROG=0;

        // With no files, the progress bar is set straight to 100 and updateProgress is not called.
        if(this.dataUpdate.LEVEL_TOTAL == 0){
            this.dataUpdate.progress.setProgress(100);
        }else{
            this.dataUpdate.updateProgress();
        }



        for(int c=0; c<files.size(); c++){

            // LEVEL_CUR becomes the 1-based position of the current file and LEVEL_PROG restarts
            // at 0 for it; dataUpdate is also handed to the download call.
            this.dataUpdate.LEVEL_CUR++;
            this.dataUpdate.LEVEL_PROG=0;
            this.dataUpdate.updateProgress();


                 String n = files.get(c).getFileNo();
                 // A row whose name is not a single plain file name is skipped without a download,
                 // though LEVEL_CUR was already raised for it.
                 if(!isPlainFileName(n + ".pdf")){
                     continue;
                 }

                 String chk = Connect.downloadResource(RetrofitClient.getBaseUrl()+"resources/"+files.get(c).getFile(), n + ".pdf", dataUpdate, "/Selfhelp/resources");
                 if(!chk.equals("1")){
                     this.dataUpdate.ERROR="";

                 }



        }


    }


    /**
     * Accepts a name only if it is non-null, non-empty, not "." or "..", has no backslash, and
     * equals its own last path part as java.io.File reports it. So "12.pdf" passes, while
     * "docs/12.pdf" fails because getName returns "12.pdf".
     */
    private static boolean isPlainFileName(String name){
        return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
                && name.indexOf('\\') < 0 && name.equals(new java.io.File(name).getName());
    }


    /**
     * Step 3 runs the same loop as downloadResources, but the local name is the template value
     * itself, with no ".pdf" added. It is fetched from "resources/templates/" into
     * "/Selfhelp/resources/templates", and the file rows are read from the database again.
     */
    public void downloadResourcesTemplates(){

        List<File> files = db.file.getAll();



        this.dataUpdate.STEP="Downloading resource Templates";
        this.dataUpdate.STEP_CUR=3;

        this.dataUpdate.LEVEL_TOTAL=files.size();
        this.dataUpdate.LEVEL_CUR=0;
        this.dataUpdate.LEVEL_PROG=0;

        if(this.dataUpdate.LEVEL_TOTAL == 0){
            this.dataUpdate.progress.setProgress(100);
        }else{
            this.dataUpdate.updateProgress();
        }


        for(int c=0; c<files.size(); c++){

            this.dataUpdate.LEVEL_CUR++;
            this.dataUpdate.LEVEL_PROG=0;
            this.dataUpdate.updateProgress();


                 String n = files.get(c).getTemplateFile();
                 // The template value is checked as it stands, because it also becomes the saved
                 // file name.
                 if(!isPlainFileName(n)){
                     continue;
                 }

                 String chk = Connect.downloadResource(RetrofitClient.getBaseUrl()+"resources/templates/"+files.get(c).getTemplateFile(), n, dataUpdate, "/Selfhelp/resources/templates");
                 if(!chk.equals("1")){
                     this.dataUpdate.ERROR="";

                 }



        }


    }






}
