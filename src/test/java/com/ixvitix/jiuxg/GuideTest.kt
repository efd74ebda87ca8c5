/*
 * Robolectric test that opens the guide tab and checks the nine cards' titles and order. It then
 * follows a card to its detail screen and the record button to the records screen. The navigation
 * controller's current destination confirms each move.
 */
package com.ixvitix.jiuxg

import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.data.NineThoughtRepository
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    @Test
    fun guideListsNineCardsInOrderAndOpensDetailAndRecords() {
        val activity = TestSupport.launchMain().get()
        val nav = activity.findNavController(R.id.nav_host_fragment)
        // The bottom bar's item shares its id with the navigation destination it opens.
        activity.findViewById<View>(R.id.thoughtsFragment).performClick()
        TestSupport.idle()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        // Scrolls first because the RecyclerView holds view holders only for positions on screen;
        // without the scroll the lookup returns null for later cards.
        val card = { i: Int ->
            recycler.scrollToPosition(i)
            TestSupport.idle()
            recycler.findViewHolderForAdapterPosition(i)!!.itemView
        }
        val names = "膨胀想 青瘀想 坏想 血涂想 脓烂想 虫啖想 散想 骨想 烧想".split(" ")
        assertEquals(9, recycler.adapter!!.itemCount)
        // Each title is the 1-based position, a dot and the name; for example, index 2 gives 3.坏想.
        assertEquals(names.mapIndexed { i, n -> "${i + 1}.$n" },
            names.indices.map { card(it).findViewById<TextView>(R.id.thought_title).text.toString() })

        val third = card(2)
        val t = NineThoughtRepository.byId(3)
        assertEquals(listOf("3.坏想", t.timeProcess, t.verse), TestSupport.visibleTexts(third))
        third.performClick()
        TestSupport.idle()
        assertEquals(R.id.thoughtDetailFragment, nav.currentDestination?.id)
        assertEquals("3.坏想", activity.findViewById<TextView>(R.id.detail_title).text.toString())

        // Going back returns to the list, so the record button is there to click.
        activity.onBackPressed()
        TestSupport.idle()
        activity.findViewById<View>(R.id.record_button).performClick()
        TestSupport.idle()
        assertEquals(R.id.practiceRecordsFragment, nav.currentDestination?.id)
    }
}
