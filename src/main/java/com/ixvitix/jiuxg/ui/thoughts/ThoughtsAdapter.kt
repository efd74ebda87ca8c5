/*
 * Lists a fixed set of NineThought cards and reports a tap on a card through onClick. The list is
 * given once at construction and never changes, so no change notifications are sent.
 */
package com.ixvitix.jiuxg.ui.thoughts

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.data.NineThought
import com.ixvitix.jiuxg.databinding.ItemThoughtCardBinding

class ThoughtsAdapter(
    private val items: List<NineThought>,
    private val onClick: (NineThought) -> Unit
) : RecyclerView.Adapter<ThoughtsAdapter.VH>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemThoughtCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size

    inner class VH(private val binding: ItemThoughtCardBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(thought: NineThought) {
            binding.thoughtTitle.text = thought.title
            binding.thoughtInfo.text = thought.timeProcess
            binding.thoughtVerse.text = thought.verse
            // Set on every bind, so a recycled card reports the thought it now shows, not the one
            // it showed before.
            binding.root.setOnClickListener { onClick(thought) }
        }
    }
}
