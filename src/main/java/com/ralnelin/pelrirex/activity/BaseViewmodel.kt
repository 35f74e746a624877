/*
 * Base view model that gives subclasses a read-only LiveData of Failure values for screens to
 * observe.
 */
package com.ralnelin.pelrirex.activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.ralnelin.pelrirex.util.core.Failure

abstract class BaseViewmodel : ViewModel() {

    private val _failure: MutableLiveData<Failure> = MutableLiveData()

    val failure: LiveData<Failure>
        get() = _failure

    /**
     * Uses setValue, so callers must be on the main thread.
     */
    fun handleFailure(failure: Failure) { this._failure.value = failure }
}
