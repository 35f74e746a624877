/*
 * Maps menu numbers to rows of an SQLite table, where each row ties a menu_no to a title_no and a
 * desc_no. getTitleNo and getDescNo look up one menu number and return the matching column, or the
 * empty string when there is no row. The public constants are menu numbers in string form, the
 * type those two lookups take. create builds the table and add writes one row.
 */
package com.ralnelin.pelrirex.data.table;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.Table;
import com.ralnelin.pelrirex.data.model.Menu;

public class TbMenu extends Table {
    /**
     * Menu numbers as strings. Their values are not in declaration order and the group comments do
     * not mark off ranges, so check the whole list before giving a new constant a number.
     */
    public static final String WELCOME_MESSAGE = "1";
    public static final String BTN_CONTINUE = "2";
    public static final String CBK_DONT_SHOW_AGAIN = "3";
    public static final String HOME_BTN_GROUP_PROFILE = "4";
    public static final String HOME_BTN_START_MEETING = "5";
    public static final String HOME_BTN_LESSONS = "6";
    public static final String HOME_BTN_RESOURCES = "7";
    public static final String HOME_BTN_COMMUNITY = "8";
    public static final String HOME_TITLE = "9";
    //PROFILE
    public static final String PROFILE_MENU_EDIT = "10";
    public static final String UPDATEPROFILE_MENU_SAVE = "11";
    //BEGIN MEETING
    public static final String MEETING_WELCOME_MESSAGE = "12";
    public static final String MEETING_TITLE = "13";
    public static final String MEETING_CIRCLE_UP = "14";
    public static final String MEETING_OPENING = "15";
    public static final String MEETING_ATTENDANCE = "16";
    public static final String MEETING_REVIEW = "17";
    public static final String MEETING_RECORD = "18";
    public static final String MEETING_LOANS = "19";
    public static final String MEETING_CURRICULUM = "20";
    public static final String MEETING_NEWLOANS = "21";
    public static final String MEETING_SIGN = "22";
    public static final String BTN_ALL_ADONE = "23";
    /**
     * MODULE_BACKUP holds 25 and UNIT_TITLE 24, the reverse of their declaration order.
     */
    public static final String MODULE_BACKUP = "25";
    public static final String UNIT_TITLE = "24";
    public static final String STEP_FACPREP = "26";
    public static final String FACILITATION_TITLE = "27";
    public static final String RESOURCES_TRAINING = "28";
    public static final String RESOURCES_GAMES = "29";
    public static final String RESOURCES_FORMS = "30";
    public static final String CONTINUE_TXT_CONTINUE = "31";
    public static final String CONTINUE_BTN_CONTINUE = "32";
    public static final String CONTINUE_TXT_BROWSE = "33";
    public static final String CONTINUE_BTN_BROWSE = "34";
    //LESSON TITLES
    public static final String TITLE_UNIT = "35";
    public static final String TITLE_LESSON = "36";
    public static final String TITLE_STEP = "37";
    //LESSON MESSAGES
    public static final String MEETING_ENDED = "38";
    public static final String MEETING_END_FIRST = "39";
    public static final String MODULE_LOCKED = "40";
    public static final String LESSON_LOCKED = "41";
    public static final String LESSON_SUPPLEMENTARY = "42";
    public static final String LESSON_NAMEGROUP = "43";
    public static final String LESSON_PLAY = "44";
    public static final String LESSON_COMPLETE = "45";
    //COMMUNITY
    public static final String COMMUNITY_BROWSE = "46";
    public static final String COMMUNITY_SHARING = "47";
    public static final String COMMUNITY_SUCCESS = "48";
    //SHARE STORY
    public static final String STORY_STORIES = "49";
    public static final String STORY_TEXT = "50";
    public static final String STORY_PICTURE = "51";
    public static final String STORY_AUDIO = "52";
    public static final String STORY_CREATE = "53";
    //CHANGE  FACILITATOR
    public static final String FACILITATOR_MENU = "54";
    public static final String CREATE_NEW_GROUP = "55";
    //COMPLETE LOG IN
    public static final String FACILITATOR_ONLY = "56";
    public static final String LOGIN = "57";
    public static final String CONFIRM_CREATE_GROUP_MSG = "58";
    public static final String YES_CREATE_GROUP = "59";
    public static final String NO_CREATE_GROUP = "60";
    public static final String CREATE_GROUP_MSG = "61";
    //CREATE GROUP
    public static final String CREATE_GROUP = "69";
    public static final String CANCEL = "70";
    public static final String AFTER_CREATE_GROUP_MSG1 = "71";
    public static final String AFTER_CREATE_GROUP_MSG2 = "72";
    public static final String PROCEED_TO_LOGIN = "73";
    //CALCULATOR
    public static final String CALCULATOR = "74";
    public static final String LOANS = "75";
    public static final String LOAN_AMOUNT = "76";
    public static final String INTEREST_RATE = "77";
    public static final String DURATION_MONTHS = "78";
    public static final String MONTHLY_PAYMENT = "79";
    public static final String TOTAL_PAYMENT = "80";
    public static final String CALCULATE_PAYMENT = "81";
    public static final String CONTRIBUTIONS = "82";
    public static final String NUMBER_OF_MEMBERS = "83";
    public static final String MEMBER_CONTRIBUTION = "84";
    public static final String DURATION_WEEKS = "85";
    public static final String WEEKLY_CONTRIBUTIONS = "86";
    public static final String TOTAL_CONTRIBUTIONS = "87";
    //CHANGE GROUP
    public static final String CHANGE_GROUP = "88";
    //STORIES
    public static final String STORY = "89";
    public static final String CASE_STUDY = "90";
    public static final String STORIES_AND_CASE_STUDIES = "91";
    public static final String HANDS_RAISED = "92";
    public static final String TOTAL_PARTICIPANTS = "93";
    //SETTINGS PAGE
    public static final String OK = "94";
    public static final String MODULE = "95";
    public static final String SETTINGS = "96";
    public static final String ABOUT = "97";
    public static final String HELP = "98";
    public static final String LANGUAGE = "99";
    public static final String LANGUAGES = "100";
    public static final String APPLICATION = "101";
    public static final String APPLICATIONS = "102";
    public static final String APPLICATION_VERSION = "103";
    public static final String CHECK_UPDATES = "104";
    public static final String YOUR_ORG = "105";
    public static final String CHANGE_ORG = "106";
    public static final String ABOUT_APP = "107";
    //FIND HELP
    public static final String FIND_HELP = "108";
    public static final String NEW_GROUP = "109";

