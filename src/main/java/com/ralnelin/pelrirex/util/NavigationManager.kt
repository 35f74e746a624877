/*
 * Styles and wires a bottom navigation bar built from AppCompatButtons.
 * changeNavigationButtonActive swaps text, top-icon and background tints so the button at the
 * selected index stands out from the rest. configureBottomNavigation reads the stored language
 * from Db, fills the three labels through the menu and title tables, and calls
 * Utils.changeNavigationButtonActive for the highlighting. It also sets click listeners that start
 * activities from the application context.
 */
package com.ralnelin.pelrirex.util

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Build
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.activity.ActMeeting
import com.ralnelin.pelrirex.activity.ActMeetingMsg
import com.ralnelin.pelrirex.activity.resources.ActResources
import com.ralnelin.pelrirex.data.Db

object NavigationManager {
    /**
     * The selected button gets footer_home text and icon with a white background tint, and every
     * other button gets the reverse. With three buttons and index 1, button 1 is footer_home on
     * white, and buttons 0 and 2 are white on footer_home. An index outside the array leaves every
     * button unselected.
     */
    fun changeNavigationButtonActive(buttonsNavigations: Array<AppCompatButton>, selectedButtonIndex: Int) {
        if (buttonsNavigations.isNotEmpty()) {
            // Both colors are resolved once from the first button's context, so the empty check
            // guards this index.
            val selectedTextColor = ContextCompat.getColor(buttonsNavigations[0].context,
                    R.color.footer_home)

            val textColor = ContextCompat.getColor(buttonsNavigations[0].context,
                    android.R.color.white)

            for (i in buttonsNavigations.indices) {
                // Change text color
                buttonsNavigations[i].setTextColor(if (selectedButtonIndex == i) selectedTextColor else textColor)

                val buttonBackground = buttonsNavigations[i].background

                val compoundDrawables = buttonsNavigations[i].compoundDrawables

                if (compoundDrawables.isNotEmpty()) {
                    // Index 1 of the compound drawables is the top icon.
                    compoundDrawables[1].setColorFilter(if (selectedButtonIndex == i) selectedTextColor else textColor,
                            PorterDuff.Mode.SRC_ATOP)
                }

                // Change background color
                buttonBackground?.setColorFilter(if (selectedButtonIndex == i) textColor else selectedTextColor,
                        PorterDuff.Mode.SRC_OVER)
                if (buttonBackground != null) {
                    buttonsNavigations[i].background = buttonBackground
                }
            }
        }
    }

    /**
     * The highlight array is ordered home, resources, checklist, which is not the parameter order,
     * so index 1 marks btnResources and index 2 marks btnCheckList.
     */
    fun configureBottomNavigation(btnHome: AppCompatButton, btnCheckList: AppCompatButton, btnResources: AppCompatButton, index: Int) {
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, which is
        // why each intent below adds it.
        val context = btnHome.context.applicationContext
        val db = Db(context)
        val info = db.info.get()
        // This throws if Db holds no info row.
        val lang = info!!.language

        // Each label takes two lookups: the menu key gives a title number, and that number plus
        // the language gives the text.
        btnHome.text = db.title_lang.getTitle(db.menu.getTitleNo("9"), lang)

        // CHANGE BUTTON COLOR WHEN IT IS ACTIVE
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.changeNavigationButtonActive(arrayOf(btnHome, btnResources, btnCheckList), index)
        }

        btnResources.text = db.title_lang.getTitle(db.menu.getTitleNo("7"), lang)

        btnCheckList.text = db.title_lang.getTitle(db.menu.getTitleNo("23"), lang)

        // ASSIGN AN ONCLICK LISTENER FOR THE RESOURCE BUTTON
        btnResources.setOnClickListener {
            context.startActivity(Intent(context, ActResources::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        // ASSIGN AN ONCLICK LISTENER FOR THE CHECKLIST BUTTON
        btnCheckList.setOnClickListener {
            // Info is read again at click time from a fresh Db, because the outer db is closed by
            // then.
            val info = Db(context).info.get()!!

            // Only "1" opens ActMeeting, and any other value opens ActMeetingMsg.
            if (info.meetingMessage == "1") {
                context.startActivity(Intent(context, ActMeeting::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            else {
                context.startActivity(Intent(context, ActMeetingMsg::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        // The labels are already read by this point, and the listeners open their own Db when they
        // run.
        db.close()
    }
}
