/*
 * Shows the imported music tracks as rows whose buttons hand the row's track to one of three
 * callbacks: set default, preview or delete. submitState copies the tracks and the default id out
 * of a MusicState and redraws every row. Each bind marks the row whose id equals that default.
 */
package com.ixvitix.jiuxg.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.data.MusicState
import com.ixvitix.jiuxg.data.MusicTrack
import com.ixvitix.jiuxg.databinding.ItemMusicTrackBinding

class MusicAdapter(
    private val onSelect: (MusicTrack) -> Unit,
    private val onPreview: (MusicTrack) -> Unit,
    private val onDelete: (MusicTrack) -> Unit
) : RecyclerView.Adapter<MusicAdapter.VH>() {

    private val items = ArrayList<MusicTrack>()
    private var defaultId: String? = null

    /**
     * Replaces the whole list rather than merging, so an empty track list leaves the adapter with
     * no rows.
     */
    fun submitState(state: MusicState) {
        items.clear()
        items.addAll(state.tracks)
        defaultId = state.defaultTrackId
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val binding = ItemMusicTrackBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VH(binding)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val track = items[position]
        holder.bind(track, track.id == defaultId)
    }

    override fun getItemCount(): Int = items.size

    inner class VH(private val binding: ItemMusicTrackBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(track: MusicTrack, isDefault: Boolean) {
            binding.name.text = track.name
            // 125000 ms shows "02:05".
            val sec = track.durationMs / 1000L
            // Minutes are not wrapped into hours: 3,600,000 ms shows 60:00.
            val time = "%02d:%02d".format(sec / 60L, sec % 60L)
            binding.sub.text = if (isDefault) "$time · 默认音乐" else time
            binding.btnDefault.text = if (isDefault) "默认" else "设为默认"
            // The default row's button is disabled, so onSelect is not reached for the track that
            // is already the default.
            binding.btnDefault.isEnabled = !isDefault
            // Listeners are set on every bind, so a recycled row never keeps the previous track in
            // its lambdas.
            binding.btnDefault.setOnClickListener { onSelect(track) }
            binding.btnPlay.setOnClickListener { onPreview(track) }
            binding.btnDelete.setOnClickListener { onDelete(track) }
        }
    }
}
