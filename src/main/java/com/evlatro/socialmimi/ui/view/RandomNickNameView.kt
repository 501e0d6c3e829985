/*
 * Inflates the nickname layout into this view and passes text and focus changes to one optional
 * listener. The random button writes a generated name into the field, and that in turn fires the
 * text callback.
 */
package com.evlatro.socialmimi.ui.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.names.RandomNameGenerator
import databinding.RandomNickNameBinding
import kotlinx.coroutines.launch

/**
 * The nickname field of the role screen: an input with a button that fills in a random name.
 */
class RandomNickNameView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface OnEditListener {
        fun onTextChanged(text: String)

        fun onFocusChanged(hasFocus: Boolean, isEditing: Boolean)
    }

    private val binding = RandomNickNameBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Only one listener is held, so setting another replaces it; events that occur before one is
     * set are dropped.
     */
    private var listener: OnEditListener? = null

    val text: String
        get() = binding.nickNameTv.text.toString()

    init {
        binding.nickNameTv.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Runs after every change, including setText from the random button, so the listener
            // also sees generated names.
            override fun afterTextChanged(s: Editable?) {
                listener?.onTextChanged(s.toString())
            }
        })
        // isEditing is true when the field holds any text at the moment focus changes, however
        // that text got there.
        binding.nickNameTv.setOnFocusChangeListener { _, hasFocus ->
            listener?.onFocusChanged(hasFocus, binding.nickNameTv.text.isNotEmpty())
        }
        binding.nickNameRandom.setOnClickListener {
            // This needs a lifecycle owner in the view tree. Without one the click does nothing,
            // and lifecycleScope cancels the job when the owner is destroyed.
            findViewTreeLifecycleOwner()?.lifecycleScope?.launch {
                binding.nickNameTv.setText(RandomNameGenerator.instance.generate())
            }
        }
    }

    fun setOnEditListener(listener: OnEditListener) {
        this.listener = listener
    }
}
