package com.ixvitix.jiuxg.ui.settings

import android.view.View
import android.widget.AdapterView

/**
 * Forwards only the selected position; clearing the selection is ignored.
 */
class SimpleItemSelectedListener(
    private val onSelected: (Int) -> Unit
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onSelected(position)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
