/*
 * Gson conversion for ModelEntity types, plus helpers for fragment transactions, application
 * context and snackbar notices.
 */
package com.ralnelin.pelrirex.util.core

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.self_help_group_velnorel_one_hen.R

inline fun <reified T: ModelEntity> String.fromJson(): T {
    val gson = Gson()
    // The anonymous TypeToken keeps the reified T, generic arguments included, so Gson builds the
    // full type.
    val type = object : TypeToken<T>() {}.type
    return gson.fromJson(this, type)
}

inline fun <reified T: ModelEntity> T.toJson(): String {
    val gson = Gson()
    val type = object : TypeToken<T>() {}.type
    return gson.toJson(this, type)
}

/**
 * The lambda must return the transaction, because commit runs on its result.
 */
fun FragmentManager.loadFragment(func: FragmentTransaction.() -> FragmentTransaction) =
        beginTransaction().func().commit()

val Fragment.appContext: Context
    get() = this.activity?.applicationContext!!

fun Fragment.notifyWithAction(container: View, message: Int, actionText: Int, action: () -> Any?) {
    // LENGTH_INDEFINITE keeps the snackbar shown until the action is tapped or it is dismissed.
    val snackbar = Snackbar.make(container, message, Snackbar.LENGTH_INDEFINITE)
    snackbar.setAction(actionText) { action() }
    snackbar.setActionTextColor(ContextCompat.getColor(appContext, R.color.colorPrimary))
    snackbar.show()
}
