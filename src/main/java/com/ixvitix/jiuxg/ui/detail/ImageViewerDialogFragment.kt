/*
 * Shows one drawable resource full screen in a translucent dialog with no title, loading it
 * through Coil and adding a close button in code. newInstance stores the resource id in the
 * arguments bundle, and onViewCreated reads it back. The fragment must therefore be built through
 * newInstance, because requireArguments throws when no arguments are set. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.ixvitix.jiuxg.ui.detail

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import coil.Coil
import coil.request.ImageRequest
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.databinding.DialogImageViewerBinding

class ImageViewerDialogFragment : DialogFragment() {

    companion object {
        private const val ARG_RES_ID = "resId"

        fun newInstance(resId: Int): ImageViewerDialogFragment {
            val f = ImageViewerDialogFragment()
            f.arguments = bundleOf(ARG_RES_ID to resId)
            return f
        }
    }

    private var _binding: DialogImageViewerBinding? = null
    /**
     * Non-null accessor that is valid only while the view exists; it throws before onCreateView
     * and after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fullscreen translucent theme lets the dialog cover the whole screen with no title
        // bar.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogImageViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val resId = requireArguments().getInt(ARG_RES_ID)

        // 加载原图
        val image = binding.image
        val request = ImageRequest.Builder(image.context)
            .data(resId)
            .target(image)
            .build()
        Coil.imageLoader(image.context).enqueue(request)

        // 关闭按钮（放在状态栏下方）
        val closeBtn = ImageButton(requireContext()).apply {
            setImageResource(R.drawable.ic_back)
            setBackgroundColor(Color.TRANSPARENT) // 透明
            scaleType = ImageView.ScaleType.CENTER_CROP
            // setPadding takes raw pixels, so the button's visual size changes with screen
            // density.
            setPadding(32, 32, 32, 32)

            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                topMargin = getStatusBarHeight()
            }

            // dismissAllowingStateLoss avoids an exception if the tap arrives after the fragment's
            // state has been saved.
            setOnClickListener { dismissAllowingStateLoss() }
        }

        // The button is added after the inflated content, so it draws above the image.
        binding.root.addView(closeBtn)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun getStatusBarHeight(): Int {
        // Looks up the platform dimen by name; a result of 0 means it was not found, and then no
        // top margin is applied.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
}
