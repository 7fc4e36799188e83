/*
 * init fills the grid with an 8-column adapter of 81 cells. Cells 0 to 79 hold hex codes counted
 * up from FIRST, and the last cell has no code. getView draws a code through EmojiParser and draws
 * the codeless cell as the delete sign. The click listener reads the same getItem result, so a
 * null code means delete and any other code is passed on. Nothing shows until init has run.
 */
package com.norvinex.android.distribution.edit.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

/**
 * Grid of emoticons with a delete key in the last cell. A tap reports the emoticon's code (a hex
 * code point, see EmojiParser) or the delete to the listener given to init.
 */
public class EmoticonView extends GridView {

    public interface OnEmoticonTapListener {
        void onEmoticonTap(String emoticonCod);

        void onEmoticonDel();
    }

    /** The smileys U+1F600 to U+1F64F. */
    private static final int FIRST = 0x1F600;
    /**
     * Eighty emoticons, so the delete key is cell 80 and the grid holds 10 full rows of 8 plus the
     * delete cell.
     */
    private static final int COUNT = 0x50;
    /** U+232B, erase to the left. */
    private static final String DELETE = "\u232B";

    private OnEmoticonTapListener mListener;

    public EmoticonView(Context context) {
        super(context);
    }

    public EmoticonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(final Context context, OnEmoticonTapListener listener, final Resources resources) {
        mListener = listener;
        setNumColumns(8);
        setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return COUNT + 1;
            }

            @Override
            public Object getItem(int position) {
                // Position 3 gives "1f603"; position 80, past the emoticons, gives null for the
                // delete key.
                return position < COUNT ? Integer.toHexString(FIRST + position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when one is given. All its settings are reapplied
                // because it may have shown another cell.
                TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                int pad = (int) (6 * resources.getDisplayMetrics().density);
                tv.setPadding(0, pad, 0, pad);
                String code = (String) getItem(position);
                tv.setText(code == null ? DELETE : EmojiParser.getInstance(context).convertToUnicode(code));
                return tv;
            }
        });
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                // The code comes from the adapter rather than the view, so drawing and clicks
                // agree on which cell is delete.
                String code = (String) parent.getItemAtPosition(position);
                if (code == null) {
                    mListener.onEmoticonDel();
                } else {
                    mListener.onEmoticonTap(code);
                }
            }
        });
    }
}
