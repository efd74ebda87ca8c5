/*
 * Runs the practice screen: it shows a mm : ss timer, the current thought's name and today's date,
 * and forwards gestures on the water ball to MainViewModel. A single tap toggles the timer. A
 * double tap pauses it and asks whether to save; cancelling resumes the timer only if it had been
 * running. LiveData observers tied to viewLifecycleOwner redraw the text, the sphere scale, the
 * ball style and the background, and a remind event opens a dialog that only its button can close.
 * Binding is valid only between onViewCreated and onDestroyView.
 */
package com.ixvitix.jiuxg.ui.practice

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.GestureDetectorCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.StyleType
import com.ixvitix.jiuxg.databinding.FragmentPracticeBinding
import com.ixvitix.jiuxg.ui.MainViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PracticeFragment : Fragment(R.layout.fragment_practice) {

    private var _binding: FragmentPracticeBinding? = null
    /**
     * Non-null access throws if used before onViewCreated or after onDestroyView has cleared
     * _binding.
     */
    private val binding get() = _binding!!
    private val vm: MainViewModel by activityViewModels()
    private var gestureDetector: GestureDetectorCompat? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentPracticeBinding.bind(view)

        // 日期
        binding.dateStamp.text = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(Date())

        // 手势
        gestureDetector = GestureDetectorCompat(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Records the running state when the save dialog opens, so cancelling restores exactly
            // that state instead of always starting the timer.
            private var wasRunningBeforeDialog: Boolean = false

            // Confirmed taps arrive only after the double-tap timeout, so a double tap never also
            // toggles the timer.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                vm.toggleTimer()
                return true
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                // Read before pauseTimer, so the state from before the pause is what gets stored.
                wasRunningBeforeDialog = (vm.isRunning.value == true)
                vm.pauseTimer()
                showConfirmDialog("是否保存本次修行记录？", "取消", "保存", confirmDanger = false,
                    onCancel = {
                        if (wasRunningBeforeDialog) vm.startTimer()
                    },
                    onConfirm = {
                        vm.saveCurrentRecord()
                        vm.resetTimer()
                    }
                )
                return true
            }
        })

        binding.waterBallContainer.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event)
            // Returning true consumes every event, including ACTION_DOWN, so the detector sees
            // each full gesture sequence.
            true
        }

        // 重置按钮
        binding.resetButton.setOnClickListener { vm.resetTimer() }

        // 时间显示：mm : ss
        vm.elapsedSeconds.observe(viewLifecycleOwner) { secs ->
            val m = secs / 60
            // Example: 125 seconds gives m = 2, s = 5, shown as "02 : 05"; minutes are not
            // wrapped, so 3600 shows "60 : 00".
            val s = secs % 60
            binding.timerText.text = String.format("%02d : %02d", m, s)
        }

        // 概念
        vm.currentThoughtId.observe(viewLifecycleOwner) { id ->
            binding.conceptText.text = NineThoughtRepository.byId(id).name
        }

        // 计时态：整个球体放大 5%
        vm.isRunning.observe(viewLifecycleOwner) { running ->
            applySphereScale(running)
        }

        // 设置变更：字号、样式与背景
        vm.settings.observe(viewLifecycleOwner) { s ->
            binding.titleText.textSize = 46f
            // These sizes are constants in sp and do not depend on the settings; only the style is
            // taken from s.
            binding.timerText.textSize = 54f
            binding.conceptText.textSize = 34f
            binding.dateStamp.textSize = 17f

            binding.waterBall.style = s.style
            applyBackgroundForStyle(s.style)
        }

        // 提醒事件：播放结束音乐并弹出 Dialog
        vm.remindEvent.observe(viewLifecycleOwner) { e ->
            if (e.getIfNotHandled() == null) return@observe
            vm.startEndMusicIfNeeded()
            showEndMusicDialog()
        }

        // 根据当前运行态应用球体放大（等待 View 完成第一次布局）
        val container = binding.waterBallContainer
        // Scaling is applied once the container has a finished layout. If layout is still pending,
        // a one-shot listener applies the current running state after the first pass.
        if (container.isLaidOut && !container.isLayoutRequested) {
            applySphereScale(vm.isRunning.value == true)
        } else {
            container.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    // Removed before acting, so later layout changes do not re-run the scale.
                    v.removeOnLayoutChangeListener(this)
                    applySphereScale(vm.isRunning.value == true)
                }
            })
        }
    }

    /** 球体放大 5%（带动画） */
    private fun applySphereScale(running: Boolean) {
        // Each animation starts from the current scale, so a change that interrupts a running
        // animation continues from where it is. Example: starting the timer animates 1.0 to 1.05
        // over 180 ms.
        val target = if (running) 1.05f else 1.0f
        val sx = ObjectAnimator.ofFloat(binding.waterBallContainer, View.SCALE_X, binding.waterBallContainer.scaleX, target)
        val sy = ObjectAnimator.ofFloat(binding.waterBallContainer, View.SCALE_Y, binding.waterBallContainer.scaleY, target)
        AnimatorSet().apply {
            duration = 180L
            playTogether(sx, sy)
        }.start()
    }

    /** 背景色按样式联动 */
    private fun applyBackgroundForStyle(style: StyleType) {
        when (style) {
            StyleType.PURE -> binding.root.setBackgroundColor(Color.WHITE)
            StyleType.CLASSIC -> binding.root.setBackgroundColor(0xFFF8F0E3.toInt())
            StyleType.ZEN_COLOR -> binding.root.setBackgroundColor(requireContext().getColor(R.color.paper))
        }
    }

    /** 通用确认 Dialog */
    private fun showConfirmDialog(
        message: String,
        cancelText: String,
        confirmText: String,
        confirmDanger: Boolean,
        onCancel: () -> Unit,
        onConfirm: () -> Unit
    ) {
        val v = layoutInflater.inflate(R.layout.dialog_confirm, null, false)
        val tv = v.findViewById<TextView>(R.id.dialog_text)
        val btnCancel = v.findViewById<AppCompatButton>(R.id.btn_cancel)
        val btnConfirm = v.findViewById<AppCompatButton>(R.id.btn_confirm)

        tv.text = message
        btnCancel.text = cancelText
        btnConfirm.text = confirmText

        // Only the confirm button's background varies; the save prompt passes false and gets the
        // primary look.
        val bgRes = if (confirmDanger) R.drawable.bg_modal_btn_danger else R.drawable.bg_modal_btn_primary
        btnConfirm.setBackgroundResource(bgRes)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(v)
            .create()

        // Back press or an outside touch cancels the dialog and runs onCancel, like the cancel
        // button. The buttons call dismiss(), which does not fire this listener, so onCancel runs
        // at most once.
        dialog.setOnCancelListener { onCancel() }

        btnCancel.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }
        btnConfirm.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }

        dialog.show()
        // 透明窗口背景，并设置半透明蒙层
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.75f)
    }

    /** 结束音乐 Dialog（单按钮） */
    private fun showEndMusicDialog() {
        val v = layoutInflater.inflate(R.layout.dialog_end_music, null, false)
        val btnConfirm = v.findViewById<AppCompatButton>(R.id.btn_confirm)

        // Not cancellable, so the music keeps playing until the button calls stopEndMusic and then
        // dismisses the dialog.
        val dialog = AlertDialog.Builder(requireContext())
            .setView(v)
            .setCancelable(false) // 必须点击结束才能关闭
            .create()

        btnConfirm.setOnClickListener {
            vm.stopEndMusic()
            dialog.dismiss()
        }

        dialog.show()
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setDimAmount(0.75f)
    }

    override fun onDestroyView() {
        // The detector and binding are dropped with the view, so neither outlives it; any later
        // binding access throws.
        gestureDetector = null
        super.onDestroyView()
        _binding = null
    }
}
