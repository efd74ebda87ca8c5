/*
 * Walks the settings tab end to end and checks each change against the stored Setting. It moves
 * both sliders to their ends, toggles the auto switch, picks the classic style and then picks the
 * default thought. It checks the shown values, the highlighted style card and the background, then
 * saves and opens and closes the contact dialog. It reads the detail text size under the new font
 * and runs a practice session to its one-minute end. Finally it cancels and then confirms a reset
 * to defaults. The helpers read the stored Setting from the repository and press a view in the
 * latest dialog, idling afterward.
 */
package com.ixvitix.jiuxg

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.slider.Slider
import com.ixvitix.jiuxg.TestSupport.click
import com.ixvitix.jiuxg.TestSupport.notice
import com.ixvitix.jiuxg.TestSupport.tap
import com.ixvitix.jiuxg.data.Setting
import com.ixvitix.jiuxg.data.SettingsRepository
import com.ixvitix.jiuxg.data.StyleType
import kotlinx.coroutines.flow.first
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
class SettingsTest {

    @Before
    fun setUp() = TestSupport.resetStores()

    private fun stored(): Setting = runBlocking { SettingsRepository(TestSupport.context).settingsFlow.first() }

    private fun dialogClick(id: Int) {
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        TestSupport.idle()
    }

    @Test
    fun settingsTabDrivesTimerDetailPracticeAndResets() {
        val a = TestSupport.launchMain().get()
        a.click(R.id.settingsFragment)
        // The slider's ends: the left end is 1 minute, the right end the largest font.
        a.findViewById<Slider>(R.id.duration_slider).let { tap(it, 0f, it.height / 2f) }
        val font = a.findViewById<Slider>(R.id.font_slider)
        tap(font, font.width.toFloat(), font.height / 2f)
        a.click(R.id.slider_auto_switch)
        a.click(R.id.style_classic)
        // Compared with the defaults checked at the end, this value differs in the first, third,
        // fourth and last fields, the ones this test changed before choosing the thought.
        TestSupport.waitUntil {
            stored() == Setting(1, false, StyleType.CLASSIC, font.valueTo.toInt(), 1, false)
        }
        // Chosen once the other settings are stored, as a person would, so their echo cannot
        // reset the spinner before its own choice is written.
        a.findViewById<Spinner>(R.id.default_thought_spinner).setSelection(3)
        TestSupport.waitUntil { stored().defaultThoughtId == 4 }
        assertEquals("1", a.findViewById<TextView>(R.id.duration_value).text.toString())
        val gold = a.getColor(R.color.gold)
        TestSupport.waitUntil { a.findViewById<MaterialCardView>(R.id.style_classic).strokeColor == gold }
        assertEquals(0, a.findViewById<MaterialCardView>(R.id.style_zencolor).strokeColor)
        // Walks up the parents from the font slider to the first scroll view, whose background
        // carries the style color.
        val root = generateSequence<View>(font) { it.parent as? View }.first { it is NestedScrollView }
        assertEquals(0xFFF8F0E3.toInt(), (root.background as ColorDrawable).color)

        a.click(R.id.save_button)
        assertEquals("设置保存成功", notice())

        a.click(R.id.contact_author_card)
        val contact = ShadowDialog.getLatestDialog()
        assertTrue(contact.isShowing)
        assertEquals(View.VISIBLE, contact.findViewById<View>(R.id.qr).visibility)
        dialogClick(R.id.close)
        assertFalse(contact.isShowing)

        // The detail text takes the font size.
        a.click(R.id.thoughtsFragment)
        a.findViewById<RecyclerView>(R.id.recycler).getChildAt(0).performClick()
        TestSupport.idle()
        val verse = a.findViewById<TextView>(R.id.detail_verse)
        // textSize is in pixels, so the slider's top value in sp is multiplied by the scaled
        // density before comparing.
        assertEquals(font.valueTo * a.resources.displayMetrics.scaledDensity, verse.textSize, 0.01f)
        a.onBackPressed()
        TestSupport.idle()

        // The next session runs on the chosen thought and ends at 1 minute.
        a.click(R.id.practiceFragment)
        assertEquals("血涂想", a.findViewById<TextView>(R.id.concept_text).text.toString())
        val ball = a.findViewById<View>(R.id.water_ball_container)
        tap(ball, ball.width / 2f, ball.height / 2f)
        val timer = a.findViewById<TextView>(R.id.timer_text)
        // Steps 100 ms at a time, for at most 70 s, until a dialog is showing, so the end dialog
        // is caught soon after it opens; the extra 5 s then show that the clock stays at 01 : 00.
        repeat(700) { if (ShadowDialog.getLatestDialog()?.isShowing != true) TestSupport.advance(100) }
        TestSupport.advance(5000)
        assertEquals("01 : 00", timer.text.toString())
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("本次修行已圆满结束"))
        dialogClick(R.id.btn_confirm)

        // 恢复默认: cancel keeps the settings, confirm brings the defaults back.
        a.click(R.id.settingsFragment)
        a.click(R.id.reset_button)
        dialogClick(R.id.btn_cancel)
        TestSupport.advance(500)
        // The duration is still 1 after cancel, while the confirmed reset below brings back 30.
        assertEquals(1, stored().durationMinutes)
        a.click(R.id.reset_button)
        assertTrue(TestSupport.visibleTexts(ShadowDialog.getLatestDialog().window!!.decorView).contains("确定恢复默认？"))
        dialogClick(R.id.btn_confirm)
        // Confirm writes the defaults, and the tab then shows them: 30 minutes, font 18, the
        // default thought name, the switch on and the zen-color card highlighted.
        TestSupport.waitUntil { stored() == Setting(30, false, StyleType.ZEN_COLOR, 18, 1, true) }
        assertEquals("已恢复默认！", notice())
        assertEquals(30f, a.findViewById<Slider>(R.id.duration_slider).value)
        assertEquals("18", a.findViewById<TextView>(R.id.font_value).text.toString())
        assertEquals("膨胀想", (a.findViewById<Spinner>(R.id.default_thought_spinner).selectedItem))
        assertTrue(a.findViewById<android.widget.CompoundButton>(R.id.slider_auto_switch).isChecked)
        assertEquals(gold, a.findViewById<MaterialCardView>(R.id.style_zencolor).strokeColor)
    }
}
