package com.meltatec.sdk.ui.person;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMFaqListBean;

import java.util.List;

/**
 * FAQ list of one question category. A tap on a row reports the FAQ's answer page and its title;
 * the list screen opens that page in the web view.
 */
public class FaqListAdapter extends RecyclerView.Adapter<FaqListAdapter.FaqHolder> {

    /**
     * Row click: the FAQ's answer page address (the screen's "id" argument) and its title.
     */
    public interface OnFaqClickListener {
        void onFaqClick(String id, String title);
    }

    private final List<OMFaqListBean.DataBean> faqList;
    private final OnFaqClickListener listener;

    public FaqListAdapter(List<OMFaqListBean.DataBean> faqList, OnFaqClickListener listener) {
        this.faqList = faqList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public FaqHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_item_faq, parent, false);
        return new FaqHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqHolder holder, int position) {
        final OMFaqListBean.DataBean faq = faqList.get(position);
        holder.titleText.setText(faq.getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onFaqClick(faq.getUrl(), faq.getTitle());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return faqList == null ? 0 : faqList.size();
    }

    static class FaqHolder extends RecyclerView.ViewHolder {
        final TextView titleText;

        FaqHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.faq_title_text);
        }
    }
}
