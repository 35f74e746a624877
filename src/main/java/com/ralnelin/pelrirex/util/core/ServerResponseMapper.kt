/*
 * Turns server JSON text into entity objects, and turns dashboard models back into JSON text. Two
 * generic helpers use Gson with a reified type for any ModelEntity: one parses a single object and
 * the other parses an array element by element. The dashboard parsers read each field in its own
 * try block with org.json, so a missing or mistyped field keeps its default while the other fields
 * still fill in. customParseDetail passes each "info" entry through customParseDetailObject, and
 * customParseDetailListToJsonEntity writes meetings back under the same keys that parser reads.
 */
package com.ralnelin.pelrirex.util.core

import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.model.dashboard.DashboardOverview
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.server.dashboard.DashboardOverviewEntity
import com.ralnelin.pelrirex.data.server.dashboard.DashboardValueEntity
import com.ralnelin.pelrirex.data.server.dashboard.DashboardValuePercentEntity
import com.ralnelin.pelrirex.data.server.dashboard.MeetingsInfoEntity
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The object holds no fields, and every call builds its own Gson and JSON objects, so the methods
 * can be called in any order.
 */
object ServerResponseMapper {
    /***
     * Deserializing a single JSON object.
     */
    inline fun <reified T : ModelEntity> parseObjectResponse(jsonString: String): T? {
        var result: T? = null
        try {
            val gson = Gson()
            // The reified T lets the anonymous TypeToken capture the real generic type at each
            // call site. Malformed text raises JsonSyntaxException, which is a subclass of
            // JsonParseException, so the caller gets null instead of an exception.
            result = gson.fromJson(jsonString, object : TypeToken<T>() {}.type)
        } catch (e: JsonParseException) {
        }
        return result
    }

    /***
     * Deserializing a JSON array.
     */
    inline fun <reified T : ModelEntity> parseArrayResponse(jsonString: String): List<T> {
        val list = ArrayList<T>()

        try {
            // This throws JSONException when the text is not a JSON array, such as an object; the
            // outer catch then returns an empty list.
            val jsonArray = JSONArray(jsonString)
            val count = jsonArray.length()
            for (i in 0 until count) {
                // Each element is turned back into text with toString and parsed alone, so one bad
                // element does not spoil its neighbours.
                val element = jsonArray.get(i)
                try {
                    val gson = Gson()
                    val item: T =
                        gson.fromJson<T>(element.toString(), object : TypeToken<T>() {}.type)
                    list.add(item)
                } catch (e: JsonSyntaxException) {
                    // A JsonSyntaxException skips only this element, so [good, bad, good] gives
                    // two items. Other JsonParseException subtypes reach the outer catch and end
                    // the loop, which returns the items parsed so far.
                    e.printStackTrace()
                }
            }
        } catch (e: JsonParseException) {
            // Gson parse failures are ignored.
        } catch (e: JSONException) {
            // So is a body that is not a JSON array: the list stays empty.
        }

        return list
    }

    /***
     * Parses an object holding an optional "total" count and an "info" array
     * whose entries are JSON strings of single meetings.
     */
    fun customParseDetail(json: String): MeetingsInfoEntity {
        var itemsList = ArrayList<DashboardOverviewEntity>()
        val mainJSON = JSONObject(json)

        // getJSONArray throws JSONException when "info" is absent or is not an array. Neither this
        // nor invalid JSON in the constructor above is caught, so both reach the caller.
        val infoJSONArray = mainJSON.getJSONArray("info")
        var totalMeetings: Int = 0
        try {
            // Zero is kept when "total" is absent or not numeric.
            totalMeetings = mainJSON.getInt("total")
        } catch (error: JSONException) {
            // Total doesn't exist.
        }

        val count = infoJSONArray.length()
        for (i in 0 until count) {
            // Each entry is expected to be a string holding one meeting's JSON, which
            // customParseDetailObject parses again. A malformed entry throws there and aborts the
            // whole call.
            val element = infoJSONArray.getString(i)
            val overviewEntity =
                customParseDetailObject(element)

            itemsList.add(overviewEntity)
        }

        // The list keeps the server's order of entries.
        return MeetingsInfoEntity(totalMeetings, itemsList)
    }

