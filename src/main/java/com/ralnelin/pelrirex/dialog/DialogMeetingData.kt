/*
 * Shows a full-screen form where the user enters four meeting figures and rates the meeting as
 * bad, average or good, then reports the result through an OnMeetingData callback. Starting values
 * come in as a serializable MeetingDataDialog kept in the fragment arguments. configureViews loads
 * every label from Db in the stored language, fills the fields and restores any earlier rating.
 * Setting selectedExperience recolours the three rating buttons, but only after isRendered turns
 * true. Save checks the form, builds a new MeetingDataDialog, calls onMeetingSave and dismisses;
 * Cancel and Close dismiss first and then call onMeetingCancel.
 */
package com.ralnelin.pelrirex.dialog

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.pelrirex.R
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.util.core.removeZeros
import com.ralnelin.pelrirex.util.core.requestTextFocus
import java.io.Serializable

class DialogMeetingData(meetingInput: MeetingDataDialog? = null) : DialogFragment() {
    // The input travels in the arguments, and the constructor has a no-argument form, so the
    // fragment manager can re-create the dialog after a rotation or a process restore.
    init {
        if (meetingInput != null) arguments = Bundle().apply { putSerializable("meetingInput", meetingInput) }
    }

    /**
     * Reads and casts the argument again on every access, so it needs a non-null input to have
     * been passed in; without one, requireArguments throws.
     */
    private val meetingInput get() = requireArguments().getSerializable("meetingInput") as MeetingDataDialog

