package com.meltatec.sdk.ui.person;

import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltatec.sdk.R;
import com.meltatec.sdk.bean.OMChatBean;
import com.meltatec.sdk.helper.AceDialogHelper;

import java.util.List;

/**
 * Chat list of one question. The player's own messages (user type 0) sit on the right, the
 * replies on the left. A message is either text or a picture (a server URL or a local URI); a tap
 * on a picture opens the image preview.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.ChatHolder> {

    private static final int USER_TYPE_MINE = 0;
    private static final int BUBBLE_MINE_COLOR = 0xFFA8E07A;
    private static final int BUBBLE_OTHER_COLOR = 0xFFFFFFFF;

    /**
     * The activity's own list: it adds to it and notifies this adapter.
     */
    private final List<OMChatBean> chatList;

    public ChatAdapter(List<OMChatBean> chatList) {
        this.chatList = chatList;
    }

    @NonNull
    @Override
    public ChatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m_item_chat, parent, false);
        return new ChatHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChatHolder holder, int position) {
        OMChatBean chatBean = chatList.get(position);
        boolean mine = chatBean.getUserType() == USER_TYPE_MINE;
        holder.rowLayout.setGravity(mine ? Gravity.END : Gravity.START);
        holder.bubbleLayout.setBackgroundColor(mine ? BUBBLE_MINE_COLOR : BUBBLE_OTHER_COLOR);

        final String imageUrl = getImageUrl(chatBean);
        if (imageUrl == null) {
            holder.messageText.setVisibility(View.VISIBLE);
            holder.messageText.setText(chatBean.getMessage());
            holder.imageView.setVisibility(View.GONE);
            holder.imageView.setOnClickListener(null);
            Glide.with(holder.imageView).clear(holder.imageView);
        } else {
            holder.messageText.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.VISIBLE);
            Glide.with(holder.imageView).load(imageUrl).centerCrop().into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AceDialogHelper.showImagePreviewDialog(v.getContext(), (ImageView) v, imageUrl);
                }
            });
        }
    }

    /**
     * The picture of a message as a string Glide and the preview can load, or null for text.
     */
    private String getImageUrl(OMChatBean chatBean) {
        if (!TextUtils.isEmpty(chatBean.getPic())) {
            return chatBean.getPic();
        }
        Uri imageUri = chatBean.getImageUri();
        return imageUri == null ? null : imageUri.toString();
    }

    @Override
    public int getItemCount() {
        return chatList == null ? 0 : chatList.size();
    }

    static class ChatHolder extends RecyclerView.ViewHolder {
        final LinearLayout rowLayout;
        final LinearLayout bubbleLayout;
        final TextView messageText;
        final ImageView imageView;

        ChatHolder(View itemView) {
            super(itemView);
            rowLayout = itemView.findViewById(R.id.chat_row_layout);
            bubbleLayout = itemView.findViewById(R.id.chat_bubble_layout);
            messageText = itemView.findViewById(R.id.chat_message_text);
            imageView = itemView.findViewById(R.id.chat_image);
        }
    }
}
