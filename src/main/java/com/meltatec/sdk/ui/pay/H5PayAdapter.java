/*
 * Feeds a RecyclerView with one order header followed by one row per pay way, so adapter positions
 * are shifted by one against the list. Position 0 shows the order's name and its currency plus
 * amount, and position n shows payItems[n - 1]. getItemViewType picks the header type only for
 * position 0, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. A
 * tap on a pay-way row hands that row's bean to the listener given at construction.
 */
package com.meltatec.sdk.ui.pay;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMOrderBean;
import com.meltatec.sdk.bean.OMPayItemBean;

import java.util.List;

/**
 * Grid of the H5 pay ways. Position 0 is a full-width header with the order's product and price;
 * the pay ways follow it, and a tap on one reports it.
 */
public class H5PayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Pay way click.
     */
    public interface OnPayItemClickListener {
        void onPayItemClick(OMPayItemBean bean);
    }

    /**
     * View type ids are returned by getItemViewType and checked again in onCreateViewHolder, so
     * their values only need to differ.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private final List<OMPayItemBean> payItems;
    private final OMOrderBean orderBean;
    private final OnPayItemClickListener listener;

    public H5PayAdapter(List<OMPayItemBean> payItems, OMOrderBean orderBean, OnPayItemClickListener listener) {
        this.payItems = payItems;
        this.orderBean = orderBean;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header, so there is exactly one header however many pay
        // ways exist.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.m_item_pay_header, parent, false));
        }
        return new PayItemHolder(inflater.inflate(R.layout.m_item_pay_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            HeaderHolder header = (HeaderHolder) holder;
            header.nameText.setText(orderBean.getPurchaseName());
            // Currency and amount are joined with one space, e.g. currency USD and amount 9.99
            // show as "USD 9.99".
            header.amountText.setText(orderBean.getPayCurrency() + " " + orderBean.getPayAmount());
            return;
        }
        PayItemHolder itemHolder = (PayItemHolder) holder;
        // Undoes the header shift: with three pay ways the count is 4, and position 3 reads
        // payItems.get(2).
        final OMPayItemBean bean = payItems.get(position - 1);
        // The name falls back to the pay type when the item has none.
        itemHolder.nameText.setText(TextUtils.isEmpty(bean.getName()) ? bean.getType() : bean.getName());
        if (TextUtils.isEmpty(bean.getIcon())) {
            // Visibility is set in both branches because holders are recycled, so a row would
            // otherwise keep the shown or hidden state of the row it last displayed.
            itemHolder.iconView.setVisibility(View.GONE);
        } else {
            itemHolder.iconView.setVisibility(View.VISIBLE);
            Glide.with(itemHolder.iconView).load(bean.getIcon()).into(itemHolder.iconView);
        }
        // The listener is replaced on every bind, so a recycled row reports the bean it now shows,
        // captured as the final local; with a null listener, taps do nothing.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPayItemClick(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which leaves just the header row.
        return (payItems == null ? 0 : payItems.size()) + 1;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView amountText;

        HeaderHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.pay_order_name_text);
            amountText = itemView.findViewById(R.id.pay_order_amount_text);
        }
    }

    static class PayItemHolder extends RecyclerView.ViewHolder {
        final ImageView iconView;
        final TextView nameText;

        PayItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.pay_channel_icon);
            nameText = itemView.findViewById(R.id.pay_channel_name_text);
        }
    }
}
