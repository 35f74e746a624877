/*
 * Maps locally stored meetings and their group into dashboard entities: one summary card for the
 * latest meeting, and a history list with one entry per meeting. Each figure gets a direction of
 * change by comparing an earlier value with a later one. The order of the input list therefore
 * matters: its last item is taken as the latest, and each item's predecessor is its earlier point.
 * The history builders walk the list once, pass each neighbouring pair to the per-meeting mapper,
 * and then sort the results newest date first. No state is kept between calls.
 */
package com.ralnelin.pelrirex.data.datasource

import com.self_help_group_velnorel_one_hen.R
import com.ralnelin.pelrirex.data.model.Group
import com.ralnelin.pelrirex.data.model.Meeting
import com.ralnelin.pelrirex.data.model.dashboard.OSCILLATION
import com.ralnelin.pelrirex.data.model.dashboard.SECTION_TYPE
import com.ralnelin.pelrirex.data.server.dashboard.DashboardOverviewEntity
import com.ralnelin.pelrirex.data.server.dashboard.DashboardValueEntity
import com.ralnelin.pelrirex.data.server.dashboard.DashboardValuePercentEntity
import com.ralnelin.pelrirex.data.server.dashboard.MeetingsInfoEntity
import com.ralnelin.pelrirex.util.core.default

class LocalDataSourceMapper {

    /**
     * Returns the UP, EQUALS or DOWN string by comparing the earlier value with the later one; for
     * example, 5 then 8 gives UP, 8 then 5 gives DOWN, and equal values give EQUALS.
     */
    private fun calculateOscillationBetweenItems(
        firstItem: Int,
        secondItem: Int,
    ): String {
        return when {
            firstItem < secondItem -> OSCILLATION.UP.stringVal
            firstItem == secondItem -> OSCILLATION.EQUALS.stringVal
            else -> OSCILLATION.DOWN.stringVal
        }
    }

