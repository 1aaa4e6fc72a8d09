package counter

import java.text.DateFormat
import java.util.Date

/** A count stamped with today's date, "<date>_<count>", the form AdDailyCounter reads. */
object DayCountCodec {
    /**
     * The date text follows the device's default locale. For example, count 3 gives "<date>_3".
     */
    fun encode(count: Int): String = DateFormat.getDateInstance().format(Date()) + "_" + count
}
