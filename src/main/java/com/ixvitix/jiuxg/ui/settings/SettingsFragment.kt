/*
 * Settings screen that shows the shared view model's settings and music state in its controls and
 * writes each user change straight back to it. The observers fill the views while isBinding is
 * set, so the listeners skip the changes the code makes itself. It also imports, deletes and
 * previews music tracks: startPreview owns one MediaPlayer, and previewTick, posted on
 * previewHandler, keeps the seek bar and time label current. Dialogs and a sliding side notice
 * give feedback. onDestroyView must tear down the player, the handler callbacks and the popup
 * before the binding is cleared.
 */
package com.ixvitix.jiuxg.ui.settings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.card.MaterialCardView
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.MusicRepository
import com.ixvitix.jiuxg.data.MusicTrack
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.Setting
import com.ixvitix.jiuxg.data.StyleType
import com.ixvitix.jiuxg.databinding.FragmentSettingsBinding
import com.ixvitix.jiuxg.ui.MainViewModel
import kotlinx.coroutines.launch

class SettingsFragment : Fragment(R.layout.fragment_settings) {

    /**
     * Scoped to the host activity through activityViewModels, so other fragments of the same
     * activity see these changes.
     */
    private val vm: MainViewModel by activityViewModels()
    private var _binding: FragmentSettingsBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, so every callback that touches binding must
     * be removed or released before then.
     */
    private val binding get() = _binding!!
    // Set while views are filled from state, so their listeners don't write back to the view model
    private var isBinding = false

    /**
     * Created in onViewCreated and nulled in onDestroyView. The import launcher and startPreview
     * return early while it is null.
     */
    private var musicRepository: MusicRepository? = null
    /**
     * previewPlayer is null when nothing is loaded, after an error or after a data-source failure.
     * previewTrack outlives it so togglePreview can start that track again.
     */
    private var previewPlayer: MediaPlayer? = null
    private var previewTrack: MusicTrack? = null
    /**
     * Runs on the main looper and carries both the preview ticks and the side-notice dismiss
     * timer.
     */
    private val previewHandler = Handler(Looper.getMainLooper())

    /**
     * A plain field, not saved state, so it keeps its value across view recreation only while this
     * fragment instance lives.
     */
    private var isMusicExpanded = false
    private var noticePopup: PopupWindow? = null

    // Refreshes the preview seek bar and time label while the preview is playing
    private val previewTick = object : Runnable {
        override fun run() {
            // Returning without reposting ends the tick loop.
            val p = previewPlayer ?: return
            // Reads are wrapped because MediaPlayer throws in invalid states. A negative value,
            // such as -1 for an unknown duration, is clamped to 0.
            val d = runCatching { p.duration }.getOrDefault(0).coerceAtLeast(0)
            val cur = runCatching { p.currentPosition }.getOrDefault(0).coerceAtLeast(0)
            binding.musicPlayerSeek.max = d
            // Skipped while the user holds the bar so the thumb isn't pulled back mid-drag.
            if (!binding.musicPlayerSeek.isPressed) binding.musicPlayerSeek.progress = cur.coerceIn(0, d)
            binding.musicPlayerTime.text = "${formatTime(cur.toLong())} / ${formatTime(d.toLong())}"
            // Reposts every 300 ms only while playing. Pausing lets the loop lapse, and resuming
            // posts it again.
            if (p.isPlaying) previewHandler.postDelayed(this, 300)
        }
    }

    /**
     * A fragment field, so it outlives the view; onDestroyView detaches it from the recycler.
     * Deleting a track asks for confirmation first, while selecting and previewing act at once.
     */
    private val musicAdapter = MusicAdapter(
        onSelect = { track -> vm.setDefaultMusic(track.id) },
        onPreview = { track -> startPreview(track) },
        onDelete = { track ->
            showConfirmDialog(
                message = "确定删除该音乐？",
                cancelText = "取消",
                confirmText = "删除",
                confirmDanger = true,
                onCancel = {},
                onConfirm = { vm.deleteMusic(track.id) }
            )
        }
    )

