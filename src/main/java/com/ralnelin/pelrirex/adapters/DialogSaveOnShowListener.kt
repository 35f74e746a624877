package com.ralnelin.pelrirex.adapters

import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import com.google.android.material.textfield.TextInputEditText
import com.ralnelin.pelrirex.util.core.notEmpty

/**
 * Must be attached as a show listener, because the positive button exists only once the dialog is
 * shown.
 */
class DialogSaveOnShowListener(
    private val alertDialog: AlertDialog,
    private val inpValue: TextInputEditText,
    private val clickOnOk: (String) -> Unit
) : DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface?) {
        // Replaces the default positive handler so the dialog only closes once a value was entered
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            // Empty input keeps the dialog open and skips the callback.
            if (inpValue.notEmpty()) {
                clickOnOk(inpValue.text.toString())
                dialog?.dismiss()
            }
        }
    }

}
