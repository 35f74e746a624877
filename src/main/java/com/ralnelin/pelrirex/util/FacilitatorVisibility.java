package com.ralnelin.pelrirex.util;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.ralnelin.pelrirex.data.model.Group;

/**
 * Facilitator-only mode has no group meeting, so it hides the checklist button. The mode is known
 * as in ActHome: group number Group.FACILITATOR_NO, "" or "0".
 */
public class FacilitatorVisibility {

    public static void canShowChecklist(String groupNo, AppCompatButton btnCheckList) {
        boolean facilitatorOnly = Group.FACILITATOR_NO.equals(groupNo) || "".equals(groupNo) || "0".equals(groupNo);
        btnCheckList.setVisibility(facilitatorOnly ? View.GONE : View.VISIBLE);
    }
}
