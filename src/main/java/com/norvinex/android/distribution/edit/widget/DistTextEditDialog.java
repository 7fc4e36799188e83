/*
 * Shows a frameless dialog for editing one text block, with an emoji panel. Call setData before
 * showing it to supply the starting text and the listener; initView puts that text into the field
 * and opens the keyboard. The back button reports the starting text unchanged, while the right
 * button reports what is now in the field, and both then dismiss. Emoji taps insert their unicode
 * form at the cursor, and the panel's delete acts like backspace.
 */
package com.norvinex.android.distribution.edit.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.norvinex.android.R;
import com.norvinex.android.distribution.edit.emoji.EmojiParser;
import com.norvinex.android.distribution.edit.emoji.EmoticonView;

public class DistTextEditDialog extends DialogFragment implements
        EmoticonView.OnEmoticonTapListener {

    private View mView;

    public static interface OnTextChangedListener {
        public void onChanged(String value);
    }

    private EditText textEditET;
    private EmoticonView emojiView;
    private InputMethodManager imm;

    /**
     * Starts as "", so a dialog shown without setData opens empty and its back button reports "".
     */
    private String mText = "";
    private OnTextChangedListener mOnTextChangedListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.PostDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = View.inflate(getActivity(), R.layout.dist_text_edit_dialog, null);

        initView();
        return mView;
    }

    private void initView() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        mView.findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports mText, the value given to setData, not the field's content, so edits are
                // dropped.
                if(mOnTextChangedListener != null) mOnTextChangedListener.onChanged(mText);
                dismiss();
            }
        });

        mView.findViewById(R.id.rightTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnTextChangedListener != null) mOnTextChangedListener.onChanged(textEditET.getText().toString());
                dismiss();
            }
        });

        emojiView = (EmoticonView) mView.findViewById(R.id.emojiView);
        emojiView.init(this.getContext(), this, getResources());

        textEditET = (EditText) mView.findViewById(R.id.textEditET);
        textEditET.setText(mText);

        // The keyboard request runs 100 ms later from the field's message queue, not during view
        // creation.
        textEditET.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(textEditET, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    @Override
    public void dismiss() {
        // Both buttons go through here, so the keyboard is hidden against the field's window token
        // before the dialog closes.
        imm.hideSoftInputFromWindow(textEditET.getWindowToken(), 0);
        super.dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    public void setData(String text, OnTextChangedListener onTextChangedListener) {
        mText = text;
        mOnTextChangedListener = onTextChangedListener;
    }

    @Override
    public void onEmoticonTap(String emoticonCod) {
        Editable editable = textEditET.getText();
        int selectionIndex = textEditET.getSelectionEnd();
        emoticonCod = EmojiParser.getInstance(getActivity()).convertToUnicode(emoticonCod);
        // Inserts at the cursor. The cursor moves to the old selection end plus the
        // inserted length: with the cursor at 3 after "abc", a two-character emoji puts it at 5.
        editable.insert(selectionIndex, emoticonCod);
        textEditET.setSelection(selectionIndex + emoticonCod.length());
    }

    @Override
    public void onEmoticonDel() {
        // A DEL down and up pair sent through the field deletes like a hardware backspace: it
        // removes the selected range, or else the character before the cursor.
        textEditET.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        textEditET.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }
}
