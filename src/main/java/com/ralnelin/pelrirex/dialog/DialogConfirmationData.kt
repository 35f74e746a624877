/*
 * Shows a full-screen confirmation dialog with a title and description taken from its arguments,
 * plus confirm and cancel buttons. The button labels are looked up in the Db by menu title number
 * and translated into the stored language. onViewCreated first fills the texts and then wires the
 * clicks. Each click runs its optional listener and then dismisses the dialog. The Db is the one
 * passed in, or else is built lazily from the fragment's context.
 */
package com.ralnelin.pelrirex.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.Db

class DialogConfirmationData(
    database: Db? = null,
    title: String? = null,
    description: String? = null,
    var okListener: (() -> Unit)? = null,
    var cancelListener: (() -> Unit)? = null
) : DialogFragment() {
    // Every parameter has a default and the texts travel in the arguments, so the fragment manager
    // can re-create the dialog after a rotation or a process restore; the listeners are set again
    // by the screen that shows it.
    init {
        arguments = Bundle().apply { putString("title", title); putString("description", description) }
    }

    /**
     * Lazy, so requireContext() is only called from onViewCreated onward; calling it in the
     * constructor would throw because the fragment is not attached yet.
     */
    val db: Db by lazy { database ?: Db(requireContext()) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_confirmation, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog window is created, for the
        // full-screen theme to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        configureViews()
        configureListeners()
    }

    private fun configureListeners() {
        // The listener runs before dismiss(), so it sees the dialog still open. A null listener
        // still closes it.
        view!!.findViewById<AppCompatButton>(com.pelrirex.R.id.btnConfirm).setOnClickListener {
            okListener?.invoke()
            dismiss()
        }
        view!!.findViewById<AppCompatButton>(com.pelrirex.R.id.btnCancel).setOnClickListener {
            cancelListener?.invoke()
            dismiss()
        }
    }

    private fun configureViews() {
        val lang = db.info.get().language
        val btnConfirm = view!!.findViewById<AppCompatButton>(com.pelrirex.R.id.btnConfirm)
        // Menu title number "179" is mapped to a title id, which is then translated into the
        // language read from db.info. The cancel label below works the same way with "70".
        btnConfirm.text = db.title_lang.getTitle(db.menu.getTitleNo("179"), lang)
        val btnCancel = view!!.findViewById<AppCompatButton>(com.pelrirex.R.id.btnCancel)
        btnCancel.text = db.title_lang.getTitle(db.menu.getTitleNo("70"), lang)
        val txtTitleDialog = view!!.findViewById<TextView>(com.pelrirex.R.id.txtTitleDialog)
        // A missing key gives null, which leaves the TextView empty.
        txtTitleDialog.text = arguments?.getString("title")
        val txtDescriptionDialog = view!!.findViewById<TextView>(com.pelrirex.R.id.txtDescriptionDialog)
        txtDescriptionDialog.text = arguments?.getString("description")
    }
}
