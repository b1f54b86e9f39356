/*
 * Fills the dialog's input, through data binding, with MainActivity.defaultThreshold. On OK the
 * text is parsed as a Float and passed to the listener captured in onAttach; on Cancel the dialog
 * is dismissed.
 */
package com.mv.livebodyexample

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import com.talverix.R
import com.talverix.databinding.DialogSetThresholdBinding

/**
 * Asks for a new detection threshold and hands it to the activity, which must be a ThresholdDialogListener.
 */
class SetThresholdDialogFragment : DialogFragment() {

    interface ThresholdDialogListener {
        fun onDialogPositiveClick(t: Float)
    }

    private lateinit var listener: ThresholdDialogListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException when the host does not implement the interface.
        listener = context as ThresholdDialogListener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DataBindingUtil.inflate<DialogSetThresholdBinding>(
            LayoutInflater.from(requireActivity()), R.layout.dialog_set_threshold, null, false)
        binding.t = MainActivity.defaultThreshold
        // Text that is not a number, such as an empty field, makes toFloatOrNull return null, and
        // the listener is then not called.
        return AlertDialog.Builder(requireActivity())
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                binding.input.text.toString().toFloatOrNull()?.let { listener.onDialogPositiveClick(it) }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> dismiss() }
            .create()
    }
}
