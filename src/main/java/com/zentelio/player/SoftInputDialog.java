/*
 * Builds a dialog in code around one EditText and an OK button, taking the input flags, hint, text
 * and length limit from the constructor. Every edit sends the whole text with 0 to the AppPlayer,
 * then the selection. OK sends the text with 1, and cancelling sends null with 1 and true. The
 * public setters push text, selection, limit or visibility into the field afterwards.
 */
package com.zentelio.player;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The text input the engine opens: a field (hidden when asked) with an OK button. Each change is
 * reported to the player; OK closes it with the text, and cancelling closes it without.
 */
public class SoftInputDialog extends Dialog {

    private final AppPlayer player;
    private final EditText editText;

    public SoftInputDialog(Context context, AppPlayer player, String text, int widgetHint, boolean isMultiLine,
                           boolean autoCorrect, boolean useCapitals, boolean isPassword, String prompt,
                           int maxLength, boolean hideInput) {
        super(context);
        this.player = player;
        editText = new EditText(context);
        // Starts from plain text and ORs in one flag per enabled option.
        int type = InputType.TYPE_CLASS_TEXT;
        if (isMultiLine) {
            type |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        if (autoCorrect) {
            type |= InputType.TYPE_TEXT_FLAG_AUTO_CORRECT;
        }
        if (useCapitals) {
            type |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        if (isPassword) {
            type |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
        }
        editText.setInputType(type);
        editText.setHint(prompt);
        editText.setText(text);
        setCharacterLimit(maxLength);
        // The watcher is added only after the initial text and filter are set, so building the
        // dialog reports nothing to the player.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires after every change, including text set through setSoftInputStr, so text
                // pushed in from outside is also reported back.
                SoftInputDialog.this.player.reportSoftInputStr(s.toString(), 0, false);
                SoftInputDialog.this.player.reportSoftInputSelection(editText.getSelectionStart(), editText.getSelectionEnd());
            }
        });
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            // Sends the final text with 1 where the watcher sends 0, then closes. dismiss does not
            // run the cancel listener, so the null report is not sent as well.
            SoftInputDialog.this.player.reportSoftInputStr(editText.getText().toString(), 1, false);
            dismiss();
        });
        // Runs when the dialog is cancelled, for example by the back key, and reports no text.
        setOnCancelListener(dialog -> SoftInputDialog.this.player.reportSoftInputStr(null, 1, true));
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the field fill whatever width the OK button leaves.
        layout.addView(editText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        layout.addView(ok);
        setContentView(layout);
        setHideInputField(hideInput);
    }

    public void setSoftInputStr(String text) {
        editText.setText(text);
        // The text must not be null, since its length is read to put the cursor at the end.
        editText.setSelection(text.length());
    }

    public void setSelection(int start, int end) {
        int length = editText.getText().length();
        // Clamps both ends to the text length, so start 3 and end 10 on "hello" select 3 to 5.
        editText.setSelection(Math.min(start, length), Math.min(end, length));
    }

    public void setCharacterLimit(int limit) {
        // A limit of 0 or less installs an empty filter array, which drops any earlier limit. A
        // limit of 5 cuts later input at 5 characters.
        editText.setFilters(limit > 0 ? new InputFilter[]{new InputFilter.LengthFilter(limit)} : new InputFilter[0]);
    }

    /** A hidden field keeps taking input; only the box is not shown. */
    public void setHideInputField(boolean hide) {
        editText.setAlpha(hide ? 0f : 1f);
    }
}
