/*
 * Date helpers built on `Calendar` and `SimpleDateFormat` in the default time zone.
 * `getAgeInYears` counts completed years, and the same-day, same-year and yesterday checks compare
 * calendar fields. `formatRelative` and `formatDateLabel` use those checks to pick a pattern or a
 * fixed label, then format through `formatWithPattern` with the Indonesian locale. The static
 * `@JvmName` forms at the end only forward to the extensions.
 */
package app.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.getAgeInYears(): Int {
    val birthDate = Calendar.getInstance().apply {
        timeInMillis = this@getAgeInYears.time
    }
    val today = Calendar.getInstance().apply {
        timeInMillis = System.currentTimeMillis()
    }

    // Starts from the difference in years and subtracts one when this year's birthday is still
    // ahead. For example, born on day 15 of month 5 and checked on day 10 of month 5 twenty-four
    // years later gives 24, then 23, because the months match and 10 is less than 15.
    var age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR)

    val todayMonth = today.get(Calendar.MONTH) + 1  // Calendar months start at 0
    val birthMonth = birthDate.get(Calendar.MONTH) + 1
    val todayDay = today.get(Calendar.DAY_OF_MONTH)
    val birthDay = birthDate.get(Calendar.DAY_OF_MONTH)

    var monthDiff = todayMonth - birthMonth
    // A birth month later than the current month means the birthday is still ahead, whatever the
    // day.
    if (monthDiff < 0) {
        age--
        monthDiff = 12 - birthMonth + todayMonth
        if (todayDay < birthDay) {
            monthDiff--
        }
    } else if (monthDiff == 0 && todayDay < birthDay) {
        age--
        monthDiff = 11
    }

    return when {
        todayDay > birthDay -> age
        todayDay < birthDay -> {
            // length of the previous month; the result is not used
            today.add(Calendar.MONTH, -1)
            today.getActualMaximum(Calendar.DAY_OF_MONTH)
            age
        }
        else -> if (monthDiff == 12) {
            age + 1
        } else {
            age
        }
    }
}

fun Date.isSameDay(comparedDate: Date): Boolean {
    val sourceCalendar = Calendar.getInstance()
    val comparedCalendar = Calendar.getInstance()
    sourceCalendar.time = this
    comparedCalendar.time = comparedDate
    val sameYear = sourceCalendar[Calendar.YEAR] == comparedCalendar[Calendar.YEAR]
    // Comparing `YEAR` and `DAY_OF_YEAR` makes two instants a minute apart across midnight
    // different days.
    val sameDayOfYear = sourceCalendar[Calendar.DAY_OF_YEAR] == comparedCalendar[Calendar.DAY_OF_YEAR]
    return sameYear && sameDayOfYear
}

fun Date.isSameYear(comparedDate: Date): Boolean {
    val sourceCalendar = Calendar.getInstance()
    val comparedCalendar = Calendar.getInstance()
    sourceCalendar.time = this
    comparedCalendar.time = comparedDate
    return sourceCalendar[Calendar.YEAR] == comparedCalendar[Calendar.YEAR]
}

fun Date.isYesterday(): Boolean {
    val calendar1 = Calendar.getInstance()
    val calendar2 = Calendar.getInstance().apply {
        // Subtracting one day from now rolls the month and year as needed, so on the first of a
        // month, yesterday is the previous month's last day.
        add(Calendar.DAY_OF_MONTH, -1)
    }

    calendar1.time = this

    return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
            calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
            calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH)
}

fun Date.formatRelative(): String {
    val pattern = when {
        this.isSameDay(Date()) -> "HH:mm:ss"
        this.isSameYear(Date()) -> "dd MMM HH:mm:ss"
        else -> "dd MMM yyyy HH:mm:ss"
    }

    return this.formatWithPattern(pattern)
}

fun Date.formatWithPattern(format: String): String = SimpleDateFormat(format, Locale("id")).format(this)

fun Date.formatDateLabel(): String {
    val label = when {
        isSameDay(Date()) -> "Hari Ini"
        isYesterday() -> "Kemarin"
        else -> this.formatWithPattern("dd MMM yyyy")
    }

    return label
}

/** getAgeInYears and formatWithPattern called in their static form, with the date as first argument. */
@JvmName("getAgeInYearsOf")
fun getAgeInYears(date: Date): Int = date.getAgeInYears()

@JvmName("formatWithPatternOf")
fun formatWithPattern(date: Date, format: String): String = date.formatWithPattern(format)
