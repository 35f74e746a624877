/*
 * Turns single JSON entries from the content payload into model objects, with one static method
 * per kind. Each method creates an empty model, copies named fields with getString and returns it;
 * none of them touches the database. DbSetup calls these once per indexed entry and stores the
 * results. A missing key throws JSONException to the caller, so a partly filled object is never
 * returned.
 */
package com.ralnelin.pelrirex.data;

import com.ralnelin.pelrirex.data.model.Desc;
import com.ralnelin.pelrirex.data.model.DescLang;
import com.ralnelin.pelrirex.data.model.File;
import com.ralnelin.pelrirex.data.model.Game;
import com.ralnelin.pelrirex.data.model.Group;
import com.ralnelin.pelrirex.data.model.Language;
import com.ralnelin.pelrirex.data.model.Menu;
import com.ralnelin.pelrirex.data.model.Question;
import com.ralnelin.pelrirex.data.model.Step;
import com.ralnelin.pelrirex.data.model.Story;
import com.ralnelin.pelrirex.data.model.TextDesc;
import com.ralnelin.pelrirex.data.model.Title;
import com.ralnelin.pelrirex.data.model.TitleLang;
import com.ralnelin.pelrirex.data.model.Training;
import com.ralnelin.pelrirex.data.model.Unit;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONDecoder {

    /**
     * The private constructor blocks instantiation from outside; the class has only static
     * methods.
     */
    private JSONDecoder(){}


    /**
     * read is set to "0" whatever the JSON holds. Android's getString also returns numbers and
     * booleans in their string form, so numeric ids arrive as strings.
     */
    public static Story decodeStory(JSONObject story) throws JSONException{


        Story mStory = new Story();


        mStory.setStoryNo(story.getString("story_no"));
        mStory.setGroupNo(story.getString("group_no"));
        mStory.setTitle(story.getString("title"));
        mStory.setDesc(story.getString("desc"));
        mStory.setType(story.getString("type"));
        mStory.setLink(story.getString("link"));
        mStory.setRead("0");
        mStory.setDateAdded(story.getString("date_added"));
        mStory.setDateUpdated(story.getString("date_updated"));

        return mStory;

    }



    /**
     * language_no is the value that title_lang, desc_lang and file entries carry in their own
     * language_no keys.
     */
    public static Language decodeLanguage(JSONObject language) throws JSONException{

        Language mLanguage = new Language();

        mLanguage.setLanguageNo(language.getString("language_no"));
        mLanguage.setTitle(language.getString("title"));
        mLanguage.setDateAdded(language.getString("date_added"));
        mLanguage.setDateUpdated(language.getString("date_updated"));


        return mLanguage;
    }

    /**
     * Fills the same model fields that DbSetup.updateGroup fills from a Group object, but the
     * dates come from JSON here; counts such as no_males stay strings.
     */
    public static Group decodeGroup(JSONObject group) throws JSONException{

        Group mGroup = new Group();


        mGroup.setGroupNo(group.getString("group_no"));
        mGroup.setFacilitatorNo(group.getString("facilitator_no"));
        mGroup.setKind(group.getString("kind"));
        mGroup.setLocation(group.getString("location"));
        mGroup.setNoMales(group.getString("no_males"));
        mGroup.setNoFemales(group.getString("no_females"));
        mGroup.setTitle(group.getString("title"));
        mGroup.setDesc(group.getString("desc"));
        mGroup.setPhoto(group.getString("photo"));
        mGroup.setRead("0");
        mGroup.setDateAdded(group.getString("date_added"));
        mGroup.setDateUpdated(group.getString("date_updated"));

        return mGroup;
    }



    /**
     * Links a menu to title and description entries only by their numbers; the texts sit in other
     * sections.
     */
    public static Menu decodeMenu(JSONObject menu) throws JSONException{


        Menu mMenu = new Menu();
        mMenu.setMenuNo(menu.getString("menu_no"));
        mMenu.setTitleNo(menu.getString("title_no"));
        mMenu.setDescNo(menu.getString("desc_no"));
        mMenu.setDateAdded(menu.getString("date_added"));
        mMenu.setDateUpdated(menu.getString("date_updated"));

        return mMenu;
    }

    /**
     * rank is copied as a string, not parsed as a number.
     */
    public static Unit decodeUnit(JSONObject unit) throws JSONException{

        Unit mUnit = new Unit();

        mUnit.setUnitNo(unit.getString("unit_no"));
        mUnit.setTitleNo(unit.getString("title_no"));
        mUnit.setRank(unit.getString("rank"));
        mUnit.setDateAdded(unit.getString("date_added"));
        mUnit.setDateUpdated(unit.getString("date_updated"));

        return mUnit;
    }

    /**
     * The return type is fully qualified, as in DbSetup; unit_no ties the module to a unit entry.
     */
    public static com.ralnelin.pelrirex.data.model.Module decodeModule(JSONObject module) throws JSONException{


        com.ralnelin.pelrirex.data.model.Module mModule = new com.ralnelin.pelrirex.data.model.Module();

        mModule.setModuleNo(module.getString("module_no"));
        mModule.setUnitNo(module.getString("unit_no"));
        mModule.setTitleNo(module.getString("title_no"));
        mModule.setFacilitationNo(module.getString("facilitation_no"));
        mModule.setForm(module.getString("form"));
        mModule.setDateAdded(module.getString("date_added"));
        mModule.setDateUpdated(module.getString("date_updated"));

        return mModule;
    }


    /**
     * The widest mapping: besides the module, title and description numbers, it copies extra, sup,
     * story, question, case_study, form, game and audio as strings, with no checks.
     */
    public static Step decodeStep(JSONObject step) throws JSONException{


        Step mStep = new Step();

        mStep.setStepNo(step.getString("step_no"));
        mStep.setModuleNo(step.getString("module_no"));
        mStep.setTitleNo(step.getString("title_no"));
        mStep.setDescNo(step.getString("desc_no"));
        mStep.setExtra(step.getString("extra"));
        mStep.setSup(step.getString("sup"));
        mStep.setStory(step.getString("story"));
        mStep.setQuestion(step.getString("question"));
        mStep.setCaseStudy(step.getString("case_study"));
        mStep.setForm(step.getString("form"));
        mStep.setGame(step.getString("game"));
        mStep.setAudio(step.getString("audio"));
        mStep.setDateAdded(step.getString("date_added"));
        mStep.setDateUpdated(step.getString("date_updated"));

        return mStep;
    }



    /**
     * Reads only the number and dates; the title text for each language is decoded by
     * decodeTitleLang.
     */
    public static Title decodeTitle(JSONObject title) throws JSONException{

        Title mTitle = new Title();


        mTitle.setTitleNo(title.getString("title_no"));
        mTitle.setDateAdded(title.getString("date_added"));
        mTitle.setDateUpdated(title.getString("date_updated"));

        return mTitle;
    }



    /**
     * Each entry pairs one title_no with one language_no and carries the title text for that
     * language.
     */
    public static TitleLang decodeTitleLang(JSONObject title_lang) throws JSONException{

        TitleLang mTitleLang = new TitleLang();


        mTitleLang.setTitleLangNo(title_lang.getString("title_lang_no"));
        mTitleLang.setTitleNo(title_lang.getString("title_no"));
        mTitleLang.setLanguageNo(title_lang.getString("language_no"));
        mTitleLang.setTitle(title_lang.getString("title"));
        mTitleLang.setDateAdded(title_lang.getString("date_added"));
        mTitleLang.setDateUpdated(title_lang.getString("date_updated"));

        return mTitleLang;
    }


    /**
     * Reads only the number and dates; the texts are decoded by decodeDescLang.
     */
    public static Desc decodeDesc(JSONObject desc) throws JSONException{

        Desc mDesc = new Desc();


        mDesc.setDescNo(desc.getString("desc_no"));
        mDesc.setDateAdded(desc.getString("date_added"));
        mDesc.setDateUpdated(desc.getString("date_updated"));

        return mDesc;
    }


    /**
     * Mirrors decodeTitleLang: one desc_no and one language_no with the description text.
     */
    public static DescLang decodeDescLang(JSONObject desc_lang) throws JSONException{

        DescLang mDescLang = new DescLang();


        mDescLang.setDescLangNo(desc_lang.getString("desc_lang_no"));
        mDescLang.setDescNo(desc_lang.getString("desc_no"));
        mDescLang.setLanguageNo(desc_lang.getString("language_no"));
        mDescLang.setDesc(desc_lang.getString("desc"));
        mDescLang.setDateAdded(desc_lang.getString("date_added"));
        mDescLang.setDateUpdated(desc_lang.getString("date_updated"));

        return mDescLang;
    }



    /**
     * Reads title_no and type but no description number.
     */
    public static Training decodeTraining(JSONObject training) throws JSONException{


        Training mTraining = new Training();


        mTraining.setTrainingNo(training.getString("training_no"));
        mTraining.setTitleNo(training.getString("title_no"));

        mTraining.setType(training.getString("type"));
        mTraining.setDateAdded(training.getString("date_added"));
        mTraining.setDateUpdated(training.getString("date_updated"));

        return mTraining;
    }



    /**
     * Carries a title number and a description number, like decodeMenu.
     */
    public static Game decodeGame(JSONObject game) throws JSONException{

        Game mGame = new Game();


        mGame.setGameNo(game.getString("game_no"));
        mGame.setTitleNo(game.getString("title_no"));
        mGame.setDescNo(game.getString("desc_no"));
        mGame.setDateAdded(game.getString("date_added"));
        mGame.setDateUpdated(game.getString("date_updated"));

        return mGame;
    }


    /**
     * type and category are copied as plain strings alongside the title and description numbers.
     */
    public static TextDesc decodeTextDesc(JSONObject text_desc) throws JSONException{

        TextDesc mTextDesc = new TextDesc();


        mTextDesc.setTextDescNo(text_desc.getString("text_desc_no"));
        mTextDesc.setTitleNo(text_desc.getString("title_no"));
        mTextDesc.setDescNo(text_desc.getString("desc_no"));
        mTextDesc.setType(text_desc.getString("type"));
        mTextDesc.setCategory(text_desc.getString("category"));
        mTextDesc.setDateAdded(text_desc.getString("date_added"));
        mTextDesc.setDateUpdated(text_desc.getString("date_updated"));

        return mTextDesc;
    }


    /**
     * Reads desc_no only, with no title number.
     */
    public static Question decodeQuestion(JSONObject question) throws JSONException{

        Question mQuestion = new Question();

        mQuestion.setQuestionNo(question.getString("question_no"));
        mQuestion.setDescNo(question.getString("desc_no"));
        mQuestion.setDateAdded(question.getString("date_added"));
        mQuestion.setDateUpdated(question.getString("date_updated"));

        return mQuestion;
    }



    /**
     * Reads no dates, unlike the other decoders. The JSON key "template" fills templateFile, which
     * DbSetup.downloadResourcesTemplates uses both in the URL and as the saved name, while file_no
     * becomes the saved PDF name.
     */
    public static File decodeFile(JSONObject file) throws JSONException{

        File mFile = new File();


        mFile.setFileNo(file.getString("file_no"));
        mFile.setTrainingNo(file.getString("training_no"));
        mFile.setLanguageNo(file.getString("language_no"));
        mFile.setFile(file.getString("file"));
        mFile.setTemplateFile(file.getString("template"));

        return mFile;
    }



}
