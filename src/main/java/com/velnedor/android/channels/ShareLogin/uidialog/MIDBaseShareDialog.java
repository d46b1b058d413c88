/*
 * A cancelable dialog that lays out share options as a grid of text-with-icon cells created in
 * code. The constructor fixes the cancel behaviour and the cancel listener. reShape then builds a
 * fresh GridView over the given items, installs it as the content and shows the dialog, so calling
 * it again replaces the grid.
 */
package com.velnedor.android.channels.ShareLogin.uidialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Share chooser: a grid of the offered share options, built in code. Cancelling it calls the
 * cancel listener.
 */
public class MIDBaseShareDialog extends Dialog {

    public MIDBaseShareDialog(Activity activity, DialogInterface.OnCancelListener cancelListener) {
        super(activity);
        // Touching outside the dialog cancels it, which runs the cancel listener set on the next
        // line.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(cancelListener);
    }

    /**
     * Fills the grid with items and shows the dialog; a click reports the item's position.
     */
    public void reShape(final Activity activity, final ArrayList<MIDBaseShareItemNode> items,
                        AdapterView.OnItemClickListener clickListener) {
        GridView grid = new GridView(activity);
        // Columns follow the item count but stay between 1 and 4: 2 items give 2 columns, 6 items
        // give 4 columns in two rows, and an empty list still gives 1.
        grid.setNumColumns(Math.min(4, Math.max(1, items.size())));
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        grid.setPadding(pad, pad, pad, pad);
        grid.setVerticalSpacing(pad);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled TextView when the grid offers one; gravity, text and drawable
                // are all set again below, so no stale label or icon remains.
                TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
                MIDBaseShareItemNode item = items.get(position);
                view.setGravity(Gravity.CENTER);
                // A label id of 0 shows an empty label instead of looking up a resource.
                view.setText(item.getLabelResId() != 0 ? activity.getString(item.getLabelResId()) : "");
                // An icon id of 0 sets no top drawable.
                view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
                return view;
            }
        });
        grid.setOnItemClickListener(clickListener);
        setContentView(grid);
        show();
    }
}
