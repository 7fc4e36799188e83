/*
 * Loads the comma-joined history from shared preferences into mHistory. performFiltering then
 * copies the matching terms into mShown, in stored order and up to mMaxMatch, and the rows show
 * mShown. Each change to the stored history (a row's delete, clearing) writes preferences first
 * and then rebuilds the lists. The last filter text is kept so a reload shows the same matches. A
 * row's delete button removes every copy of its term from storage.
 */
package com.norvinex.android.distribution.home.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvinex.android.R;
import com.norvinex.android.distribution.home.activity.DistSearchProductActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggests search-history terms that contain the typed text. The history is the one
 * DistSearchProductActivity stores: newest first, each term followed by a comma.
 */
public class SearchAutoAdapter extends BaseAdapter {
    private final Context mContext;
    private final int mMaxMatch;
    private final View.OnClickListener mOnClickListener;
    private final List<SearchAutoData> mHistory = new ArrayList<SearchAutoData>();
    /**
     * The filtered subset of mHistory that getCount, getItem and getView read.
     */
    private final List<SearchAutoData> mShown = new ArrayList<SearchAutoData>();
    /**
     * Remembered so initSearchHistory can apply it again after a reload.
     */
    private CharSequence mFilter = "";

    /**
     * @param maxMatch at most this many suggestions; -1 for no limit
     * @param onClickListener told after a row's delete button has removed its term
     */
    public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener) {
        mContext = context;
        mMaxMatch = maxMatch;
        mOnClickListener = onClickListener;
        initSearchHistory();
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(DistSearchProductActivity.SEARCH_HISTORY, Context.MODE_PRIVATE);
    }

    /** Reads the stored history again and reapplies the last filter. */
    public void initSearchHistory() {
        mHistory.clear();
        String stored = prefs().getString(DistSearchProductActivity.SEARCH_HISTORY, "");
        // For "a,b," split gives a and b. An empty store gives one empty string, which the check
        // below skips.
        for (String term : stored.split(",")) {
            if (!TextUtils.isEmpty(term)) {
                mHistory.add(new SearchAutoData(term));
            }
        }
        performFiltering(mFilter);
    }

    /** Shows the terms that contain text (all of them when text is empty). */
    public void performFiltering(CharSequence text) {
        mFilter = text == null ? "" : text;
        String key = mFilter.toString().trim();
        mShown.clear();
        for (SearchAutoData data : mHistory) {
            // Stops once the limit is met. A maxMatch of 0 shows nothing, and any negative value
            // means no limit.
            if (mMaxMatch >= 0 && mShown.size() >= mMaxMatch) {
                break;
            }
            // Case-sensitive substring match against the trimmed text; the stored terms themselves
            // are not trimmed.
            if (key.length() == 0 || data.getContent().contains(key)) {
                mShown.add(data);
            }
        }
        notifyDataSetChanged();
    }

    /** Removes the whole stored history. */
    public void clearSearchHistory() {
        // commit writes synchronously, so the stored history is gone before the in-memory lists
        // are emptied.
        prefs().edit().remove(DistSearchProductActivity.SEARCH_HISTORY).commit();
        mHistory.clear();
        mShown.clear();
        notifyDataSetChanged();
    }

    private void removeTerm(String term) {
        StringBuilder sb = new StringBuilder();
        for (SearchAutoData data : mHistory) {
            // Rebuilt from the full history, not the shown subset, so terms hidden by the filter
            // are kept. Every copy equal to the term is dropped, and the rest keep their
            // newest-first order.
            if (!data.getContent().equals(term)) {
                sb.append(data.getContent()).append(",");
            }
        }
        prefs().edit().putString(DistSearchProductActivity.SEARCH_HISTORY, sb.toString()).commit();
        // Reading the store again keeps mHistory in step with what was just written and reapplies
        // the filter.
        initSearchHistory();
    }

    @Override
    public int getCount() {
        return mShown.size();
    }

    @Override
    public Object getItem(int position) {
        return mShown.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(mContext, R.layout.dist_product_search_history_item, null);
        // Captured for the click listener. Rows are recycled, so the listener is set again on each
        // bind and always names the current row's term.
        final SearchAutoData data = mShown.get(position);
        ((TextView) view.findViewById(R.id.historyTV)).setText(data.getContent());
        View delBtn = view.findViewById(R.id.delBtn);
        if (delBtn != null) {
            delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeTerm(data.getContent());
                    // The outside listener is told only after the term is already gone from
                    // storage and from the list.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }
        return view;
    }
}
