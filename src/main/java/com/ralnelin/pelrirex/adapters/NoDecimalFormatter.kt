/*
 * Formats chart bar labels, stacked bar labels, axis labels and plain values as whole numbers with
 * grouping separators, all through one shared DecimalFormat.
 */
package com.ralnelin.pelrirex.adapters

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.formatter.ValueFormatter

import java.text.DecimalFormat

class NoDecimalFormatter : ValueFormatter() {
    /**
     * No fraction digits are kept, so 1234567.6 becomes 1,234,568 in an English locale under
     * default half-even rounding.
     */
    private val format = DecimalFormat("###,###,##0")
    override fun getBarLabel(barEntry: BarEntry?): String = format.format(barEntry?.y)
    override fun getBarStackedLabel(value: Float, stackedEntry: BarEntry?): String =
        format.format(value)

    override fun getAxisLabel(value: Float, axis: AxisBase?): String = format.format(value)
    override fun getFormattedValue(value: Float): String = format.format(value)
}
