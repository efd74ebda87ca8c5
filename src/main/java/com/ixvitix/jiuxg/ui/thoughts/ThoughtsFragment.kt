/*
 * Shows the guide list of thoughts and navigates from it. The layout is inflated from the layout
 * id given to the Fragment constructor. onViewCreated binds that view, fills the list from
 * NineThoughtRepository.all, sends card taps to the detail screen and sends the record button to
 * the records screen.
 */
package com.ixvitix.jiuxg.ui.thoughts

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.databinding.FragmentThoughtsBinding

/**
 * 参考指南：九想卡片列表
 */
class ThoughtsFragment : Fragment(R.layout.fragment_thoughts) {

    private var _binding: FragmentThoughtsBinding? = null
    /**
     * Throws if read before onViewCreated or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentThoughtsBinding.bind(view)

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = ThoughtsAdapter(NineThoughtRepository.all) { thought ->
            // ThoughtDetailFragment reads this argument name.
            findNavController().navigate(
                R.id.action_thoughtsFragment_to_thoughtDetailFragment,
                bundleOf("thoughtId" to thought.id)
            )
        }
        binding.recordButton.setOnClickListener {
            findNavController().navigate(R.id.action_thoughtsFragment_to_practiceRecordsFragment)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references, since the fragment can outlive its view while on the back
        // stack.
        _binding = null
    }
}
