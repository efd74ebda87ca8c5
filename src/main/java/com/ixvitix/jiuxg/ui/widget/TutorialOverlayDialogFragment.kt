/*
 * Shows a full-screen translucent dialog that walks the user through three tips, each pointing at
 * a view in the host activity's content. After the overlay's first layout pass, startTutorial
 * shows step zero. Each press of Next advances currentStep, and showStep fills in the title,
 * description and button text. highlightTargetView then resolves the step's target through its
 * finder lambda and places a highlight frame and the tip box around it. Moving past the last step,
 * or pressing Skip, records completion in AppPrefsRepository and dismisses the dialog.
 */
package com.ixvitix.jiuxg.ui.widget

import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.AppPrefsRepository
import com.ixvitix.jiuxg.databinding.DialogTutorialOverlayBinding
import kotlinx.coroutines.launch

class TutorialOverlayDialogFragment : DialogFragment() {

    private var _binding: DialogTutorialOverlayBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private lateinit var appPrefsRepository: AppPrefsRepository

    /**
     * Index into tutorialSteps; it may reach tutorialSteps.size, which showStep treats as the end
     * of the tutorial.
     */
    private var currentStep = 0
    private var targetView: View? = null

    /**
     * viewFinder receives the activity's content view and returns the view to highlight, or null
     * when it is absent; positionAbove puts the tip above the target instead of below it.
     */
    private data class TutorialStep(
        val title: String,
        val description: String,
        val viewFinder: (View) -> View?,
        val positionAbove: Boolean = true
    )

    private val tutorialSteps = listOf(
        TutorialStep(
            title = "设置中心",
            description = "点击这里可以调整修行时长、界面风格、图片轮播等所有设置。设置完成后记得点击「保存所有设置」哦！",
            viewFinder = { root ->
                root.findViewById<BottomNavigationView>(R.id.bottom_nav)?.let { nav ->
                    val menu = nav.menu
                    // Item index 2 needs at least three menu items; with fewer, null is returned
                    // and the tip is centred.
                    if (menu.size() > 2) {
                        nav.findViewById<View>(menu.getItem(2).itemId)
                    } else null
                }
            },
            positionAbove = true
        ),
        TutorialStep(
            title = "修行球体",
            description = "这是修行计时器的核心。第一次点击开始修行，再次点击暂停。修行完成后双击球体可以保存本次修行记录。",
            viewFinder = { root ->
                root.findViewById<View>(R.id.water_ball) ?:
                root.findViewById<View>(R.id.water_ball_container)
            },
            positionAbove = false
        ),
        TutorialStep(
            title = "参考指南",
            description = "点击这里可以查看九想观的详细说明和相关图片，帮助您更好地理解修行内容。",
            viewFinder = { root ->
                root.findViewById<BottomNavigationView>(R.id.bottom_nav)?.let { nav ->
                    val menu = nav.menu
                    // Same lookup as the first step but for item index 1, so it needs at least two
                    // menu items.
                    if (menu.size() > 1) {
                        nav.findViewById<View>(menu.getItem(1).itemId)
                    } else null
                }
            },
            positionAbove = true
        )
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The translucent full-screen theme lets the activity's screen show through around the
        // highlight and tip.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
        appPrefsRepository = AppPrefsRepository(requireContext().applicationContext)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogTutorialOverlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        dialog?.window?.apply {
            setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
        
        // Back presses and outside touches cannot close the overlay, so only Skip or finishing the
        // steps ends it.
        dialog?.setCancelable(false)
        
        // Wait for the first layout pass so target views have their final positions
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing the listener first keeps the tutorial from restarting on later
                    // layouts, such as those caused by the layoutParams changes in
                    // highlightTargetView.
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    startTutorial()
                }
            }
        )

        binding.btnSkip.setOnClickListener {
            skipTutorial()
        }

        binding.btnNext.setOnClickListener {
            nextStep()
        }
    }

    private fun startTutorial() {
        currentStep = 0
        showStep(currentStep)
    }

    private fun showStep(stepIndex: Int) {
        if (stepIndex >= tutorialSteps.size) {
            completeTutorial()
            return
        }

        val step = tutorialSteps[stepIndex]
        binding.tipTitle.text = step.title
        binding.tipDescription.text = step.description
        // The last step shows a finish label, but pressing it still goes through nextStep, which
        // pushes the index past the end and completes.
        binding.btnNext.text = if (stepIndex < tutorialSteps.size - 1) "下一步" else "完成"

        highlightTargetView(step.viewFinder, step.positionAbove)
    }

    private fun highlightTargetView(viewFinder: (View) -> View?, positionAbove: Boolean) {
        // Targets live in the activity's window rather than the dialog's, so the search starts
        // from the activity's content view.
        val contentView = requireActivity().window.decorView.findViewById<View>(android.R.id.content)
        val target = viewFinder(contentView)
        
        // When a target is missing, the frame is hidden and the tip falls back to the centre of
        // the screen.
        if (target == null) {
            binding.highlightView.visibility = View.GONE
            centerTip()
            return
        }

        targetView = target
        val locationOnScreen = IntArray(2)
        target.getLocationOnScreen(locationOnScreen)
        
        val targetRect = Rect(
            locationOnScreen[0],
            locationOnScreen[1],
            locationOnScreen[0] + target.width,
            locationOnScreen[1] + target.height
        )

        // Highlight frame extends 16px beyond the target on each side
        val params = binding.highlightView.layoutParams as FrameLayout.LayoutParams
        // For example, a 100x48 target at screen position (200,1800) gets a 132x80 frame with
        // margins (184,1784).
        params.width = target.width + 32
        params.height = target.height + 32
        params.leftMargin = targetRect.left - 16
        params.topMargin = targetRect.top - 16
        binding.highlightView.layoutParams = params
        binding.highlightView.visibility = View.VISIBLE

        val tipParams = binding.tipContainer.layoutParams as FrameLayout.LayoutParams
        if (positionAbove) {
            tipParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            // The margin runs from the root's bottom to 24px above the target; with root height
            // 2000 and target top 1800, it is 224.
            tipParams.bottomMargin = binding.root.height - targetRect.top + 24
        } else {
            tipParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // Places the tip's top edge 24px below the target's bottom edge.
            tipParams.topMargin = targetRect.bottom + 24
        }
        binding.tipContainer.layoutParams = tipParams
    }

    private fun centerTip() {
        val tipParams = binding.tipContainer.layoutParams as FrameLayout.LayoutParams
        tipParams.gravity = Gravity.CENTER
        // Margins left by an earlier step's placement would shift the centred tip.
        tipParams.topMargin = 0
        tipParams.bottomMargin = 0
        binding.tipContainer.layoutParams = tipParams
    }

    private fun nextStep() {
        currentStep++
        showStep(currentStep)
    }

    private fun skipTutorial() {
        completeTutorial()
    }

    private fun completeTutorial() {
        // The write runs on the activity's scope because dismissing the dialog would cancel a
        // coroutine started on the fragment's own scope.
        requireActivity().lifecycleScope.launch {
            appPrefsRepository.setTutorialCompleted(true)
        }
        // Dismissing with state loss allowed avoids an exception if the activity has already saved
        // its state.
        dismissAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Creates a plain instance with no arguments; all state is built inside the fragment.
         */
        fun newInstance(): TutorialOverlayDialogFragment {
            return TutorialOverlayDialogFragment()
        }
    }
}