    //SELECT GROUP
    public static final String MANAGE_GROUPS = "113";
    public static final String BTN_CHECKLIST = "111";
    public static final String BTN_NEXT = "112";

    public static final String EXAMPLE = "114";
    public static final String TEMPLATE = "115";
    public static final String EMAIL_INSTRUCTIONS = "116";
    public static final String ABOUT_TEXT = "117";
    public static final String EXAMPLE_VERSION = "118";
    public static final String BLANK_TEMPLATE = "119";
    public static final String EMAIL_ADD_LABEL = "120";
    public static final String BTN_SEND_EMAIL = "121";

    public static final String SEND_EMAIL_TITLE = "122";
    public static final String ABOUT_ATTENDANCE = "123";
    public static final String ABOUT_BUSINESSPLAN = "124";
    public static final String ABOUT_BYLAWS = "125";
    public static final String ABOUT_FINANCIALSTAT = "126";
    public static final String ABOUT_LOANFORM = "127";
    public static final String ABOUT_MINUTE = "128";
    public static final String ABOUT_PASSBOOK = "129";
    public static final String ABOUT_MEDIA18 = "130";
    public static final String ABOUT_MEDIA = "131";
    public static final String ABOUT_FAC_ASSES = "132";

    public static final String DELETE_GROUP = "133";
    public static final String DELETE = "134";
    public static final String MEETING_A1 = "135";
    public static final String MEETING_A2 = "136";
    public static final String MEETING_A3 = "137";
    public static final String MEETING_TOTAL_SAVINGS = "138";
    public static final String MEETING_TOTAL_LOANS = "139";
    public static final String ABOUT_APPLICATION = "140";
    public static final String MEETING_TOTAL_GROUP_LOANS = "141";
    public static final String FEEDBACK_GOOD = "142";
    public static final String FEEDBACK_BAD = "143";
    public static final String FEEDBACK_AVERAGE = "144";
    public static final String FEEDBACK_PROMPT = "145";
    //FACILITATOR MENU
    public static final String FACILITATOR_ID_PROMPT = "146";

    //DASHBOARD
    public static final String ADD_MEETING_DATA = "147";
    public static final String DASHBOARD = "148";
    /**
     * Same name as TbMeetings.TOTAL_SAVINGS, but this one is a menu number and that one a column
     * name, so qualify with the class where both are in scope.
     */
    public static final String TOTAL_SAVINGS = "150";
    public static final String TOTAL_NUMBER_OF_LOANS_MADE = "151";
    public static final String MEMBERSHIP_SIZE = "152";
    public static final String VALUE_LOANS = "153";
    public static final String DASHBOARD_TITLE = "154";
    public static final String SAVINGS = "155";
    public static final String DATE = "156";
    public static final String MEN = "157";
    public static final String WOMEN = "158";
    public static final String TOTAL = "159";
    public static final String TABLE = "160";
    public static final String GRAPHIC = "161";
    /**
     * AVERAGE_ATTENDANCE holds 149, between DASHBOARD 148 and TOTAL_SAVINGS 150, though it is
     * declared after GRAPHIC 161; DASHBOARD_DATE_FORMAT jumps to 178.
     */
    public static final String AVERAGE_ATTENDANCE = "149";
    public static final String DASHBOARD_DATE_FORMAT = "178";

