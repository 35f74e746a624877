package com.ralnelin.pelrirex.util.core

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    visibility = View.GONE
}

/**
 * Runs start, fades the view in, then runs end.
 */
fun View.appearAnimation(start: () -> Unit, end: () -> Unit) {
    start()
    animate().alpha(1f).withEndAction { end() }
}

fun TextInputEditText.notEmpty(): Boolean = !text.isNullOrEmpty()

fun TextInputEditText.requestTextFocus() {
    requestFocus()
}

/** Kept out of CoreExtensions.kt: the appContext getter there has this JVM name and signature. */
fun getAppContext(fragment: Fragment): Context = fragment.appContext