    /**
     * Registered in a field initializer so registration happens before the fragment starts, which
     * the Activity Result API requires. A null uri means the picker was cancelled.
     */
    private val pickMusicLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
            if (uri == null) return@registerForActivityResult
            val repo = musicRepository ?: return@registerForActivityResult
            // Runs in the fragment's lifecycle scope. A null track produces the
            // already-exists-or-failed notice, and anything else produces the success notice.
            lifecycleScope.launch {
                val track = repo.addFromUri(uri)
                if (track == null) showSideNotice("该音乐已存在或导入失败")
                else showSideNotice("导入成功")
            }
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentSettingsBinding.bind(view)

        musicRepository = MusicRepository(requireContext().applicationContext)

        // Names are listed in repository order. bindSetting uses this list to map a stored id back
        // to a spinner position.
        val thoughts = NineThoughtRepository.all.map { it.name }
        binding.defaultThoughtSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, thoughts)

        // The float value is truncated to Int. The label is updated here so it follows the drag
        // before the observer echoes the new setting back.
        binding.durationSlider.addOnChangeListener { _, value, fromUser ->
            if (!fromUser || isBinding) return@addOnChangeListener
            val minutes = value.toInt()
            binding.durationValue.text = minutes.toString()
            vm.setDurationMinutes(minutes)
        }
        binding.fontSlider.addOnChangeListener { _, value, fromUser ->
            if (!fromUser || isBinding) return@addOnChangeListener
            val sp = value.toInt()
            binding.fontValue.text = sp.toString()
            vm.setFontSizeSp(sp)
        }

        // Switches give no fromUser flag, so isBinding is the only guard against echoing
        // programmatic changes.
        binding.sliderAutoSwitch.setOnCheckedChangeListener { _, checked ->
            if (isBinding) return@setOnCheckedChangeListener
            vm.setSliderAuto(checked)
        }

        binding.defaultThoughtSpinner.onItemSelectedListener = SimpleItemSelectedListener { position ->
            if (isBinding) return@SimpleItemSelectedListener
            // Positions match the spinner items because both come from
            // NineThoughtRepository.all in the same order.
            val id = NineThoughtRepository.all[position].id
            vm.setDefaultThoughtId(id)
        }

        // These buttons only write the style. The settings observer then redraws the card strokes
        // and the background.
        binding.styleZencolor.setOnClickListener { vm.setStyle(StyleType.ZEN_COLOR) }
        binding.styleClassic.setOnClickListener { vm.setStyle(StyleType.CLASSIC) }
        binding.stylePure.setOnClickListener { vm.setStyle(StyleType.PURE) }

        binding.musicRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.musicRecycler.adapter = musicAdapter

        // Restores the expanded or collapsed state on a recreated view.
        binding.musicSectionBody.visibility = if (isMusicExpanded) View.VISIBLE else View.GONE
        binding.musicSectionArrow.text = if (isMusicExpanded) "⌄" else "›"
        binding.musicSectionHeader.setOnClickListener {
            isMusicExpanded = !isMusicExpanded
            binding.musicSectionBody.visibility = if (isMusicExpanded) View.VISIBLE else View.GONE
            binding.musicSectionArrow.text = if (isMusicExpanded) "⌄" else "›"
        }

        // The observer compares only against "AFTER", so any other mode string counts as the
        // during mode.
        binding.musicModeDuringButton.setOnClickListener { vm.setMusicPlayMode("DURING") }
        binding.musicModeAfterButton.setOnClickListener { vm.setMusicPlayMode("AFTER") }

        binding.musicEnableSwitch.setOnCheckedChangeListener { _, checked ->
            if (isBinding) return@setOnCheckedChangeListener
            vm.setMusicEnabled(checked)
        }

        binding.musicAddButton.setOnClickListener {
            pickMusicLauncher.launch(arrayOf("audio/*"))
        }

        binding.musicPlayerPlay.setOnClickListener { togglePreview() }
        // While dragging, only the label changes; the real seek happens on release. For example,
        // progress 65000 with a duration of 180000 shows 01:05 / 03:00.
        binding.musicPlayerSeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!fromUser) return
                val d = previewPlayer?.duration?.toLong() ?: 0L
                binding.musicPlayerTime.text = "${formatTime(progress.toLong())} / ${formatTime(d)}"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                val p = previewPlayer ?: return
                val pos = seekBar?.progress ?: return
                runCatching { p.seekTo(pos) }
                // The old tick is removed before a new one is posted so two loops never run at
                // once. This gives an immediate refresh after the seek.
                if (p.isPlaying) {
                    previewHandler.removeCallbacks(previewTick)
                    previewHandler.post(previewTick)
                }
            }
        })

        binding.contactAuthorCard.setOnClickListener {
            showContactDialog()
        }

        // Each control already writes its value when changed, so this button only confirms with a
        // notice.
        binding.saveButton.setOnClickListener {
            showSideNotice("设置保存成功")
        }

        binding.resetButton.setOnClickListener {
            showConfirmDialog(
                message = "确定恢复默认？",
                cancelText = "取消",
                confirmText = "确定",
                confirmDanger = false,
                onCancel = {},
                onConfirm = {
                    vm.resetSettings()
                    showSideNotice("已恢复默认！")
                }
            )
        }

        // Bound to viewLifecycleOwner, so updates stop with the view. CLASSIC uses a fixed opaque
        // color, PURE uses white, and every other style uses R.color.paper.
        vm.settings.observe(viewLifecycleOwner) { s ->
            bindSetting(s, thoughts)
            val bg = when (s.style) {
                StyleType.CLASSIC -> 0xFFF8F0E3.toInt()
                StyleType.PURE -> Color.WHITE
                else -> requireContext().getColor(R.color.paper)
            }
            binding.root.setBackgroundColor(bg)
        }

        // isBinding is held across the switch update so its listener doesn't write enabled back.
        // "AFTER" highlights the after button, and any other mode highlights the during button.
        vm.musicState.observe(viewLifecycleOwner) { state ->
            isBinding = true
            binding.musicEnableSwitch.isChecked = state.enabled
            binding.musicEnableLabel.text = if (state.playMode == "AFTER") "修行结束后播放默认音乐" else "修行时播放默认音乐"
            binding.musicModeDuringButton.setBackgroundResource(if (state.playMode != "AFTER") R.drawable.bg_modal_btn_primary else R.drawable.bg_modal_btn_cancel)
            binding.musicModeAfterButton.setBackgroundResource(if (state.playMode == "AFTER") R.drawable.bg_modal_btn_primary else R.drawable.bg_modal_btn_cancel)
            musicAdapter.submitState(state)
            isBinding = false
        }
    }

    /**
     * All programmatic view updates happen inside isBinding. Material Slider requires each value
     * to fall within its range and step, so stored minutes and font sizes must fit the slider
     * settings.
     */
    private fun bindSetting(s: Setting, thoughts: List<String>) {
        isBinding = true
        binding.durationValue.text = s.durationMinutes.toString()
        binding.durationSlider.value = s.durationMinutes.toFloat()

        binding.fontValue.text = s.fontSizeSp.toString()
        binding.fontSlider.value = s.fontSizeSp.toFloat()

        binding.sliderAutoSwitch.isChecked = s.sliderAuto

        // Maps the id to a name and then to an index. A name not found gives -1, which is coerced
        // to 0, the first item. setSelection is skipped when the position already matches.
        val idx = thoughts.indexOf(NineThoughtRepository.byId(s.defaultThoughtId).name).coerceAtLeast(0)
        if (binding.defaultThoughtSpinner.selectedItemPosition != idx) {
            binding.defaultThoughtSpinner.setSelection(idx)
        }

        selectStyleCard(s.style)
        isBinding = false
    }

    /**
     * At most one card gets the gold stroke; the others go transparent.
     */
    private fun selectStyleCard(style: StyleType) {
        updateStyleCard(binding.styleZencolor, selected = style == StyleType.ZEN_COLOR)
        updateStyleCard(binding.styleClassic, selected = style == StyleType.CLASSIC)
        updateStyleCard(binding.stylePure, selected = style == StyleType.PURE)
    }

    private fun updateStyleCard(card: MaterialCardView, selected: Boolean) {
        card.strokeColor = if (selected) requireContext().getColor(R.color.gold) else Color.TRANSPARENT
        // Every card gets the same width, so selecting a card changes only the color and never the
        // layout. For example, density 3 gives 6 px.
        card.strokeWidth = (2 * resources.displayMetrics.density).toInt()
    }

    /**
     * Both buttons dismiss before running their callback. dismiss does not fire the cancel
     * listener, so onCancel runs once, whether from the cancel button or from back or
     * outside-touch cancellation.
     */
    private fun showConfirmDialog(
        message: String,
        cancelText: String,
        confirmText: String,
        confirmDanger: Boolean,
        onCancel: () -> Unit,
        onConfirm: () -> Unit
    ) {
        val v = layoutInflater.inflate(R.layout.dialog_confirm, null, false)
        val text = v.findViewById<TextView>(R.id.dialog_text)
        val cancel = v.findViewById<AppCompatButton>(R.id.btn_cancel)
        val confirm = v.findViewById<AppCompatButton>(R.id.btn_confirm)
        text.text = message
        cancel.text = cancelText
        confirm.text = confirmText
        confirm.setBackgroundResource(if (confirmDanger) R.drawable.bg_modal_btn_danger else R.drawable.bg_modal_btn_primary)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(v)
            .create()

        dialog.setOnCancelListener { onCancel() }
        cancel.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }
        confirm.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }

        dialog.show()
        // The transparent window background lets the inflated layout's own background replace the
        // default dialog frame. The dim is raised to 0.75.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.75f)
    }

    private fun showContactDialog() {
        val v = layoutInflater.inflate(R.layout.dialog_contact_author, null, false)
        val close = v.findViewById<AppCompatButton>(R.id.close)
        val qr = v.findViewById<ImageView>(R.id.qr)

        // The QR drawable is optional; show it only when the resource exists
        val resId = resources.getIdentifier("contact_wechat_qr", "drawable", requireContext().packageName)
        // getIdentifier returns 0 when the drawable is absent, and then the image view is left as
        // the layout sets it.
        if (resId != 0) {
            qr.setImageResource(resId)
            qr.visibility = View.VISIBLE
        }

        val dialog = AlertDialog.Builder(requireContext())
            .setView(v)
            .create()

        close.setOnClickListener { dialog.dismiss() }

        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.75f)
    }

    /**
     * Order matters: callbacks and player go first because their listeners use binding. The
     * adapter is detached because it outlives the view. _binding is nulled last, after every use
     * of it.
     */
    override fun onDestroyView() {
        previewHandler.removeCallbacks(previewTick)
        runCatching { previewPlayer?.stop() }
        runCatching { previewPlayer?.release() }
        previewPlayer = null
        previewTrack = null
        musicRepository = null
        runCatching { noticePopup?.dismiss() }
        noticePopup = null
        binding.musicRecycler.adapter = null
        super.onDestroyView()
        _binding = null
    }

    /**
     * Tears down any previous player, resets the UI with the pause icon and the track's stored
     * duration, then prepares a new player asynchronously. Playback starts in the prepared
     * listener.
     */
    private fun startPreview(track: MusicTrack) {
        val repo = musicRepository ?: return
        previewHandler.removeCallbacks(previewTick)
        runCatching { previewPlayer?.stop() }
        runCatching { previewPlayer?.release() }
        previewPlayer = null
        previewTrack = track

        binding.musicPlayerTitle.text = track.name
        binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_pause)
        binding.musicPlayerSeek.progress = 0
        binding.musicPlayerTime.text = "00:00 / ${formatTime(track.durationMs)}"

        val f = repo.fileForTrack(track)
        val p = MediaPlayer()
        previewPlayer = p
        p.setOnPreparedListener {
            runCatching { it.start() }
            // The bar's max comes from the real duration once it is known, not from
            // track.durationMs.
            binding.musicPlayerSeek.max = runCatching { it.duration }.getOrDefault(0).coerceAtLeast(0)
            binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_pause)
            previewHandler.post(previewTick)
        }
        p.setOnCompletionListener {
            binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_play)
            previewHandler.removeCallbacks(previewTick)
            // Both sides show the full duration, and the bar is filled. For example, 180500 ms
            // shows 03:00 / 03:00.
            val d = runCatching { it.duration }.getOrDefault(0).toLong().coerceAtLeast(0)
            binding.musicPlayerTime.text = "${formatTime(d)} / ${formatTime(d)}"
            binding.musicPlayerSeek.progress = binding.musicPlayerSeek.max
        }
        // Returning true marks the error handled, so the completion listener doesn't also run. The
        // broken player is released, so a later toggle retries previewTrack.
        p.setOnErrorListener { _, _, _ ->
            binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_play)
            previewHandler.removeCallbacks(previewTick)
            runCatching { p.release() }
            previewPlayer = null
            true
        }
        // On failure the player is released and the method returns before prepareAsync.
        // previewTrack stays set, so the play button can retry.
        runCatching { p.setDataSource(f.absolutePath) }
            .onFailure {
                runCatching { p.release() }
                previewPlayer = null
                binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_play)
                return
            }
        p.prepareAsync()
    }

    /**
     * With no player, it restarts the remembered track from the beginning. After completion the
     * player still exists and isn't playing, so start() replays it from the start.
     */
    private fun togglePreview() {
        val p = previewPlayer
        if (p == null) {
            previewTrack?.let { startPreview(it) }
            return
        }
        if (p.isPlaying) {
            runCatching { p.pause() }
            binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_play)
            previewHandler.removeCallbacks(previewTick)
        } else {
            runCatching { p.start() }
            binding.musicPlayerPlay.setImageResource(R.drawable.ic_player_pause)
            previewHandler.post(previewTick)
        }
    }

    private fun formatTime(ms: Long): String {
        // Negative input clamps to 00:00, and minutes are not capped. For example, 3,725,000 ms is
        // 3725 s, which gives 62:05.
        val sec = (ms / 1000L).coerceAtLeast(0L)
        val m = sec / 60L
        val s = sec % 60L
        return "%02d:%02d".format(m, s)
    }

    // Shows a full-width notice that slides in from the right and leaves after three seconds
    fun showSideNotice(message: String) {
        // Public and called from the import coroutine, so it returns quietly once the fragment is
        // detached.
        if (!isAdded) return
        // Keeps only one notice on screen. The replaced popup's own timer then fails its identity
        // check.
        runCatching { noticePopup?.dismiss() }

        val v = layoutInflater.inflate(R.layout.view_side_notice, null, false)
        val title = v.findViewById<TextView>(R.id.title)
        title.text = message

        // Full screen width in pixels, not focusable. Clipping is off so the view can sit partly
        // off screen while it slides.
        val popup = PopupWindow(v, resources.displayMetrics.widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = false
            isClippingEnabled = false
        }
        noticePopup = popup

        val anchor = requireActivity().window.decorView
        // Placed 12 dp below the status bar.
        val top = statusBarHeight() + dp(12)
        popup.showAtLocation(anchor, Gravity.TOP or Gravity.START, 0, top)

        // Posted so the view has been measured. It starts shifted right by its own width, with at
        // least 1 px if the width is still 0, and slides to 0 over 500 ms.
        v.post {
            val w = v.width.toFloat().coerceAtLeast(1f)
            v.translationX = w
            v.animate().translationX(0f).setDuration(500).start()
        }

        previewHandler.postDelayed({
            // Returns early once onDestroyView has cleared noticePopup or a newer notice replaced it.
            val p = popup.takeIf { it === noticePopup } ?: return@postDelayed
            v.animate().translationX(v.width.toFloat()).setDuration(420).withEndAction {
                runCatching { p.dismiss() }
            }.start()
            // Cleared right away so a newer notice's dismiss call won't cut this exit animation
            // short.
            noticePopup = null
        }, 3000)
    }

    /**
     * Truncates the result. For example, 12 dp at density 2.75 gives 33 px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun statusBarHeight(): Int {
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        // Falls back to 24 dp when the platform dimen isn't found.
        return if (resId > 0) resources.getDimensionPixelSize(resId) else dp(24)
    }
}
