/*
 * Fills a RecyclerView with one header row followed by one row per DashboardOverview, all for the
 * single SECTION_TYPE given at construction. getItemViewType picks the header for position 0 and
 * either a one-value or a two-value row for every other position. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder hands each data holder the item one place earlier in data.
 * Titles and the date pattern come from db lookups in the language read when a holder is created,
 * so curLanguage and dateFormat are always set before any bind. Rows show trend arrows through
 * setIcon unless an edit listener was given, in which case the indicator images take edit clicks;
 * buildDialogSave separately builds a single-field input dialog.
 */
package com.ralnelin.pelrirex.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.ColumnModel
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.util.core.empty
import com.ralnelin.pelrirex.util.core.removeZeros

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlin.properties.Delegates

/**
 * The item and edit callbacks have the same shape and receive the bound DashboardOverview; the
 * title callback receives an untyped column value.
 */
typealias ClickOnItem = (item: DashboardOverview) -> Unit
typealias ClickOnEdit = (item: DashboardOverview) -> Unit
typealias ClickOnTitle = (column: Any) -> Unit

class MeetingRecyclerAdapter(
    data: List<DashboardOverview> = arrayListOf(),
    val db: Db,
    val listener: ClickOnItem? = null,
    val editListener: ClickOnEdit? = null,
    val titleListener: ClickOnTitle? = null,
    val columnModels: List<ColumnModel>,
    val type: SECTION_TYPE
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Edit mode is on exactly when an edit listener was passed. During binding it decides whether
     * indicator images show trend arrows or take edit clicks.
     */
    val isEditMode: Boolean = editListener != null

    /**
     * Both fields are reassigned from db on every onCreateViewHolder. A language change in db
     * therefore reaches rows only through newly created holders, not through rebinding reused
     * ones.
     */
    lateinit var curLanguage: String
    private lateinit var dateFormat: SimpleDateFormat

    /**
     * Only assigning a new list triggers notifyDataSetChanged, which rebinds every row, the header
     * included.
     */
    var data: List<DashboardOverview> by Delegates.observable(data) { _, _, _ ->
        notifyDataSetChanged()
    }

    /**
     * These values are returned by getItemViewType and matched in onCreateViewHolder; TITLE is
     * used only for position 0.
     */
    enum class MEETINGVIEWTYPE(val type: Int) {
        TITLE(0),
        GENERIC(1),
        MULTIPLE(2)
    }

    enum class COLUMNCLICK {
        FIRST,
        SECOND,
        THIRD
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val info = db.info.get()
        curLanguage = info.language
        // The pattern string is itself a translated title, looked up by menu title number in the
        // current language, and it is applied with the device locale.
        dateFormat = SimpleDateFormat(
            db.title_lang.getTitle(db.menu.getTitleNo("178"), curLanguage),
            Locale.getDefault()
        )

        return when (viewType) {

            MEETINGVIEWTYPE.TITLE.type -> {
                // Title Section

                when (type) {
                    // The two-value sections get a header with two column titles. All other
                    // sections get the single-value header.
                    SECTION_TYPE.MEMBERSHIP_SIZE,
                    SECTION_TYPE.AVERAGE_ATTENDANCE -> ViewHolderMultipleTitle(
                        LayoutInflater.from(parent.context)
                            .inflate(
                                R.layout.item_list_meeting_title_membership,
                                parent,
                                false
                            )
                    )
                    else -> {
                        ViewHolderTitle(
                            LayoutInflater.from(parent.context)
                                .inflate(R.layout.item_list_meeting_title_generic, parent, false)
                        )
                    }
                }

            }
            // GENERIC and any unknown view type both fall back to the single-value row holder.
            MEETINGVIEWTYPE.GENERIC.type -> {
                // Generic Section
                ViewHolderGenericData(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_list_meeting_generic, parent, false),
                    listener,
                    editListener
                )

            }
            MEETINGVIEWTYPE.MULTIPLE.type -> {
                // Multiple Section
                ViewHolderTwoColumns(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_list_meeting_membership, parent, false),
                    listener,
                    editListener
                )
            }
            else -> {
                // Generic Section
                ViewHolderGenericData(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_list_meeting_generic, parent, false),
                    listener,
                    editListener
                )
            }
        }

    }

    /**
     * The extra row is the header. For example, 3 items give 4 rows, and position 3 shows data[2].
     * An empty list still shows the header.
     */
    override fun getItemCount(): Int = data.size + 1

    override fun getItemViewType(position: Int): Int {

        return when (position) {
            0 -> MEETINGVIEWTYPE.TITLE.type
            else -> {
                when (type) {
                    // Membership size and average attendance rows show two values; every other
                    // section shows one.
                    SECTION_TYPE.MEMBERSHIP_SIZE,
                    SECTION_TYPE.AVERAGE_ATTENDANCE -> MEETINGVIEWTYPE.MULTIPLE.type
                    else -> MEETINGVIEWTYPE.GENERIC.type
                }
            }
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // Data holders read data[position - 1] because position 0 is the header, and headers
        // receive only the title callback.
        when (holder) {
            is ViewHolderGenericData -> holder.onBind(data[position - 1])
            is ViewHolderTwoColumns -> holder.onBind(data[position - 1])
            is ViewHolderTitle -> holder.onBind(titleListener)
            is ViewHolderMultipleTitle -> holder.onBind(titleListener)
        }

    }

    inner class ViewHolderTitle(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Exposes the enclosing adapter through the holder, which is itself passed to the click
         * listeners.
         */
        val adapter get() = this@MeetingRecyclerAdapter

        fun onBind(listener: ClickOnTitle? = null) {
            itemView.findViewById<TextView>(R.id.txtDateGenericTitle)?.apply {

                text = db.title_lang.getTitle(db.menu.getTitleNo("156"), curLanguage)
            }
            // Clicks on the value column title go to a TitleClickListener built from this holder
            // and the title callback; a null callback is passed along as is.
            itemView.findViewById<TextView>(R.id.txtSavingsTitle)?.setOnClickListener(
                TitleClickListener(
                    this,
                    listener
                )
            )

            itemView.findViewById<TextView>(R.id.txtSavingsTitle)?.apply {
                // Inside the inner apply, this is the chosen string while text still refers to the
                // enclosing TextView. Any section other than savings, loans made and loan value
                // gets an empty title.
                when (type) {
                    SECTION_TYPE.TOTAL_SAVINGS -> db.title_lang.getTitle(
                        db.menu.getTitleNo("150"),
                        curLanguage
                    )
                    SECTION_TYPE.TOTAL_LOANS_MADE -> db.title_lang.getTitle(
                        db.menu.getTitleNo("151"),
                        curLanguage
                    )
                    SECTION_TYPE.VALUE_OF_LOANS -> db.title_lang.getTitle(
                        db.menu.getTitleNo("153"),
                        curLanguage
                    )
                    else -> String.empty()
                }.apply {
                    text = this
                }
            }
        }

    }

    inner class ViewHolderMultipleTitle(view: View) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@MeetingRecyclerAdapter

        fun onBind(listener: ClickOnTitle? = null) {
            itemView.findViewById<TextView>(R.id.txtDateMemberShip)?.apply {
                text = db.title_lang.getTitle(db.menu.getTitleNo("156"), curLanguage)
            }

            // Unlike the single-value header, these lookups are not null-safe, so both column
            // views must exist in the membership title layout.
            itemView.findViewById<TextView>(R.id.txtFirstData)
                .setOnClickListener(MultipleTitleFirstClickListener(this, listener))
            itemView.findViewById<TextView>(R.id.txtSecondData)
                .setOnClickListener(MultipleTitleSecondClickListener(this, listener))

            // Each of the two sections gets its own pair of column titles. The else branch serves
            // membership size, since onCreateViewHolder creates this holder only for these two
            // sections.
            when (type) {
                SECTION_TYPE.AVERAGE_ATTENDANCE -> {
                    // AVERAGE ATTENDANCE
                    itemView.findViewById<TextView>(R.id.txtFirstData).text =
                        db.title_lang.getTitle(db.menu.getTitleNo("16"), curLanguage)
                    itemView.findViewById<TextView>(R.id.txtSecondData).text =
                        db.title_lang.getTitle(db.menu.getTitleNo("83"), curLanguage)
                }
                else -> {
                    // MEMBERSHIP SIZE
                    itemView.findViewById<TextView>(R.id.txtFirstData).apply {
                        text = db.title_lang.getTitle(db.menu.getTitleNo("158"), curLanguage)
                    }
                    itemView.findViewById<TextView>(R.id.txtSecondData).text =
                        db.title_lang.getTitle(db.menu.getTitleNo("157"), curLanguage)
                }
            }

        }

    }

    inner class ViewHolderGenericData(
        view: View,
        val listener: ClickOnItem? = null,
        val editListener: ClickOnEdit? = null
    ) : RecyclerView.ViewHolder(view) {
        val adapter get() = this@MeetingRecyclerAdapter

        @SuppressLint("SetTextI18n")
        fun onBind(dashItem: DashboardOverview) {

            itemView.apply {
                // An item without a date is shown like a stored date of 0, so a reused row never
                // keeps the previous item's date, value, indicator or edit listener.
                (dashItem.date ?: 0L).let { date ->
                    val calendar = Calendar.getInstance()
                    // A missing date becomes 0 ms, which the check below shows as "--". A stored
                    // date of exactly 0 also shows "--".
                    calendar.timeInMillis = date
                    // Date
                    itemView.findViewById<TextView>(R.id.txtDateGeneric)
                        .apply {
                            text = if (date == 0L)
                                "--" else  dateFormat.format(calendar.time)
                        }

                    // Each single-value section reads its own field of the item and shows the
                    // value with its plain toString. Any other section type leaves the value text
                    // and indicator untouched.
                    when (type) {
                        SECTION_TYPE.TOTAL_SAVINGS -> {
                            // SAVINGS
                            itemView.findViewById<TextView>(R.id.txtSavings).apply {
                                text = dashItem.totalSaving.value.toString()
                            }

                            // In view mode the indicator shows the trend of the same field. In
                            // edit mode it is left alone here and takes the edit click set below.
                            if (!isEditMode) {
                                itemView.findViewById<AppCompatImageView>(R.id.imgMeetingIndicatorGeneric)
                                    .apply {
                                        setIcon(this, dashItem.totalSaving.oscillation)
                                    }
                            }
                        }
                        SECTION_TYPE.TOTAL_LOANS_MADE -> {
                            // TOTAL LOANS MADE
                            itemView.findViewById<TextView>(R.id.txtSavings).apply {
                                text = dashItem.totalLoans.value.toString()
                            }

                            if (!isEditMode) {
                                itemView.findViewById<AppCompatImageView>(R.id.imgMeetingIndicatorGeneric)
                                    .apply {
                                        setIcon(this, dashItem.totalLoans.oscillation)
                                    }
                            }

                        }
                        SECTION_TYPE.VALUE_OF_LOANS -> {
                            // OUTSTANDING LOANS
                            itemView.findViewById<TextView>(R.id.txtSavings).apply {
                                text = dashItem.totalOutStandingLoans.value.toString()
                            }

                            if (!isEditMode) {
                                itemView.findViewById<AppCompatImageView>(R.id.imgMeetingIndicatorGeneric)
                                    .apply {
                                        setIcon(
                                            this,
                                            dashItem.totalOutStandingLoans.oscillation
                                        )
                                    }
                            }
                        }
                        else -> {
                        }
                    }

                    // In edit mode the indicator image becomes the edit target. Its listener is
                    // built from the row view, this holder and the item.
                    if (isEditMode) {
                        itemView.findViewById<AppCompatImageView>(R.id.imgMeetingIndicatorGeneric)
                            .apply {
                                setOnClickListener(
                                    GenericDataTypeClickListener(
                                        itemView,
                                        this@ViewHolderGenericData,
                                        dashItem
                                    )
                                )
                            }
                    }

                }

                // The whole row gets a new click listener on every bind, replacing the one left by
                // the item previously bound to this reused view.
                setOnClickListener(GenericDataItemClickListener(this@ViewHolderGenericData, dashItem))
            }
        }

    }

    inner class ViewHolderTwoColumns(
        view: View,
        val listener: ClickOnItem? = null,
        val editListener: ClickOnEdit? = null
    ) :
        RecyclerView.ViewHolder(view) {
        val adapter get() = this@MeetingRecyclerAdapter

        /**
         * Everything inside runs with the row view as receiver, so unqualified calls such as
         * setOnClickListener act on the row itself.
         */
        fun onBind(dashItem: DashboardOverview) = with(itemView) {
            itemView.findViewById<AppCompatImageView>(R.id.imgMeetingSecondIndicator).apply {
                // Only membership size has a second trend; for attendance the second indicator is
                // hidden. Visibility is set on every bind.
                visibility = when (type) {
                    SECTION_TYPE.MEMBERSHIP_SIZE -> View.VISIBLE
                    else -> View.GONE
                }
            }

            // As in the generic row, an item without a date shows "--" with its own values.
            (dashItem.date ?: 0L).let { date ->
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date
                // Date
                itemView.findViewById<TextView>(R.id.txtDateMemberShip).apply {
                    // Unlike the generic row, this tests the item's date for null rather than for
                    // 0. A stored date of 0 is therefore formatted as a real date.
                    text = if (dashItem.date == null) "--" else dateFormat.format(calendar.time)
                }

                when (type) {

                    SECTION_TYPE.AVERAGE_ATTENDANCE -> {
                        itemView.findViewById<TextView>(R.id.txtFirstData)
                            .apply { text = dashItem.attendees.value.toString() }

                        // The second column shows the percent's toString with "%" appended; for
                        // example, a percent of 80 gives "80%".
                        itemView.findViewById<TextView>(R.id.txtSecondData)
                            .apply { text = dashItem.attendees.percent.toString() + "%" }

                        // Attendance sets only the first indicator, because the second one is
                        // hidden above.
                        if (!isEditMode) {
                            itemView.findViewById<AppCompatImageView>(R.id.imgMeetingFirstIndicator)
                                .apply {
                                    setIcon(this, dashItem.attendees.oscillation)
                                }
                        }

                    }
                    else -> {
                        itemView.findViewById<TextView>(R.id.txtFirstData)
                            .apply { text = dashItem.females.value.toString() }

                        itemView.findViewById<TextView>(R.id.txtSecondData)
                            .apply { text = dashItem.males.value.toString() }

                        if (!isEditMode) {
                            itemView.findViewById<AppCompatImageView>(R.id.imgMeetingFirstIndicator)
                                .apply {
                                    setIcon(this, dashItem.females.oscillation)
                                }

                            itemView.findViewById<AppCompatImageView>(R.id.imgMeetingSecondIndicator)
                                .apply {
                                    setIcon(this, dashItem.males.oscillation)
                                }
                        }

                    }
                }

                setOnClickListener(TwoColumnsClickListener(itemView, this@ViewHolderTwoColumns, dashItem))

                // In edit mode each indicator gets its own listener class, so the first and second
                // columns are wired to separate edit clicks.
                if(isEditMode) {
                    itemView.findViewById<AppCompatImageView>(R.id.imgMeetingFirstIndicator).apply {
                        setOnClickListener(
                            TwoColumnsFirstEditClickListener(
                                itemView,
                                this@ViewHolderTwoColumns,
                                dashItem
                            )
                        )
                    }

                    itemView.findViewById<AppCompatImageView>(R.id.imgMeetingSecondIndicator).apply {
                        setOnClickListener(
                            TwoColumnsSecondEditClickListener(
                                itemView,
                                this@ViewHolderTwoColumns,
                                dashItem
                            )
                        )
                    }
                }
            }
        }

    }

    /**
     * Maps a trend to an icon and tint: UP gives a dark green up arrow, DOWN a red down arrow, and
     * EQUALS an equal sign in the primary color. Any other value leaves the image as it was.
     */
    internal fun setIcon(image: AppCompatImageView, oscillation: OSCILLATION) {
        when (oscillation) {
            OSCILLATION.UP -> {
                image.apply {
                    setImageResource(R.drawable.ic_arrow_up)

                    // For the arrows the tint is set on the freshly loaded drawable, while for the
                    // equal sign it is set on the image view itself.
                    drawable.setColorFilter(
                        ContextCompat.getColor(context, R.color.colorDarkGreen),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            OSCILLATION.DOWN -> {
                image.apply {
                    setImageResource(R.drawable.ic_arrow_down)

                    drawable.setColorFilter(
                        ContextCompat.getColor(context, R.color.red_button),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            OSCILLATION.EQUALS -> {
                image.apply {
                    setImageResource(R.drawable.ic_equal)
                    setColorFilter(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds, but does not show, a dialog with one text field. The caller must show it for the
     * on-show listener to run.
     */
    fun buildDialogSave(
        context: Context,
        value: String,
        title: String,
        clickOnOk: (inputValue: String) -> Unit
    ): AlertDialog {
        val builder = AlertDialog.Builder(context)
        // The layout is inflated without a parent because the dialog supplies its own container
        // through setView.
        val dialogLayout =
            LayoutInflater.from(context).inflate(R.layout.dialog_add_input, null)
        val editText: TextInputEditText = dialogLayout.findViewById(R.id.inpData)
        val title_dialog = dialogLayout.findViewById<TextInputLayout>(R.id.txtInputData)

        // The field starts with the given value passed through removeZeros, and the title becomes
        // the input layout's hint.
        editText.setText(value.removeZeros())
        title_dialog.hint = title

        builder.setView(dialogLayout)
        // Both buttons get null listeners. The only callback wiring done here is the on-show
        // listener below, which receives the dialog, the field and clickOnOk.
        builder.setPositiveButton(context.getString(R.string.ok).toUpperCase(Locale.getDefault()), null)
        builder.setNegativeButton(context.getString(R.string.cancel).toUpperCase(Locale.getDefault()), null)
        builder.setCancelable(true)

        val dialog: AlertDialog = builder.create()
        dialog.setOnShowListener(DialogSaveOnShowListener(dialog, editText, clickOnOk))
        return dialog
    }

}