    /**
     * The setter always stores the value. Once the views exist, it paints the chosen button in its
     * colour and the other two black through selectButton with NONE. Before that, only the field
     * changes.
     */
    private var selectedExperience = Experience.NONE
        set(value) {
            field = value
            if (isRendered) {
                when (field) {
                    Experience.BAD -> {
                        selectButton(requireView().findViewById(R.id.btn_bad), Experience.BAD)
                        selectButton(requireView().findViewById(R.id.btn_ave), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_good), Experience.NONE)
                    }
                    Experience.AVERAGE -> {
                        selectButton(requireView().findViewById(R.id.btn_bad), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_ave), Experience.AVERAGE)
                        selectButton(requireView().findViewById(R.id.btn_good), Experience.NONE)
                    }
                    Experience.GOOD -> {
                        selectButton(requireView().findViewById(R.id.btn_bad), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_ave), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_good), Experience.GOOD)
                    }
                    Experience.NONE -> {
                        selectButton(requireView().findViewById(R.id.btn_bad), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_ave), Experience.NONE)
                        selectButton(requireView().findViewById(R.id.btn_good), Experience.NONE)
                    }
                }
            }
        }

    /**
     * Stays false from inflation until configureViews, so the selectedExperience setter never
     * calls requireView before the view exists.
     */
    private var isRendered = false

    /**
     * The caller can set this before showing the dialog; otherwise onAttach fills it from the
     * activity.
     */
    var onMeetingData: OnMeetingData? = null

    /**
     * The same shape carries the starting values in and the saved values out. feedBack holds an
     * Experience index, not the enum itself.
     */
    class MeetingDataDialog(
        val averageAttendance: Int,
        val totalSavings: Int,
        val inpTotalLoans: Int,
        val valueOfLoans: Int,
        val feedBack: Int
    ) : Serializable

    /**
     * index is the value stored in feedBack. NONE's -1 marks that no choice was made, and isValid
     * rejects it.
     */
    enum class Experience(val index: Int) {
        NONE(-1), BAD(1), AVERAGE(2), GOOD(3)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A re-created dialog gets its callback back from the activity that shows it.
        if (onMeetingData == null) onMeetingData = context as? OnMeetingData
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen)
    }

    override fun onStart() {
        super.onStart()
        // Pans the window so the focused field stays visible when the keyboard opens.
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Cleared on each new view so the setter leaves the fresh, unconfigured buttons alone.
        isRendered = false
        return inflater.inflate(
            com.self_help_group_velnorel_one_hen.R.layout.meeting_data_fragment,
            container,
            false
        )
    }

    private fun customDismiss() {
        // If the context or the input method service is missing, both keyboard calls are skipped
        // and the dialog still dismisses.
        val mgr = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        mgr?.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        mgr?.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, 0)
        dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // isRendered is still false at this point, so this only clears the field without
        // recolouring. configureViews then restores any saved rating.
        this.selectedExperience = Experience.NONE
        configureViews()
        configureListeners()
    }

    private fun configureListeners() {
        requireView().findViewById<AppCompatButton>(R.id.btnSaveMeeting).setOnClickListener {
            // isValid checks only for non-empty text and a chosen rating. Each toInt below throws
            // NumberFormatException for text that is not a whole number within Int range.
            if (isValid()) {
                onMeetingData?.onMeetingSave(
                    MeetingDataDialog(
                        requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance).text.toString()
                            .toInt(),
                        requireView().findViewById<TextInputEditText>(R.id.inpTotalSavings).text.toString()
                            .toInt(),
                        requireView().findViewById<TextInputEditText>(R.id.inpTotalNumberOfLoans).text.toString()
                            .toInt(),
                        requireView().findViewById<TextInputEditText>(R.id.inpValueOfLoans).text.toString()
                            .toInt(), selectedExperience.index
                    )
                )
                // Dismisses only after the listener has received the data.
                customDismiss()
            } else {
                // On a failed check the dialog stays open and shows the localized fill-fields
                // message.
                Toast.makeText(
                    context,
                    context?.getString(com.self_help_group_velnorel_one_hen.R.string.fill_fields),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Dismisses before notifying. The callback is held in a field, so it can still be called
        // afterwards.
        requireView().findViewById<AppCompatButton>(R.id.btnCancel).setOnClickListener {
            customDismiss()
            onMeetingData?.onMeetingCancel()
        }
        // Each rating button only sets the property; the setter does all the recolouring.
        requireView().findViewById<Button>(R.id.btn_bad).setOnClickListener {
            selectedExperience = Experience.BAD
        }
        requireView().findViewById<Button>(R.id.btn_ave).setOnClickListener {
            selectedExperience = Experience.AVERAGE
        }
        requireView().findViewById<Button>(R.id.btn_good).setOnClickListener {
            selectedExperience = Experience.GOOD
        }
        requireView().findViewById<ImageButton>(R.id.btnClose).setOnClickListener {
            customDismiss()
            onMeetingData?.onMeetingCancel()
        }
    }

    private fun configureViews() {
        // Set first so that the rating restore further down also recolours the buttons.
        isRendered = true
        val db = Db(activity as Context)
        // Needs a stored info record; the !! throws if get returns null.
        val lang = db.info.get()!!.language
        // Each label is resolved in two steps: the menu key gives a title number, and title_lang
        // gives that title's text in the current language.
        requireView().findViewById<Button>(R.id.btn_ave).text =
            db.title_lang.getTitle(db.menu.getTitleNo("144"), lang)
        requireView().findViewById<Button>(R.id.btn_good).text =
            db.title_lang.getTitle(db.menu.getTitleNo("142"), lang)
        requireView().findViewById<Button>(R.id.btn_bad).text =
            db.title_lang.getTitle(db.menu.getTitleNo("143"), lang)
        requireView().findViewById<TextView>(R.id.tv_feedback_desc).text =
            db.title_lang.getTitle(db.menu.getTitleNo("145"), lang)
        requireView().findViewById<AppCompatButton>(R.id.btnSaveMeeting).text =
            db.title_lang.getTitle(db.menu.getTitleNo("176"), lang)
        requireView().findViewById<AppCompatButton>(R.id.btnCancel).text =
            db.title_lang.getTitle(db.menu.getTitleNo("70"), lang)
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutAverageAttendance).hint =
            db.title_lang.getTitle(db.menu.getTitleNo("16"), lang)
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutTotalSavings).hint =
            db.title_lang.getTitle(db.menu.getTitleNo("150"), lang)
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutTotalLoans).hint =
            db.title_lang.getTitle(db.menu.getTitleNo("151"), lang)
        requireView().findViewById<TextInputLayout>(R.id.textInputLayoutValueOfLoans).hint =
            db.title_lang.getTitle(db.menu.getTitleNo("153"), lang)

        requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance)
            .setText(requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance).text)
        requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance).requestTextFocus()

        // The four Int inputs are shown as decimal strings passed through removeZeros.
        requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance)
            .setText(meetingInput.averageAttendance.toString().removeZeros())
        requireView().findViewById<TextInputEditText>(R.id.inpTotalSavings)
            .setText(meetingInput.totalSavings.toString().removeZeros())
        requireView().findViewById<TextInputEditText>(R.id.inpTotalNumberOfLoans)
            .setText(meetingInput.inpTotalLoans.toString().removeZeros())
        requireView().findViewById<TextInputEditText>(R.id.inpValueOfLoans)
            .setText(meetingInput.valueOfLoans.toString().removeZeros())

        // Only indexes 1, 2 and 3 restore a choice. Any other value, such as -1, leaves the rating
        // at NONE, so Save is refused until the user picks one.
        when (meetingInput.feedBack) {
            Experience.BAD.index -> {
                this.selectedExperience = Experience.BAD
            }
            Experience.AVERAGE.index -> {
                this.selectedExperience = Experience.AVERAGE
            }
            Experience.GOOD.index -> {
                this.selectedExperience = Experience.GOOD
            }
        }

        // Closed only after every title lookup above has finished.
        db.close()
    }

    /**
     * Returns true only when all four fields have text and a rating is chosen. Each check returns
     * false on its own, so their order doesn't change the result.
     */
    private fun isValid(): Boolean {
        if (requireView().findViewById<TextInputEditText>(R.id.inpTotalSavings).text.isNullOrEmpty()) {
            return false
        }
        if (requireView().findViewById<TextInputEditText>(R.id.inpTotalNumberOfLoans).text.isNullOrEmpty()) {
            return false
        }
        if (requireView().findViewById<TextInputEditText>(R.id.inpAverageAttendance).text.isNullOrEmpty()) {
            return false
        }
        if (requireView().findViewById<TextInputEditText>(R.id.inpValueOfLoans).text.isNullOrEmpty()) {
            return false
        }
        return selectedExperience != Experience.NONE
    }

    /**
     * Tints the top compound drawable (index 1 of left, top, right, bottom) and the text in one
     * colour: red for BAD, orange for AVERAGE, footer_home for GOOD, black for NONE. Does nothing
     * when the fragment has no context.
     */
    private fun selectButton(button: Button, experience: Experience) {
        context?.let {
            val drawable = button.compoundDrawables
            when (experience) {
                Experience.BAD -> {
                    drawable[1].setColorFilter(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.red),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    button.setTextColor(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.red)
                    )
                }
                Experience.AVERAGE -> {
                    drawable[1].setColorFilter(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.orange),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    button.setTextColor(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.orange)
                    )
                }
                Experience.GOOD -> {
                    drawable[1].setColorFilter(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.footer_home),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    button.setTextColor(
                        ContextCompat.getColor(it, com.self_help_group_velnorel_one_hen.R.color.footer_home)
                    )
                }
                Experience.NONE -> {
                    drawable[1].setColorFilter(
                        ContextCompat.getColor(it, android.R.color.black),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    button.setTextColor(ContextCompat.getColor(it, android.R.color.black))
                }
            }
        }
    }
}