    //GROUP DETAILS
    public static final String NO_OF_FEMALES = "67";
    public static final String NO_OF_MALES = "68";
    public static final String GROUP_LOCATION = "66";
    public static final String GROUP_NAME = "65";
    public static final String SUBMIT = "162";
    public static final String YES_LOGIN_GROUP = "163";
    public static final String NO = "164";
    public static final String FILL_FIELDS = "165";
    public static final String EDIT_DATA = "166";

    /**
     * From here the numbers run out of order: PHONE 173, LOCATION 171, EMAIL 172, then 168 to 170
     * and 174 to 177.
     */
    public static final String PHONE = "173";
    public static final String LOCATION = "171";
    public static final String EMAIL = "172";
    public static final String DIALOG_EDIT_MEETING_CONFIRM = "168";
    public static final String INSERT_DATA = "169";
    public static final String NAME = "170";
    public static final String GROUPS = "174";
    public static final String IMEI = "175";
    public static final String SAVE = "176";
    public static final String EDIT_FACILITATOR_PROFILE = "177";

    public static final String DIALOG_EDIT_MEETING_BODY = "180";
    public static final String SELECT_GROUP = "181";

    /**
     * SAVE_CHANGES holds 179, one below DIALOG_EDIT_MEETING_BODY, which is declared before it.
     */
    public static final String SAVE_CHANGES = "179";

    /**
     * Column names, private to this class; getTitleNo and getDescNo read by position instead, so
     * they depend on the column order in create.
     */
    private static final String MENU_NO = "menu_no";
    private static final String TITLE_NO = "title_no";
    private static final String DESC_NO = "desc_no";
    private static final String DATE_ADDED = "date_added";
    private static final String DATE_UPDATED = "date_updated";

    public TbMenu(String tblName, Db db) {
        super(tblName, db);
    }

    @Override
    public void create(SQLiteDatabase db) {
        // With no IF NOT EXISTS, execSQL throws if the table is already there. menu_no is INTEGER
        // PRIMARY KEY, so each menu number has at most one row; title_no and desc_no may be NULL,
        // but the two date columns may not. The column order fixes the positions read later: 0
        // menu_no, 1 title_no, 2 desc_no.
        db.execSQL("CREATE TABLE " + TBL_NAME + "("
                + MENU_NO + " INTEGER PRIMARY KEY,"
                + TITLE_NO + " INTEGER," + DESC_NO + " INTEGER,"
                + DATE_ADDED + " TEXT NOT NULL," +
                DATE_UPDATED + " TEXT NOT NULL " +
                ")");
    }

    /**
     * Returns title_no, column 1, of the row whose menu_no equals menuNo, or the empty string when
     * no row matches; e.g. getTitleNo(HOME_TITLE) looks up menu 9.
     */
    public String getTitleNo(String menuNo) {
        SQLiteDatabase db = this.db.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + MENU_NO + " = ?";
        // menuNo is bound as text, and the integer type of menu_no lets "9" match a stored 9; a
        // value such as "09" or "abc" matches nothing.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{menuNo});
        if (cursor.moveToFirst()) {
            String titleNo = cursor.getString(1);
            // The cursor is closed on both paths before returning, so each lookup releases it
            // whether or not a row was found.
            cursor.close();
            return titleNo;

        }
        cursor.close();
        return "";
    }

    /**
     * Same lookup as getTitleNo but returns desc_no, column 2; e.g. getDescNo(WELCOME_MESSAGE)
     * reads the desc_no of menu 1, and an unknown menu number gives the empty string.
     */
    public String getDescNo(String menuNo) {

        SQLiteDatabase db = this.db.getReadableDatabase();
        String selectQuery = "SELECT * FROM " + TBL_NAME + " WHERE " + MENU_NO + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{menuNo});
        if (cursor.moveToFirst()) {
            String descNo = cursor.getString(2);
            cursor.close();
            return descNo;

        }
        cursor.close();
        return "";
    }

    /**
     * Inserts one row with its own menu_no. Because menu_no is the primary key, a second add with
     * the same number makes insert return -1 instead of throwing, and the first row stays as it
     * was.
     */
    public void add(Menu menu) {
        SQLiteDatabase db = this.db.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MENU_NO, menu.getMenuNo());
        values.put(TITLE_NO, menu.getTitleNo());
        values.put(DESC_NO, menu.getDescNo());
        values.put(DATE_ADDED, menu.getDateAdded());
        values.put(DATE_UPDATED, menu.getDateUpdated());

        // Inserting Row
        db.insert(TBL_NAME, null, values);
        // Closes the handle opened by getWritableDatabase once the single insert is done.
        db.close();
    }


}
