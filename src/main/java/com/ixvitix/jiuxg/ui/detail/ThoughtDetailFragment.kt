/*
 * Shows one thought's title, time info, verse and a horizontal strip of its images, all looked up
 * from NineThoughtRepository by the integer thoughtId argument. Tapping an image opens
 * ImageViewerDialogFragment as a child dialog. The practice button tells the activity-scoped
 * MainViewModel to start practice, then returns to or opens the practice destination. Settings
 * observed from that same view model set text sizes, the background colour and an auto-slide
 * Runnable posted on a main-thread Handler. The Runnable, the adapter link and the binding are all
 * released in onDestroyView.
 */
package com.ixvitix.jiuxg.ui.detail

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.StyleType
import com.ixvitix.jiuxg.databinding.FragmentThoughtDetailBinding
import com.ixvitix.jiuxg.ui.MainViewModel

class ThoughtDetailFragment : Fragment(R.layout.fragment_thought_detail) {

    private var _binding: FragmentThoughtDetailBinding? = null
    private val binding get() = _binding!!

    private val vm: MainViewModel by activityViewModels()


    private val handler = Handler(Looper.getMainLooper())
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * The adapter is a fragment property, so it outlives each view; onDestroyView detaches it from
     * the RecyclerView.
     */
    private val adapter = ThoughtImageAdapter { resId ->
        ImageViewerDialogFragment.newInstance(resId)
            .show(childFragmentManager, "image")
    }

    /**
     * Holds the slide task that is currently posted, or null when auto-slide is off, so it can be
     * removed before rescheduling or when the view is destroyed.
     */
    private var autoSlide: Runnable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentThoughtDetailBinding.bind(view)

        val thoughtId = requireArguments().getInt("thoughtId")
        val thought = NineThoughtRepository.byId(thoughtId)

        binding.detailTitle.text = thought.title
        binding.detailInfo.text  = thought.timeProcess
        binding.detailVerse.text = thought.verse
        binding.practiceButton.text = "开始修行|${thought.name}"
        layoutManager = LinearLayoutManager(
            requireContext(),
            RecyclerView.HORIZONTAL,
            false
        )

        binding.imageRecycler.layoutManager = layoutManager
        binding.imageRecycler.adapter = adapter
        adapter.submitList(
            NineThoughtRepository.imageResIds(
                requireContext(),
                thoughtId
            )
        )

        binding.practiceButton.setOnClickListener {
            vm.startPracticeForThought(thoughtId)

            // 优先回到返回栈中的 PracticeFragment，没有则导航过去
            val popped = findNavController().popBackStack(R.id.practiceFragment, false)

            if (!popped) {
                findNavController().navigate(R.id.practiceFragment)
            }
        }
        vm.settings.observe(viewLifecycleOwner) { s ->
            binding.pageTitle.setTextSize(36f)
            binding.detailTitle.textSize = 28f
            // Only the info and verse text follow the user's font size; the titles and the button
            // use fixed sizes.
            binding.detailInfo.textSize = s.fontSizeSp.toFloat()
            binding.detailVerse.textSize = s.fontSizeSp.toFloat()

            binding.practiceButton.textSize = 28f
            applyBackgroundForStyle(s.style)

            // 自动轮播开关（间隔固定 3000ms）
            configureAutoSlide(s.sliderAuto)
        }
    }

    /**
     * Runs on every settings emission, so cancelling first keeps repeated emissions from stacking
     * several slide loops.
     */
    private fun configureAutoSlide(enabled: Boolean) {
        // 先清旧任务
        autoSlide?.let { handler.removeCallbacks(it) }
        autoSlide = null

        if (!enabled) return
        val intervalMs = 3000L
        // 图太少就不做
        if (adapter.itemCount <= 1) return

        autoSlide = object : Runnable {
            override fun run() {
                val count = adapter.itemCount
                // Checked again at run time because the list can change after the task was
                // scheduled.
                if (count <= 1) return

                // NO_POSITION (-1) is coerced to 0. For example, with 4 images and item 3 first
                // visible, next wraps to (3+1)%4 = 0.
                val cur = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
                val next = (cur + 1) % count

                binding.imageRecycler.smoothScrollToPosition(next)
                // The task re-posts itself, so the loop continues until removeCallbacks cancels
                // it.
                handler.postDelayed(this, intervalMs)
            }
        }

        // The first slide happens one full interval after configuration, not immediately.
        handler.postDelayed(autoSlide!!, intervalMs)
    }

    private fun applyBackgroundForStyle(style: StyleType) {
        when (style) {
            StyleType.ZEN_COLOR -> binding.root.setBackgroundColor(requireContext().getColor(R.color.paper))
            // This ARGB literal is a Long above Int range, so toInt is needed.
            StyleType.CLASSIC   -> binding.root.setBackgroundColor(0xFFF8F0E3.toInt())
            StyleType.PURE      -> binding.root.setBackgroundColor(Color.WHITE)
        }
    }

    override fun onDestroyView() {
        // Removing the task before the binding is cleared keeps a pending tick from reaching a
        // null binding.
        autoSlide?.let { handler.removeCallbacks(it) }
        autoSlide = null
        binding.imageRecycler.adapter = null
        super.onDestroyView()
        _binding = null
    }
}
