/*
 * Binds practice records to rows that show the thought name, the elapsed time as minutes and
 * seconds, and the creation date. At most one row shows its delete button at a time, tracked by
 * activeDeleteId. A long press toggles that button, a tap hides it when it is shown, and the
 * button passes the record to onDelete. Every change rebinds all rows through
 * notifyDataSetChanged.
 */
package com.ixvitix.jiuxg.ui.records

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvitix.jiuxg.data.NineThoughtRepository
import com.ixvitix.jiuxg.data.PracticeRecord
import com.ixvitix.jiuxg.databinding.ItemRecordBinding
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class RecordsAdapter(
    private val onDelete: (PracticeRecord) -> Unit
) : RecyclerView.Adapter<RecordsAdapter.VH>() {

    private val items = ArrayList<PracticeRecord>()
    /**
     * Holds the id of the row whose delete button is visible, or null when none is. submitList
     * does not clear it, so it stays revealed if that record remains in the list.
     */
    private var activeDeleteId: Long? = null

    /**
     * The records are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the rows until the next submit.
     */
    fun submitList(list: List<PracticeRecord>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemRecordBinding.inflate(inflater, parent, false)
        return VH(binding, onDelete) { id ->
            activeDeleteId = if (activeDeleteId == id) null else id
            notifyDataSetChanged()
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val item = items[position]
        holder.bind(item, activeDeleteId == item.id)
    }

    override fun getItemCount(): Int = items.size

    class VH(
        private val binding: ItemRecordBinding,
        private val onDelete: (PracticeRecord) -> Unit,
        private val onToggleDelete: (Long) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: PracticeRecord, showDelete: Boolean) {
            val thought = NineThoughtRepository.byId(item.thoughtId)
            binding.thought.text = thought.name

            // For example, 125 seconds shows "02 : 05". Minutes are not capped at 59, so 3700
            // seconds shows "61 : 40".
            val minutes = item.elapsedSeconds / 60
            val seconds = item.elapsedSeconds % 60
            binding.time.text = "修行时间：%02d : %02d".format(minutes, seconds)

            // Month, day and hour are unpadded and minutes are two digits. The formatter is
            // rebuilt on every bind using the device locale.
            val fmt = SimpleDateFormat("yyyy.M.d H.mm'分'", Locale.getDefault())
            binding.date.text = "时间：${fmt.format(Date(item.createdAtMillis))}"

            binding.deleteButton.visibility = if (showDelete) View.VISIBLE else View.GONE

            binding.root.setOnLongClickListener {
                onToggleDelete(item.id)
                // Returning true consumes the long press, so the click listener does not also
                // fire.
                true
            }
            binding.root.setOnClickListener {
                // showDelete is captured at bind time. It stays accurate because every toggle
                // rebinds all rows.
                if (showDelete) onToggleDelete(item.id)
            }
            binding.deleteButton.setOnClickListener { onDelete(item) }
        }
    }
}
