/*
 * Feeds a list view from a list of history records, one row per record in list order, filling the
 * row's formula and result text views from that record. The adapter keeps the list it is given,
 * not a copy. setData swaps in a new list and tells the view to redraw. getView reuses a recycled
 * row when the list offers one.
 */
package com.norlaro.calculator.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlaro.calculator.history.HistoryRecord;
import com.mstudio.calculator.R;

import java.util.ArrayList;

/**
 * Lists the stored records in the order given, each as its formula above its result.
 */
public class HistoryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HistoryRecord> records;

    public HistoryAdapter(Context context, ArrayList<HistoryRecord> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * notifyDataSetChanged makes the attached list ask getCount and getView again; without it the
     * old rows stay on screen although records now points elsewhere.
     */
    public void setData(ArrayList<HistoryRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with a record when setData changes the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled row. attachToRoot is false because the list
            // view adds the row to itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        }
        HistoryRecord record = records.get(position);
        ((TextView) convertView.findViewById(R.id.item_formula)).setText(record.getFormula());
        ((TextView) convertView.findViewById(R.id.item_result)).setText(record.getResult());
        return convertView;
    }
}
