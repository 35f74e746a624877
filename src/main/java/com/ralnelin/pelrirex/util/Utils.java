package com.ralnelin.pelrirex.util;

import android.os.Build;

import androidx.appcompat.widget.AppCompatButton;

import com.ralnelin.pelrirex.data.Db;
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE;

public class Utils {

    /** Marks the bottom-bar button at selectedIndex as active; the logic lives in NavigationManager. */
    public static void changeNavigationButtonActive(AppCompatButton[] buttons, int selectedIndex) {
        NavigationManager.INSTANCE.changeNavigationButtonActive(buttons, selectedIndex);
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * The dashboard row title of a section, from the same menu entries ActMeetingData uses, in the
     * stored language. No section gives "".
     */
    public static String sectionNameByType(Db db, SECTION_TYPE sectionType) {
        if (sectionType == null) return "";
        String menuNo;
        switch (sectionType) {
            case MEMBERSHIP_SIZE:
                menuNo = "152";
                break;
            case AVERAGE_ATTENDANCE:
                menuNo = "149";
                break;
            case TOTAL_SAVINGS:
                menuNo = "150";
                break;
            case TOTAL_LOANS_MADE:
                menuNo = "151";
                break;
            default:
                menuNo = "153";
                break;
        }
        return db.title_lang.getTitle(db.menu.getTitleNo(menuNo), db.info.get().getLanguage());
    }
}
