/*
 * Feeds a ListView of chat rows built from ChatEntity items. Each row gets one of four view types,
 * chosen by whether its element is an image and whether the current user sent it. getView inflates
 * the matching layout only for a new view and caches its children in an Item tag. Text rows pass
 * through emojiText, which replaces emoji tags with pictures from EmojiUtil; image rows decode the
 * local file at reduced size.
 */
package com.example.onemetersunlight.immediately.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.onemetersunlight.R;
import com.example.onemetersunlight.immediately.bean.ChatEntity;
import com.example.onemetersunlight.immediately.util.EmojiUtil;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMTextElem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 群聊消息列表：别人的消息在左边，自己的在右边；文字或图片
 */
public class ChatMsgListAdapter extends BaseAdapter {

	/**
	 * View type ids must stay within 0..3, because getViewTypeCount returns 4 and ListView files
	 * recycled views by type.
	 */
	private static final int TEXT_LEFT = 0;
	private static final int TEXT_RIGHT = 1;
	private static final int PIC_LEFT = 2;
	private static final int PIC_RIGHT = 3;

	private Context context;
	private List<ChatEntity> datas;
	private String phoneGroup;//群主的帐号

	public ChatMsgListAdapter(Context context, List<ChatEntity> datas, String phoneGroup) {
		this.context = context;
		this.datas = datas;
		this.phoneGroup = phoneGroup;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Any element that is not a TIMImageElem counts as text, so getView later casts it to
		// TIMTextElem.
		ChatEntity entity = datas.get(position);
		if (entity.getElem() instanceof TIMImageElem) {
			return entity.getIsSelf() ? PIC_RIGHT : PIC_LEFT;
		}
		return entity.getIsSelf() ? TEXT_RIGHT : TEXT_LEFT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatEntity entity = datas.get(position);
		int type = getItemViewType(position);
		Item item;
		// A recycled convertView always has the same type as this position, so its cached Item
		// points at views of the right layout.
		if (convertView == null) {
			item = new Item();
			int layout;
			if (type == TEXT_LEFT) {
				layout = R.layout.chat_item_text_left;
			} else if (type == TEXT_RIGHT) {
				layout = R.layout.chat_item_text_right;
			} else if (type == PIC_LEFT) {
				layout = R.layout.chat_item_pic_left;
			} else {
				layout = R.layout.chat_item_pic_right;
			}
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
			item.time = (TextView) convertView.findViewById(R.id.tv_sendtime);
			item.name = (TextView) convertView.findViewById(R.id.tv_username);
			item.content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			item.pic = (ImageView) convertView.findViewById(R.id.iv_chat_item_content);
			convertView.setTag(item);
		} else {
			item = (Item) convertView.getTag();
		}

		// getTime is in seconds and Date takes milliseconds, so 1500000000 becomes 1500000000000.
		item.time.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(entity.getTime() * 1000)));
		// 群主的名字后面标上“群主”
		if (entity.getSelfSignature().equals(phoneGroup)) {
			item.name.setText(entity.getSenderName() + "（群主）");
		} else {
			item.name.setText(entity.getSenderName());
		}

		if (type == TEXT_LEFT || type == TEXT_RIGHT) {
			item.content.setText(emojiText(((TIMTextElem) entity.getElem()).getText()));
		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// inSampleSize 4 decodes a quarter of the width and height, so a 2000x1600 photo
			// becomes 500x400, about a sixteenth of the memory.
			options.inSampleSize = 4;
			item.pic.setImageBitmap(BitmapFactory.decodeFile(((TIMImageElem) entity.getElem()).getPath(), options));
		}
		return convertView;
	}

	/**
	 * 文字里的表情标记（如 "[f001]"）换成表情图片
	 */
	private SpannableString emojiText(String text) {
		SpannableString spannable = new SpannableString(text);
		// Matches a bracketed run with no brackets inside, such as [f001] in "hi[f001]". For each
		// tag EmojiUtil knows, the ImageSpan from its one-tag SpannableString is laid over the
		// same range here. The characters stay in the text while the picture is drawn in their
		// place, and unknown tags such as [abc] stay as plain text.
		Matcher matcher = Pattern.compile("\\[[^\\[\\]]+\\]").matcher(text);
		while (matcher.find()) {
			SpannableString emoji = EmojiUtil.getInstace().addEmoji(context, matcher.group());
			if (emoji != null) {
				ImageSpan span = emoji.getSpans(0, emoji.length(), ImageSpan.class)[0];
				spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}

	private class Item {
		TextView time;//发送时间
		TextView name;//发送者
		TextView content;//文字消息
		ImageView pic;//图片消息
	}
}
