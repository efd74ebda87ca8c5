/*
 * Adapter that shows drawable resource ids, loading each one into an item image with Coil and
 * reporting the tapped id through onClick. submitList replaces the whole backing list and
 * refreshes every row at once. Each holder gets the shared callback when it is created and rebinds
 * its click listener to the current id on every bind.
 */
package com.ixvitix.jiuxg.ui.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import coil.Coil
import coil.request.ImageRequest
import com.ixvitix.jiuxg.databinding.ItemThoughtImageBinding

class ThoughtImageAdapter(
    private val onClick: (Int) -> Unit
) : RecyclerView.Adapter<ThoughtImageAdapter.VH>() {

    /**
     * addAll copies the entries, so later changes to the caller's list do not reach the adapter.
     */
    private val items = mutableListOf<Int>()

    fun submitList(list: List<Int>) {
        items.clear()
        items.addAll(list)
        // A full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged()
    }

    class VH(
        private val binding: ItemThoughtImageBinding,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(resId: Int) {
            // 用 Coil 加载资源图片
            val image = binding.image
            val request = ImageRequest.Builder(image.context)
                .data(resId)
                .target(image)
                .build()
            Coil.imageLoader(image.context).enqueue(request)

            // 点击放大
            binding.root.setOnClickListener {
                onClick(resId)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemThoughtImageBinding.inflate(inflater, parent, false)
        return VH(binding, onClick)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int = items.size
}
