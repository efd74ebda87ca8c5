/*
 * Checks the records list reached from the thoughts tab. Two stored records appear newest first
 * with thought name, duration and time, a long press reveals a delete button, and each delete asks
 * for confirmation. Cancel keeps the record, confirm removes it, and removing the last one shows
 * the empty view. The back button returns to the thoughts tab and brings back the bottom bar,
 * which the records screen hides.
 */
package com.ixvitix.jiuxg

import android.view.View
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvitix.jiuxg.data.PracticeRecord
import com.ixvitix.jiuxg.data.PracticeRecordRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class RecordsTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun recordsShowNewestFirstDeleteAfterConfirmAndGoBack() {
        // Builds a timestamp at 9:07 on day d of one month, so the two records differ only by day
        // and the later one must be listed first.
        val day = { d: Int -> Calendar.getInstance().apply { set(2024, 0, d, 9, 7) }.timeInMillis }
        runBlocking {
            PracticeRecordRepository(TestSupport.context).apply {
                add(PracticeRecord(1, 2, 65, day(4)))
                add(PracticeRecord(2, 5, 125, day(5)))
            }
        }
        val activity = TestSupport.launchMain().get()
        activity.findViewById<View>(R.id.thoughtsFragment).performClick()
        TestSupport.idle()
        activity.findViewById<View>(R.id.record_button).performClick()
        TestSupport.idle()
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(View.GONE, bar.visibility)
        val list: RecyclerView = activity.findViewById(R.id.recycler)
        TestSupport.waitUntil { list.childCount == 2 }
        // Durations show as minutes and seconds: 125 s reads 02 : 05 and 65 s reads 01 : 05.
        assertEquals(listOf("脓烂想", "修行时间：02 : 05", "时间：2024.1.5 9.07分", "青瘀想", "修行时间：01 : 05", "时间：2024.1.4 9.07分"),
            TestSupport.visibleTexts(list))

        val deleteButton = { list.getChildAt(0).findViewById<View>(R.id.delete_button) }
        // Each answer opens the confirm dialog from the top row's delete button, presses the given
        // dialog button and lets 100 ms pass.
        val answer = { button: Int ->
            deleteButton().performClick()
            ShadowDialog.getLatestDialog().findViewById<View>(button).performClick()
            TestSupport.advance(100)
        }
        assertEquals(View.GONE, deleteButton().visibility)
        list.getChildAt(0).performLongClick()
        TestSupport.advance(100)
        assertEquals(View.VISIBLE, deleteButton().visibility)
        answer(R.id.btn_cancel)
        assertEquals(2, list.childCount)
        answer(R.id.btn_confirm)
        TestSupport.waitUntil { list.childCount == 1 }
        assertEquals("青瘀想", TestSupport.visibleTexts(list).first())
        val empty = activity.findViewById<View>(R.id.empty)
        assertEquals(View.GONE, empty.visibility)
        // The remaining row needs its own long press before its delete button can be used.
        list.getChildAt(0).performLongClick()
        TestSupport.advance(100)
        answer(R.id.btn_confirm)
        TestSupport.waitUntil { empty.visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.back_button).performClick()
        TestSupport.idle()
        assertEquals(R.id.thoughtsFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
