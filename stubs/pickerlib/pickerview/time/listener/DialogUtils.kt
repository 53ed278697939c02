// Replacement for the date-time picker library under pickerlib (not served): told the chosen time.
package pickerlib.pickerview.time.listener

import android.view.View
import java.util.Date

interface DialogUtils {
    fun onTimeSelect(date: Date?, v: View?)
}
