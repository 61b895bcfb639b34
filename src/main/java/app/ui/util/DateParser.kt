package app.ui.util

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * A date format for the server's dates and times, which are in UTC.
 */
fun getSimpleDateFormat(pattern: String): DateFormat =
    SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

/**
 * Reads the server's dates ("yyyy-MM-dd'T'HH:mm:ss", anything after the seconds is ignored).
 */
object DateParser {
    private const val SERVER_DATE_TIME = "yyyy-MM-dd'T'HH:mm:ss"

    @Throws(ParseException::class)
    fun parseDate(date: String): Long = getSimpleDateFormat(SERVER_DATE_TIME).parse(date)!!.time

    /**
     * Null for a date that does not parse.
     */
    fun parse(date: String): Date? = try {
        Date(parseDate(date))
    } catch (e: ParseException) {
        null
    }

    /**
     * 0 for a date that does not parse.
     */
    fun parseDateSafely(date: String): Long = try {
        parseDate(date)
    } catch (e: ParseException) {
        0
    }

    /**
     * Whole days in the given time left.
     */
    fun convertTimeLeft(millis: Long): Long = TimeUnit.MILLISECONDS.toDays(millis)

    /**
     * A server date and time in this device's time zone and format; the text as it is when it does not parse.
     */
    fun formatDate(date: String?): String = try {
        DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, Locale.getDefault()).format(parseDate(date.orEmpty()))
    } catch (e: ParseException) {
        date.orEmpty()
    }
}