    /**
     * Builds one history entry for itemMeeting, using beforeItemMeeting as the earlier point for
     * savings, loans, outstanding loans and attendance; when both are the same meeting, each of
     * those comparisons yields EQUALS. The meeting date is multiplied by 1000 before it is stored,
     * and the list builders sort on this date.
     */
    private fun parseMeetingGroupToEntity(
        beforeItemMeeting: Meeting,
        itemMeeting: Meeting,
        group: Group,
    ): DashboardOverviewEntity =
        DashboardOverviewEntity(
            Int.default(),
            itemMeeting.meetinG_DATE.toLong() * 1000,
            DashboardValueEntity.empty().apply {
                oscillation = calculateOscillationBetweenItems(group.noMales.toInt(),
                    group.noMales.toInt())
                image = R.drawable.ic_dash_group
                section = SECTION_TYPE.MEMBERSHIP_SIZE
                value = group.noMales.toInt()
            },
            DashboardValueEntity.empty().apply {
                oscillation = calculateOscillationBetweenItems(group.noFemales.toInt(),
                    group.noFemales.toInt())
                image = R.drawable.ic_dash_group
                section = SECTION_TYPE.MEMBERSHIP_SIZE
                value = group.noFemales.toInt()
            },
            DashboardValueEntity.empty().apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_SAVINGS.toInt(),
                        itemMeeting.totaL_SAVINGS.toInt())
                image = R.drawable.ic_dash_savings
                section = SECTION_TYPE.TOTAL_SAVINGS
                value = itemMeeting.totaL_SAVINGS.toInt()
            },
            DashboardValueEntity.empty().apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_LOANS.toInt(),
                        itemMeeting.totaL_LOANS.toInt())
                image = R.drawable.ic_dash_loans
                section = SECTION_TYPE.TOTAL_LOANS_MADE
                value = itemMeeting.totaL_LOANS.toInt()
            },
            DashboardValueEntity.empty().apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_OUTSTANDING_LOANS.toInt(),
                        itemMeeting.totaL_OUTSTANDING_LOANS.toInt())
                image = R.drawable.ic_dash_outstanding_loans
                section = SECTION_TYPE.VALUE_OF_LOANS
                value = itemMeeting.totaL_OUTSTANDING_LOANS.toInt()
            },
            DashboardValuePercentEntity.empty().apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.attendees.toInt(),
                        itemMeeting.attendees.toInt())
                image = R.drawable.ic_dash_attendance
                section = SECTION_TYPE.AVERAGE_ATTENDANCE
                value = itemMeeting.attendees.toInt()
                // Attendance as a share of the group size; for example, 12 attendees in a group of
                // 10 males and 14 females gives 12 / 24 * 100 = 50.0, computed in floats.
                percent =
                    (itemMeeting.attendees.toInt().toFloat() / (group.noMales.toFloat() + group.noFemales.toFloat())) * 100
            },
        )

    /**
     * Builds the single summary card from the latest meeting, which is the last element of items.
     * Each card starts with its icon and section already set. Values and directions are filled in
     * only when items is non-empty, so an empty list leaves the meeting-based cards as empty()
     * returns them, while the membership cards are still filled from group.
     */
    fun parseMeetingsToDashboardOverview(
        items: List<Meeting>,
        group: Group,
    ): DashboardOverviewEntity {
        val malesEntity = DashboardValueEntity.empty().apply {
            image = R.drawable.ic_dash_group
            section = SECTION_TYPE.MEMBERSHIP_SIZE
        }
        val femalesEntity = DashboardValueEntity.empty().apply {
            image = R.drawable.ic_dash_group
            section = SECTION_TYPE.MEMBERSHIP_SIZE
        }
        val attendanceEntity = DashboardValuePercentEntity.empty().apply {
            image = R.drawable.ic_dash_attendance
            section = SECTION_TYPE.AVERAGE_ATTENDANCE
        }
        val savingsEntity = DashboardValueEntity.empty().apply {
            image = R.drawable.ic_dash_savings
            section = SECTION_TYPE.TOTAL_SAVINGS
        }
        val loansEntity = DashboardValueEntity.empty().apply {
            image = R.drawable.ic_dash_loans
            section = SECTION_TYPE.TOTAL_LOANS_MADE
        }
        val outstandingLoansEntity = DashboardValueEntity.empty().apply {
            image = R.drawable.ic_dash_outstanding_loans
            section = SECTION_TYPE.VALUE_OF_LOANS
        }
        // The second-to-last meeting is the earlier point; with only one meeting it falls back to
        // the latest meeting itself, so every comparison below yields EQUALS.
        items.takeIf(List<Meeting>::isNotEmpty)?.last()?.let { itemMeeting ->
            val beforeItemMeeting: Meeting = items.takeIf { it.size > 1 }?.run {
                get(lastIndex - 1)
            } ?: itemMeeting
            loansEntity.apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_LOANS.toInt(),
                        itemMeeting.totaL_LOANS.toInt())
                value = itemMeeting.totaL_LOANS.toInt()
            }
            savingsEntity.apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_SAVINGS.toInt(),
                        itemMeeting.totaL_SAVINGS.toInt())
                value = itemMeeting.totaL_SAVINGS.toInt()
            }
            outstandingLoansEntity.apply {
                oscillation =
                    calculateOscillationBetweenItems(beforeItemMeeting.totaL_OUTSTANDING_LOANS.toInt(),
                        itemMeeting.totaL_OUTSTANDING_LOANS.toInt())
                value = itemMeeting.totaL_OUTSTANDING_LOANS.toInt()
            }
            // average attendance without the latest meeting compared to the average over all meetings
            (items.filter { it.id != itemMeeting.id }.takeIf(List<Meeting>::isNotEmpty)
                ?: items).run {
                // Inside run, sumBy and count() refer to the meetings other than the latest. If
                // removing the latest leaves nothing (one meeting, or all meetings sharing its
                // id), the full list is used instead, so both averages match and the result is
                // EQUALS. Neither list can be empty here, so the integer division by count()
                // always has a non-zero divisor.
                attendanceEntity.apply {
                    // Both averages use integer division. For example, with attendees 10, 20, 30
                    // and the last as latest: (10 + 20) / 2 = 15 against 60 / 3 = 20, so UP.
                    // Remainders are dropped, so 7 attendees over 2 meetings averages 3.
                    oscillation =
                        calculateOscillationBetweenItems(sumBy { it.attendees.toInt() } / count(),
                            items.sumBy { it.attendees.toInt() } / items.count())
                    // The stored value is the average over all meetings including the latest (20
                    // in the example above), not the latest meeting's own attendance.
                    value = items.sumBy { it.attendees.toInt() } / items.count()
                }
            }
        }
        // Membership counts come from group rather than from meetings, so these cards are set even
        // when items is empty.
        malesEntity.apply {
            oscillation =
                calculateOscillationBetweenItems(group.noMales.toInt(), group.noMales.toInt())
            value = group.noMales.toInt()
        }
        femalesEntity.apply {
            oscillation =
                calculateOscillationBetweenItems(group.noFemales.toInt(),
                    group.noFemales.toInt())
            value = group.noFemales.toInt()
        }
        // The summary card gets date 0L and the same six cards in the same order as the
        // per-meeting entries built by parseMeetingGroupToEntity.
        return DashboardOverviewEntity(
            Int.default(),
            0L,
            malesEntity,
            femalesEntity,
            savingsEntity,
            loansEntity,
            outstandingLoansEntity,
            attendanceEntity,
        )
    }

    private fun parseGroupLocalToSize(group: Group): Int =
        group.noFemales.toInt() + group.noMales.toInt()

    /**
     * Builds the meeting history for a group: one entry per meeting, each compared with the
     * meeting before it in list, then ordered by date with the newest first. meetingCount is the
     * size of list as given.
     */
    fun parseGroupToEntity(
        group: Group,
        list: List<Meeting>,
    ): MeetingsInfoEntity {
        var currentItem: Meeting
        var beforeItem: Meeting
        val meetingCount: Int = list.size
        val items: MutableList<DashboardOverviewEntity> = mutableListOf()
        if (list.isNotEmpty()) {
            // Starting beforeItem at the first meeting makes the first entry compare that meeting
            // with itself, so its directions are EQUALS. After that, each entry uses its
            // predecessor; for meetings A, B, C the pairs are (A, A), (A, B), (B, C).
            beforeItem = list.first()
            for (i in 0 until meetingCount) {
                currentItem = list[i]
                (parseMeetingGroupToEntity(beforeItem, currentItem, group)).also(items::add)
                beforeItem = currentItem
            }
        }

        // Sorting happens after the comparisons, so the pairs follow the input order while the
        // returned list runs newest date first. Entries with equal dates keep their input order,
        // because sortedByDescending is stable.
        return MeetingsInfoEntity(
            meetingCount,
            items.sortedByDescending(DashboardOverviewEntity::date),
        )
    }

    /**
     * Gives the same result as parseGroupToEntity for the same group and list, using the same
     * pairing and sorting steps.
     */
    fun parseMeetingsLocalToEntity(
        group: Group,
        list: List<Meeting>,
    ): MeetingsInfoEntity {
        var currentItem: Meeting
        var beforeItem: Meeting
        val meetingCount: Int = list.size
        val items: MutableList<DashboardOverviewEntity> = mutableListOf()
        if (list.isNotEmpty()) {
            beforeItem = list.first()
            for (i in 0 until meetingCount) {
                currentItem = list[i]
                (parseMeetingGroupToEntity(beforeItem, currentItem, group)).also(items::add)
                beforeItem = currentItem
            }
        }

        return MeetingsInfoEntity(
            meetingCount,
            items.sortedByDescending(DashboardOverviewEntity::date),
        )
    }
}
