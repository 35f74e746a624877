/*
 * Shows a bar chart of per-meeting dashboard figures for one dashboard section. newInstance packs
 * the section, ids and meeting list into arguments, and onCreate unpacks them and opens a Db to
 * read the current language. onViewCreated then runs configureBarChart, which sets up the axes and
 * legend. It hands membership size and average attendance to setDataGrouped, which draws two
 * side-by-side series, and every other section to setData with getEntries, which draw one series.
 * Series titles are localized strings looked up by menu number in Db, and the chart animates
 * whenever the fragment becomes visible.
 */
package com.ralnelin.pelrirex.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.adapters.DayAxisValueFormatter
import com.ralnelin.pelrirex.adapters.NoDecimalFormatter
import com.ralnelin.pelrirex.data.Db
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.MeetingsInfo
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.util.core.empty
import kotlinx.android.synthetic.main.frag_dashboard_graphic.*

import java.util.ArrayList

class FragMeetingDetailGraphic : Fragment(){
    private lateinit var mFacilitatorID: String
    private lateinit var db: Db
    private lateinit var mSection:SECTION_TYPE
    private lateinit var mGroupNo:String
    /**
     * Meeting list whose info entries drive both the x-axis date labels and the bar values; an
     * entry's position in the list is its x value.
     */
    private lateinit var mList:MeetingsInfo
    /**
     * Read once in onCreate and passed to every title lookup, so series names follow the language
     * stored at creation time.
     */
    private lateinit var curLanguage:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment expects the arguments set by newInstance; without them mSection and mList
        // stay uninitialized, and configureBarChart reads both.
        arguments?.let {
            // Section has no fallback, so a missing or wrong-typed value fails at this cast.
            mSection = it.getSerializable(ARG_SECTION) as SECTION_TYPE
            mGroupNo = it.getString(ARG_GROUP_NO) ?: String.empty()
            mFacilitatorID = it.getString(ARG_FACILITATOR_ID) ?: String.empty()
            // A missing list becomes an empty MeetingsInfo, so the chart is built with no bars.
            mList = it.getParcelable(ARG_DASHBOARD_LIST) ?: MeetingsInfo(0, emptyList())
        }
        // Uses the application context, so the Db does not hold a reference to this fragment's
        // host.
        db = Db(context?.applicationContext)
        curLanguage = db.info.get().language
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_dashboard_graphic, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureView()
    }

    private fun configureView() {
        configureBarChart()
    }

    /**
     * Builds two parallel entry lists with one pair per meeting at x = index. Attendance charts
     * the attendee count next to its percent, and other sections chart males next to females. For
     * example, three meetings give x values 0, 1 and 2 in both lists.
     */
    private fun setDataGrouped(dashboard: List<DashboardOverview>) {
        val values1: ArrayList<BarEntry> = ArrayList<BarEntry>()
        val values2: ArrayList<BarEntry> = ArrayList<BarEntry>()
        for ((i, data) in dashboard.withIndex()) {
            when(mSection){
                SECTION_TYPE.AVERAGE_ATTENDANCE->{
                    values1.add(BarEntry(i.toFloat(), data.attendees.value.toFloat()))
                    values2.add(BarEntry(i.toFloat(), data.attendees.percent.toFloat()))
                }
                else->{
                    values1.add(BarEntry(i.toFloat(), data.males.value.toFloat()))
                    values2.add(BarEntry(i.toFloat(), data.females.value.toFloat()))
                }
            }
        }

        val dataSet: BarDataSet
        // When the chart already holds data, only the values of datasets 0 and 1 are swapped and
        // the method returns, skipping the axis, grouping and zoom setup below.
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            (barChart.data.getDataSetByIndex(0) as BarDataSet).values = values1
            (barChart.data.getDataSetByIndex(1) as BarDataSet).values = values2
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
            return
        } else {
            // Menu numbers select the localized series titles; the non-membership branch reuses
            // one title for both series, adding a "% " prefix for the second.
            var dataSetTitle = when(mSection){
                SECTION_TYPE.MEMBERSHIP_SIZE-> db.title_lang.getTitle(db.menu.getTitleNo("157"),curLanguage)
                else->{
                    db.title_lang.getTitle(db.menu.getTitleNo("16"),curLanguage)
                }
            }
            dataSet = BarDataSet(values1, dataSetTitle)
            dataSet.setDrawIcons(false)

            dataSetTitle = when(mSection){
                SECTION_TYPE.MEMBERSHIP_SIZE-> db.title_lang.getTitle(db.menu.getTitleNo("158"),curLanguage)
                else->{
                    "% "+ db.title_lang.getTitle(db.menu.getTitleNo("16"),curLanguage)
                }
            }

            val dataSet2: BarDataSet = BarDataSet(values2, dataSetTitle)
            dataSet2.setDrawIcons(false)

            context?.let {
                val startColor1: Int = ContextCompat.getColor(it, R.color.colorLightGray)
                val startColor2: Int = ContextCompat.getColor(it, R.color.colorGray)

                dataSet.setColor(startColor1)
                dataSet2.setColor(startColor2)
            }

            val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)
            dataSets.add(dataSet2)

            val data = BarData(dataSets)
            data.setValueTextSize(14f)
            data.setValueFormatter(NoDecimalFormatter())
            // With group space 0.1 and bar space 0.06 used below, two bars of 0.39 give a group
            // width of 0.1 + 2 × (0.39 + 0.06) = 1.0, so each meeting's group fills exactly one x
            // unit.
            data.barWidth = 0.39f
            barChart.data = data
        }

        // The axis ends after the last group, for example 1.0 × 5 meetings = 5.0; it must be set
        // before groupBars so the groups fit the range.
        barChart.xAxis.axisMaximum = (barChart.barData.getGroupWidth(0.1f, 0.06f) * values1.size)
        // Rearranges the bars into groups starting at x = 0, matching the zero axis minimum and
        // centered labels set in configureBarChart.
        barChart.groupBars(0f, 0.1f, 0.06f)
        // Entry count here sums both series, so 20 meetings give 40 / 10 = 4, a minimum horizontal
        // zoom of 4×.
        barChart.setScaleMinima(barChart.data.entryCount / 10F, 1f)
        barChart.zoom(-10f, 0f, 0f, 0f);
    }
    /**
     * Single-series version of setDataGrouped; on reuse only dataset 0 gets new values, and the
     * method returns before the zoom setup.
     */
    private fun setData(secType: SECTION_TYPE, dashboard:List<DashboardOverview>) {

        val values = getEntries(secType, dashboard)

        val dataSet: BarDataSet
        if (barChart.data != null && barChart.data.dataSetCount > 0) {
            (barChart.data.getDataSetByIndex(0) as BarDataSet).values = values
            barChart.data.notifyDataChanged()
            barChart.notifyDataSetChanged()
            return
        } else {
            // This when has no else branch, so it must cover every SECTION_TYPE value; adding a
            // section needs a title here.
            dataSet = BarDataSet(values, when(secType){
                SECTION_TYPE.AVERAGE_ATTENDANCE->{
                    db.title_lang.getTitle(db.menu.getTitleNo("149"),curLanguage)
                }
                SECTION_TYPE.TOTAL_SAVINGS->{
                    db.title_lang.getTitle(db.menu.getTitleNo("150"),curLanguage)
                }
                SECTION_TYPE.TOTAL_LOANS_MADE->{
                    db.title_lang.getTitle(db.menu.getTitleNo("151"),curLanguage)
                }
                SECTION_TYPE.MEMBERSHIP_SIZE->{
                    db.title_lang.getTitle(db.menu.getTitleNo("152"),curLanguage)
                }
                SECTION_TYPE.VALUE_OF_LOANS->{
                    db.title_lang.getTitle(db.menu.getTitleNo("153"),curLanguage)
                }
            })
            dataSet.setDrawIcons(false)

            context?.let {
                val startColor1: Int = ContextCompat.getColor(it, R.color.colorLightGray)

                dataSet.setColor(startColor1)
            }

            val dataSets: ArrayList<IBarDataSet> = ArrayList<IBarDataSet>()
            dataSets.add(dataSet)

            val data = BarData(dataSets)
            data.setValueTextSize(14f)
            data.setValueFormatter(NoDecimalFormatter())
            // Bars sit one x unit apart, so a width of 0.9 leaves a 0.1 gap between neighbours.
            data.barWidth = 0.9f
            barChart.data = data
        }

        // Minimum zoom grows with the number of meetings, for example 30 entries give 3×.
        barChart.setScaleMinima(dataSet.entryCount / 10f, 1f)
        barChart.zoom(-10f, 0f, 0f, 0f);
    }

    /**
     * Applies the shared chart, axis and legend styling, then fills the chart with the grouped or
     * the single-series data depending on the section.
     */
    private fun configureBarChart() {
        //Dates of the dashboard entries, used as x-axis labels
        val dates = mList.info.map { it.date!! }

        barChart.setDrawBarShadow(false)
        barChart.setDrawValueAboveBar(true)
        barChart.setExtraBottomOffset(20f)

        barChart.description.isEnabled = false
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        barChart.setMaxVisibleValueCount(60)
        barChart.setVisibleXRangeMaximum(2F)

        // scaling can now only be done on x- and y-axis separately
        barChart.setPinchZoom(false)
        barChart.setBackgroundColor(Color.TRANSPARENT)

        barChart.setDrawGridBackground(false)

        barChart.setVisibleXRange(1f,8f)

        // Turns each x index back into the date of the meeting at that position in the list.
        val xFormatter: ValueFormatter = DayAxisValueFormatter(dates )

        val xAxis: XAxis = barChart.xAxis
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.setDrawGridLines(false)
        // A granularity of 1 keeps labels on whole indices, the only x values entries use.
        xAxis.setGranularity(1f)
        xAxis.setLabelCount(8)
        xAxis.setLabelRotationAngle(45f)
        context?.let {
            xAxis.setTextColor(ContextCompat.getColor(it, android.R.color.black))
            xAxis.setTextSize(10f)
        }
        xAxis.setValueFormatter(xFormatter)

        val leftAxis: YAxis = barChart.axisLeft
        leftAxis.setLabelCount(8, false)
        leftAxis.setSpaceTop(15f)
        leftAxis.setAxisMinimum(0f)
        // Left-axis labels go through the same NoDecimalFormatter as the bar values.
        leftAxis.setValueFormatter(NoDecimalFormatter())

        leftAxis.setGranularityEnabled(true)
        context?.let {
            leftAxis.setTextColor(ContextCompat.getColor(it, android.R.color.black))
            leftAxis.textSize = 14f
        }

        val rightAxis: YAxis = barChart.axisRight
        // Only the left axis is shown, so values are read against it alone.
        rightAxis.setEnabled(false)

        val l: Legend = barChart.legend
            l.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
            l.orientation = Legend.LegendOrientation.HORIZONTAL
            l.setDrawInside(false)
            l.form = Legend.LegendForm.SQUARE
            l.formSize = 12f
            l.textSize = 13f
            l.xEntrySpace = 16f
            l.yEntrySpace = 4f

        // Grouped sections need the zero minimum and centered labels so each date sits under the
        // middle of its pair of bars.
        when(mSection){
            SECTION_TYPE.MEMBERSHIP_SIZE, SECTION_TYPE.AVERAGE_ATTENDANCE->{
                xAxis.axisMinimum = 0f
                xAxis.setCenterAxisLabels(true)
                setDataGrouped(mList.info)
            }
            else-> setData(mSection, mList.info)
        }


        // Forces a redraw once styling and data are both in place.
        barChart.invalidate()
    }


    /**
     * Makes one entry per overview at x = index, choosing the field by section. The else branch
     * covers membership size by adding females and males, so 4 females and 6 males give a bar of
     * 10.
     */
    private fun getEntries(
        type: SECTION_TYPE,
        dashboard: List<DashboardOverview>
    ): ArrayList<BarEntry>{
        val values = ArrayList<BarEntry>()

        for ((i, overview) in dashboard.withIndex()) {
            values.add(
                BarEntry(
                    i.toFloat(), when(type){
                        SECTION_TYPE.AVERAGE_ATTENDANCE->{
                            overview.attendees.value.toFloat()
                        }
                        SECTION_TYPE.TOTAL_SAVINGS->{
                            overview.totalSaving.value.toFloat()
                        }
                        SECTION_TYPE.TOTAL_LOANS_MADE->{
                            overview.totalLoans.value.toFloat()
                        }
                        SECTION_TYPE.VALUE_OF_LOANS->{
                            overview.totalOutStandingLoans.value.toFloat()
                        }

                        else->{
                            (overview.females.value + overview.males.value).toFloat()
                        }

                    }
                )
            )
        }
        return values
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        // barChart is reached through the inflated view, so the animation only runs once the view
        // exists and the page is shown; bars rise over 800 ms.
        if(view != null && isVisibleToUser) {
            barChart.animateY(800, Easing.EaseInOutQuart)
        }
    }
    companion object {
        const val ARG_SECTION = "section"
        const val ARG_GROUP_NO = "groupNo"
        const val ARG_FACILITATOR_ID = "facilitatorID"
        const val ARG_DASHBOARD_LIST = "dashList"


        /**
         * Packs every argument under the keys that onCreate reads back, which is what lets
         * onCreate find them.
         */
        fun newInstance(
            section: SECTION_TYPE, groupNo: String, facilitatorID: String, dashList: MeetingsInfo
        ): FragMeetingDetailGraphic {
            return FragMeetingDetailGraphic().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SECTION, section)
                    putString(ARG_GROUP_NO, groupNo)
                    putString(ARG_FACILITATOR_ID, facilitatorID)
                    putParcelable(ARG_DASHBOARD_LIST, dashList)
                }
            }
        }
    }
}