    /***
     * Parses a single meeting; missing fields keep their default values.
     */
    private fun customParseDetailObject(json: String): DashboardOverviewEntity {

        // define the default values
        var id: Int = Int.default()
        // Each field starts at its default, so a section whose key is missing still gives an empty
        // value in the result.
        var date: Long = Long.default()
        var males: DashboardValueEntity = DashboardValueEntity.empty()
        var females: DashboardValueEntity = DashboardValueEntity.empty()
        var attendees: DashboardValuePercentEntity = DashboardValuePercentEntity.empty()
        var totalSavings: DashboardValueEntity = DashboardValueEntity.empty()
        var totalLoans: DashboardValueEntity = DashboardValueEntity.empty()
        var outstandingLoans: DashboardValueEntity = DashboardValueEntity.empty()

        // Invalid JSON throws here, outside every try block, and the exception passes up through
        // customParseDetail.
        val jsonObject = JSONObject(json)

        // Get the date for this section.
        try {
            // The id and date share one try block. If "id" is missing, "date" is never read and
            // both keep their defaults; if only "date" is missing, the id is still kept.
            id = jsonObject.getInt("id")
            date = jsonObject.getLong("date")
            // For example, 1600000000 seconds becomes 1600000000000 ms.
            date = date * 1000 // Convert seconds to milli-seconds
        } catch (error: JSONException) {
            Log.e("DATE_ERROR",error.toString())
        }

        // TotalLoans - Sum of all loans made
        try {
            val totalLoansString = jsonObject.getString("totalGivens")
            // toModel fills this same DashboardValueEntity instance in place, and the next lines
            // tag it with an icon and section. If getString throws, the instance stays as empty()
            // returned it, with no image or section.
            totalLoans.toModel(totalLoansString)
            totalLoans.image = R.drawable.ic_dash_loans
            totalLoans.section = SECTION_TYPE.TOTAL_LOANS_MADE
        } catch (error: JSONException) {
            Log.e("TotalGivensError",error.toString())
        }

        // TotalSavings - Sum of all savings
        try {
            val totalSavingString = jsonObject.getString("totalSaving")
            totalSavings.toModel(totalSavingString)
            totalSavings.image = R.drawable.ic_dash_savings
            totalSavings.section = SECTION_TYPE.TOTAL_SAVINGS
        } catch (error: JSONException) {
            Log.e("TotalSavingError",error.toString())
        }

        // Attendance
        try {
            val attendeesString = jsonObject.getString("attendees")
            attendees.toModel(attendeesString)
            attendees.image = R.drawable.ic_dash_attendance
            attendees.section = SECTION_TYPE.AVERAGE_ATTENDANCE
        } catch (error: JSONException) {
            Log.e("AttendeesError",error.toString())
        }

        // ValueOfLoans - Value of outstanding loans
        try {
            val totalOutstandingLoansString = jsonObject.getString("totalOutstandingLoans")
            // Unlike the other sections, a missing outstanding-loans key is not logged.
            outstandingLoans.toModel(totalOutstandingLoansString)
            outstandingLoans.image = R.drawable.ic_dash_outstanding_loans
            outstandingLoans.section = SECTION_TYPE.VALUE_OF_LOANS
        } catch (error: JSONException) {
        }

        // MembershipSize - Size of members (Male + Female)
        try {
            val malesString = jsonObject.getString("males")
            males.toModel(malesString)
            males.image = R.drawable.ic_dash_group
            // Males and females stay separate entities but share the MEMBERSHIP_SIZE section and
            // the group icon.
            males.section = SECTION_TYPE.MEMBERSHIP_SIZE

        } catch (error: JSONException) {
            Log.e("malesError",error.toString())
        }

        try {
            val femalesString = jsonObject.getString("females")
            females.toModel(femalesString)
            females.image = R.drawable.ic_dash_group
            females.section = SECTION_TYPE.MEMBERSHIP_SIZE
        } catch (error: JSONException) {
            Log.e("femalesError",error.toString())
        }

        // The arguments are passed by position, so their order must match the
        // DashboardOverviewEntity constructor.
        return DashboardOverviewEntity(
            id,
            date,
            males,
            females,
            totalSavings,
            totalLoans,
            outstandingLoans,
            attendees
        )
    }

