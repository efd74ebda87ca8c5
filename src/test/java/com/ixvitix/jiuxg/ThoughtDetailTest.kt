/*
 * Robolectric tests for the thought detail screen, its picture carousel and the zoomable picture
 * viewer. The first two tests open the screen through openDetail, which taps a card on the guide
 * tab and hands back the activity and the carousel; settings written just before that call shape
 * what the screen shows. Time moves only through TestSupport.advance, so carousel slides and timer
 * ticks are checked at fixed moments. The third test builds a ZoomableImageView on its own, feeds
 * it hand-made MotionEvents and reads the zoom back from its image matrix.
 */
package com.ixvitix.jiuxg

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.SettingsRepository
import com.ixvitix.jiuxg.ui.detail.ZoomableImageView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ThoughtDetailTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    /** Opens the guide tab and taps card [index]; returns the activity and its picture carousel. */
    private fun openDetail(index: Int): Pair<MainActivity, RecyclerView> {
        val activity = TestSupport.launchMain().get()
        activity.findViewById<View>(R.id.thoughtsFragment).performClick()
        TestSupport.idle()
        val cards = activity.findViewById<RecyclerView>(R.id.recycler)
        // A view holder exists only for a laid-out row, so scrolling first keeps the lookup below
        // from returning null and failing the !!.
        cards.scrollToPosition(index)
        TestSupport.idle()
        cards.findViewHolderForAdapterPosition(index)!!.itemView.performClick()
        TestSupport.idle()
        return activity to activity.findViewById(R.id.image_recycler)
    }

    /**
     * Returns the index of the first fully visible picture, or -1 when none is fully visible.
     */
    private fun RecyclerView.shown() = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()

    @Test
    fun detailShowsThoughtSlidesOpensViewerAndStartsPractice() {
        // The font size is stored before the screen opens, so the info and verse texts are
        // expected to take it up on creation.
        runBlocking { SettingsRepository(TestSupport.context).setFontSizeSp(24) }
        val (activity, images) = openDetail(2)
        val bar = activity.findViewById<BottomNavigationView>(R.id.bottom_nav)
        assertEquals(View.GONE, bar.visibility)
        // Card position 2 is expected to show the thought with id 3.
        val t = NineThoughtRepository.byId(3)
        val text = { id: Int -> activity.findViewById<TextView>(id) }
        assertEquals(listOf(t.title, t.timeProcess, t.verse),
            listOf(R.id.detail_title, R.id.detail_info, R.id.detail_verse).map { text(it).text.toString() })
        // Converts 24 sp to pixels with the device metrics, because textSize reports pixels.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24f, activity.resources.displayMetrics)
        assertEquals(px, text(R.id.detail_info).textSize, 0.01f)
        assertEquals(px, text(R.id.detail_verse).textSize, 0.01f)

        assertEquals(5, images.adapter!!.itemCount)
        // At 2900 ms the first picture still shows and by 3900 ms the carousel has moved on, so
        // the automatic slide falls between the two.
        TestSupport.advance(2900)
        assertEquals(0, images.shown())
        TestSupport.advance(1000)
        assertEquals(1, images.shown())

        images.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        TestSupport.idle()
        val viewer = ShadowDialog.getLatestDialog()
        assertTrue(viewer.isShowing)
        // The close control is found as the only ImageButton beside the image, and single() fails
        // if there are none or several.
        val frame = viewer.findViewById<ZoomableImageView>(R.id.image).parent as ViewGroup
        (0 until frame.childCount).map { frame.getChildAt(it) }.filterIsInstance<ImageButton>().single().performClick()
        TestSupport.idle()
        assertFalse(viewer.isShowing)

        // Starting practice should leave the detail screen, bring the bottom bar back with the
        // practice tab selected, and start the timer at one tick per second.
        activity.findViewById<View>(R.id.practice_button).performClick()
        TestSupport.idle()
        assertEquals(R.id.practiceFragment, activity.findNavController(R.id.nav_host_fragment).currentDestination?.id)
        assertEquals(R.id.practiceFragment, bar.selectedItemId)
        assertEquals(View.VISIBLE, bar.visibility)
        assertEquals("坏想", text(R.id.concept_text).text.toString())
        TestSupport.advance(1000)
        assertEquals("00 : 01", text(R.id.timer_text).text.toString())
    }

    @Test
    fun carouselTakesNumberedPicturesUpToAGapAndStaysWhenAutoSlideIsOff() {
        val d = R.drawable::class.java
        // Resolves drawable ids by name through reflection, taking space-separated suffixes.
        val ids = { names: String -> names.split(" ").map { d.getField("thoug_$it").getInt(null) } }
        // Thought 6 is expected to list an unpadded "6_3" between padded names, so both forms
        // count as part of the numbered run.
        assertEquals(ids("6_01 6_02 6_3 6_04 6_05"), NineThoughtRepository.imageResIds(TestSupport.context, 6))
        runBlocking { SettingsRepository(TestSupport.context).setSliderAuto(false) }
        val (_, images) = openDetail(3)
        assertEquals(2, images.adapter!!.itemCount)
        // 4000 ms is past the moment the first test saw a slide, yet with auto slide off the first
        // picture stays.
        TestSupport.advance(4000)
        assertEquals(0, images.shown())
    }

    @Test
    fun zoomableImageFitsOnLoadDoubleTapTogglesAndPinchStaysInBounds() {
        val view = ZoomableImageView(TestSupport.context)
        // The view is laid out before the drawable is set so the fit uses these bounds: a 640 by
        // 400 bitmap in 320 by 480 gives min(320/640, 480/400) = 0.5.
        view.layout(0, 0, 320, 480)
        view.setImageDrawable(BitmapDrawable(view.resources, Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888)))
        // Copies the 9 matrix values and reads the horizontal scale.
        val scale = { FloatArray(9).also { view.imageMatrix.getValues(it) }[Matrix.MSCALE_X] }
        assertEquals(0.5f, scale(), 0.001f)

        val t0 = SystemClock.uptimeMillis()
        // Builds events with pointer ids 0 to n-1, every pointer at y = 200, timed from t0 plus
        // dt.
        fun touch(dt: Long, action: Int, vararg x: Float) {
            val props = Array(x.size) { i -> MotionEvent.PointerProperties().apply { id = i } }
            val coords = Array(x.size) { i -> MotionEvent.PointerCoords().apply { this.x = x[i]; y = 200f } }
            view.onTouchEvent(MotionEvent.obtain(t0, t0 + dt, action, x.size, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0))
        }
        // Two taps at x = 100, each 50 ms long and 150 ms apart.
        val doubleTap = { dt: Long ->
            touch(dt, MotionEvent.ACTION_DOWN, 100f); touch(dt + 50, MotionEvent.ACTION_UP, 100f)
            touch(dt + 150, MotionEvent.ACTION_DOWN, 100f); touch(dt + 200, MotionEvent.ACTION_UP, 100f)
        }
        // A double tap from the fitted 0.5 goes to 1, and a second one returns to 0.5.
        doubleTap(0)
        assertEquals(1f, scale(), 0.001f)
        doubleTap(1000)
        assertEquals(0.5f, scale(), 0.001f)

        // The pointer index 1 is packed into the action bits so this reads as the second finger
        // going down.
        val second = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        touch(2000, MotionEvent.ACTION_DOWN, 60f)
        touch(2010, second, 60f, 260f)
        // The fingers start 260 px apart.
        touch(2020, MotionEvent.ACTION_MOVE, 30f, 290f)
        // Spreading them to 2920 px apart asks for more than ten times the scale, which is held at
        // 4.
        touch(2030, MotionEvent.ACTION_MOVE, -1300f, 1620f)
        assertEquals(4f, scale(), 0.001f)
        // Closing back to 260 px would take 4 to about 0.36, so the scale stops at the fitted 0.5.
        touch(2040, MotionEvent.ACTION_MOVE, 30f, 290f)
        assertEquals(0.5f, scale(), 0.001f)
    }
}
