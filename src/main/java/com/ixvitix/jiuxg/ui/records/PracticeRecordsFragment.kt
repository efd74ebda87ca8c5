/*
 * Shows the practice records held by the activity-scoped MainViewModel in a RecyclerView, and
 * shows the empty-state view when the list has no entries. Each delete request from a row opens a
 * custom confirm dialog. Only its confirm button calls vm.deleteRecord with the record id, and the
 * new list then comes back through the records observer. The view binding is valid only between
 * onViewCreated and onDestroyView.
 */
package com.ixvitix.jiuxg.ui.records

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixvitix.jiuxg.R
import com.ixvitix.jiuxg.databinding.FragmentRecordsBinding
import com.ixvitix.jiuxg.ui.MainViewModel

/**
 * 修行记录
 */
class PracticeRecordsFragment : Fragment(R.layout.fragment_records) {

    private var _binding: FragmentRecordsBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is read before onViewCreated or
     * after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)
    private val vm: MainViewModel by activityViewModels()

    /**
     * The adapter is created with the fragment, so it outlives each view. Its callback only asks
     * for confirmation, and cancelling does nothing.
     */
    private val adapter = RecordsAdapter { record ->
        showConfirmDialog(
            message = "确定删除该条记录？",
            cancelText = "取消",
            confirmText = "删除",
            confirmDanger = true,
            onCancel = { },
            onConfirm = { vm.deleteRecord(record.id) }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentRecordsBinding.bind(view)

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter

        binding.backButton.setOnClickListener { findNavController().popBackStack() }

        // The observer is tied to the view lifecycle, so it stops when the view is destroyed. Each
        // emission replaces the whole list.
        vm.records.observe(viewLifecycleOwner) { list ->
            adapter.submitList(list)
            binding.empty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter lives as long as the fragment, so clearing it here unregisters the destroyed
        // RecyclerView from that adapter.
        binding.recycler.adapter = null
        _binding = null
    }

    private fun showConfirmDialog(
        message: String,
        cancelText: String,
        confirmText: String,
        confirmDanger: Boolean,
        onCancel: () -> Unit,
        onConfirm: () -> Unit
    ) {
        // The view is inflated with no parent because the dialog hosts it through setView.
        val contentView = layoutInflater.inflate(R.layout.dialog_confirm, null, false)
        val text = contentView.findViewById<TextView>(R.id.dialog_text)
        val cancel = contentView.findViewById<AppCompatButton>(R.id.btn_cancel)
        val confirm = contentView.findViewById<AppCompatButton>(R.id.btn_confirm)

        text.text = message
        cancel.text = cancelText
        confirm.text = confirmText

        val btnBg = if (confirmDanger) {
            R.drawable.bg_modal_btn_danger
        } else {
            R.drawable.bg_modal_btn_primary
        }
        confirm.setBackgroundResource(btnBg)

        val dialog = AlertDialog.Builder(requireContext())
            .setView(contentView)
            .create()

        // Back press or an outside tap cancels the dialog, so onCancel runs just as for the cancel
        // button. dismiss() does not fire this listener, so the buttons never trigger onCancel
        // twice.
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
        // 透明背景，去掉系统弹窗默认背景
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // A dim amount of 0.75 darkens the content behind the dialog to 75%.
        dialog.window?.setDimAmount(0.75f)
    }
}
