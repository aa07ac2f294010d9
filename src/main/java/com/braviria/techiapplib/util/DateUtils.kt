/*
 * Formats, parses and compares java.util.Date values through companion functions that share no
 * state. Each call to formatDate or parseDate builds a new SimpleDateFormat in the device's
 * default locale and returns "N/A" or null instead of throwing. getRelativeTime compares calendar
 * fields of the date with those of the current time to build labels such as "2 days ago | "
 * followed by a formatted date.
 */
package com.braviria.techiapplib.util

import android.os.Build
import android.util.Log
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Calendar
import java.util.Date
import java.util.Locale

class DateUtils {
    companion object helper {
        @JvmStatic
        fun formatDate(date: Date?, outputFormat: String): String {
            return try {
                val sdfOutput = SimpleDateFormat(outputFormat, Locale.getDefault())
                sdfOutput.format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                "N/A"
            }
        }

        @JvmStatic
        fun currentDateTime(dateFormat: String): String {
            // API 26 and later use java.time, while older devices use SimpleDateFormat. The same
            // pattern string must therefore be valid in both pattern languages.
            return when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> LocalDateTime.now().format(
                    DateTimeFormatter.ofPattern(
                        dateFormat
                    )
                )

                else -> SimpleDateFormat(dateFormat, Locale.getDefault()).format(Date())
            }
        }

        fun parseDate(
            formatedDate: String?, inputDateFormat: String, retry: Int = 0
        ): Date? {
            Log.e("Date  ", "Formater $formatedDate : $inputDateFormat")
            // Null, empty or whitespace-only input returns null before any parsing is attempted.
            if (formatedDate.isNullOrBlank()) return null
            return try {
                if (formatedDate.isNotEmpty()) {
                    SimpleDateFormat(inputDateFormat, Locale.getDefault()).parse(formatedDate)
                } else {
                    null
                }
            } catch (e: Exception) {
                // Retry once with the date and the format cut to their first 19 characters
                if (retry == 0 && formatedDate.length >= 20) parseDate(
                    formatedDate.substring(0, 19), inputDateFormat.take(19), 1
                )
                else {
                    // Reached when the retry has already run or the input is shorter than 20
                    // characters. For example, a 25-character string that fails is cut to 19
                    // characters and tried once more with retry=1; if that attempt also fails, it
                    // ends here with null.
                    e.printStackTrace()
                    null
                }
            }
        }

        /**
         * A null date yields the current time unshifted. Adding to DAY_OF_YEAR rolls over into
         * later months and years, so adding 3 days to the last day of a month lands in the next
         * month.
         */
        fun addDays(days: Int, date: Date?): Date {
            if (date == null) return Date()
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DAY_OF_YEAR, days)
            return calendar.time
        }

        /**
         * All fields are read with the default Calendar, so they are compared in the device's time
         * zone.
         */
        @JvmStatic
        fun getRelativeTime(date: Date): String {
            val calendar = Calendar.getInstance()
            calendar.time = date
            val year = calendar[Calendar.YEAR]
            val month = calendar[Calendar.MONTH]
            val day = calendar[Calendar.DAY_OF_MONTH]
            val hour = calendar[Calendar.HOUR_OF_DAY]
            val minute = calendar[Calendar.MINUTE]
            val currentCal = Calendar.getInstance()
            val currentYear = currentCal[Calendar.YEAR]
            val currentMonth = currentCal[Calendar.MONTH]
            val currentDays = currentCal[Calendar.DAY_OF_MONTH]
            val currentHours = currentCal[Calendar.HOUR_OF_DAY]
            val currentMinute = currentCal[Calendar.MINUTE]
            // Only a smaller year or a smaller month value gives the absolute form. Otherwise the
            // day, hour and minute fields are compared in that order, and each difference is
            // counted against the current field.
            return if (year < currentYear || month < currentMonth) {
                formatDate(date, "dd MMM yyyy hh mm")
            } else {
                if (day < currentDays) {
                    // For example, day 3 compared with today's day 5 gives "2 days ago | "
                    // followed by the full date with AM/PM.
                    val count = currentDays - day
                    (count.toString() + (if (count == 1) " day ago | " else " days ago | ") + formatDate(
                        date, "dd MMM yyyy hh mm a"
                    ))
                } else if (hour < currentHours) {
                    // For example, 10:05 on the current day at 13:20 gives a count of 3, so the
                    // result is "3 hours ago |  " followed by the time. The plural label carries
                    // two spaces after the bar.
                    val count = currentHours - hour
                    count.toString() + (if (count == 1) " hour ago | " else " hours ago |  ") + formatDate(
                        date, "hh:mm a"
                    )
                } else if (minute >= currentMinute) {
                    "a moment ago . " + formatDate(date, "hh:mm")
                } else {
                    // For example, 10:05 in the current hour at 10:12 gives "7 minutes ago |  "
                    // followed by the time.
                    val count = currentMinute - minute
                    (count.toString() + (if (count == 1) " minute ago | " else " minutes ago |  ") + formatDate(
                        date, "hh:mm a"
                    ))
                }
            }
        }

        /**
         * A null date counts as future. Because before() is strict, a date equal to now also
         * returns true.
         */
        fun isFutureDate(date: Date?): Boolean {
            if (date == null) return true
            return !date.before(Date())
        }
    }
}