    /***
     * Parses the dashboard overview; missing fields keep their default values.
     */
    fun customParseOverview(json: String): DashboardOverviewEntity {

        // define the default values
        var id: Int = Int.default()
        // This uses the same defaults and per-field recovery as customParseDetailObject, but no
        // failure is logged.
        var date: Long = Long.default()
        var males: DashboardValueEntity = DashboardValueEntity.empty()
        var females: DashboardValueEntity = DashboardValueEntity.empty()
        var attendees: DashboardValuePercentEntity = DashboardValuePercentEntity.empty()
        var totalSavings: DashboardValueEntity = DashboardValueEntity.empty()
        var totalLoans: DashboardValueEntity = DashboardValueEntity.empty()
        var outstandingLoans: DashboardValueEntity = DashboardValueEntity.empty()

        // Invalid JSON throws JSONException to the caller.
        val jsonObject = JSONObject(json)

        // Get the date for this section.
        try {
            id = jsonObject.getInt("id")
            date = jsonObject.getLong("date")
            date = date * 1000 // Convert seconds to milli-seconds
        } catch (error: JSONException) {
        }

        // TotalLoans - Sum of all loans made
        try {
            val totalLoansString = jsonObject.getString("totalGivens")
            totalLoans.toModel(totalLoansString)
            totalLoans.image = R.drawable.ic_dash_loans
            totalLoans.section = SECTION_TYPE.TOTAL_LOANS_MADE
        } catch (error: JSONException) {
        }

        // TotalSavings - Sum of all savings
        try {
            val totalSavingString = jsonObject.getString("totalSaving")
            totalSavings.toModel(totalSavingString)
            totalSavings.image = R.drawable.ic_dash_savings
            totalSavings.section = SECTION_TYPE.TOTAL_SAVINGS
        } catch (error: JSONException) {
        }

        // Attendance
        try {
            // The overview reads attendance from "avgAttendance", while a single meeting uses
            // "attendees"; the other keys are the same.
            val attendeesString = jsonObject.getString("avgAttendance")
            attendees.toModel(attendeesString)
            attendees.image = R.drawable.ic_dash_attendance
            attendees.section = SECTION_TYPE.AVERAGE_ATTENDANCE
        } catch (error: JSONException) {
        }

        // ValueOfLoans - Value of outstanding loans
        try {
            val totalOutstandingLoansString = jsonObject.getString("totalOutstandingLoans")
            outstandingLoans.toModel(totalOutstandingLoansString)
            outstandingLoans.image = R.drawable.ic_dash_outstanding_loans
            outstandingLoans.section = SECTION_TYPE.VALUE_OF_LOANS
        } catch (error: JSONException) {
        }

        // MembershipSize - Size of members (Male + Female)
        try {
            val malesString = jsonObject.getString("males")
            males.toModel(malesString)
            males.image = R.drawable.ic_dash_group
            males.section = SECTION_TYPE.MEMBERSHIP_SIZE

        } catch (error: JSONException) {
        }

        try {
            val femalesString = jsonObject.getString("females")
            females.toModel(femalesString)
            females.image = R.drawable.ic_dash_group
            females.section = SECTION_TYPE.MEMBERSHIP_SIZE
        } catch (error: JSONException) {
        }

        return DashboardOverviewEntity(
            id,
            date,
            males,
            females,
            totalSavings,
            totalLoans,
            outstandingLoans,
            attendees
        )
    }

    fun customParseDetailListToJsonEntity(list: List<DashboardOverview>): String {
        // The array is built by hand. An empty list gives "[]", and two meetings give
        // "[{...},{...}]", with a comma only between items.
        var resultString = "[";
        for ((index, element) in list.withIndex()) {
            resultString += customParseDetailToJsonEntity(element);

            // The last index gets no comma, because a trailing comma would make the text invalid
            // JSON.
            if (index != list.size - 1) {
                resultString += ",";
            }
        }
        resultString += "]";

        return resultString;
    }

    /***
     * Builds the JSON text of a single meeting.
     */
    private fun customParseDetailToJsonEntity(entity: DashboardOverview): String {
        // Keys and the nested {"value": ...} shape match what customParseDetailObject reads.
        // Values are inserted unquoted, so each must print as a JSON number or literal. The date
        // goes back in seconds, as the server sent it.
        return """{
            "id": ${entity.id},
            "date": ${entity.date?.div(1000)},
            "attendees": {
                "value": ${entity.attendees.value}
            },
            "totalSaving": {
                "value": ${entity.totalSaving.value}
            },
            "totalGivens": {
                "value": ${entity.totalLoans.value}
            },
            "totalOutstandingLoans": {
                "value": ${entity.totalOutStandingLoans.value}
            },
            "males": {
                "value": ${entity.males.value}
            },
            "females": {
                "value": ${entity.females.value}
            }
        }"""
    }
}
