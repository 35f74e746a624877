/*
 * Turns chart axis positions into date labels. Each axis value is cut to an integer index into
 * values, which holds epoch milliseconds. A zero entry shows a placeholder, and a bad index shows
 * an empty label.
 */
package com.ralnelin.pelrirex.adapters

import com.github.mikephil.charting.formatter.ValueFormatter
import com.ralnelin.pelrirex.util.core.empty

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class DayAxisValueFormatter(private val values: List<Long>) : ValueFormatter() {

    private val dateFormat = SimpleDateFormat("dd/MM/yy", Locale.getDefault())

    override fun getFormattedValue(value: Float): String {
        return try {
            val calendar = Calendar.getInstance()
            // For example, 2.7f becomes index 2. An index outside the list throws, and the catch
            // turns that into an empty label.
            if (values[value.toInt()] != 0L) {
                calendar.timeInMillis = values[value.toInt()]
                dateFormat.format(calendar.time)
            } else
                "--/--/--"
        } catch (ex: Exception) {
            String.empty()
        }
    }
}
