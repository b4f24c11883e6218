/*
 * Maps emoji tags of the form [fNNN] to the drawables in EMOJI_RES by their three-digit index. It
 * splits all tags into pages for the picker and turns a single tag into a SpannableString that
 * shows the drawable. It is a lazily created singleton; mEmojiPageList stays empty until initData
 * is called, and each call rebuilds it.
 */
package com.example.onemetersunlight.immediately.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;

import com.example.onemetersunlight.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情：标记 "[f000]"…"[f039]" 对应图片 f_static_000…f_static_039。
 * 每页 20 个表情，页末是删除键 "EMOJI_DELETE_NAME"。
 */
public class EmojiUtil {

	public static final String DELETE = "EMOJI_DELETE_NAME";
	private static final int PAGE_SIZE = 20;
	/**
	 * Array position fixes the tag: index i is tag [f] plus i as three digits, so entry 5 answers
	 * to [f005].
	 */
	private static final int[] EMOJI_RES = {
			R.drawable.f_static_000, R.drawable.f_static_001, R.drawable.f_static_002, R.drawable.f_static_003,
			R.drawable.f_static_004, R.drawable.f_static_005, R.drawable.f_static_006, R.drawable.f_static_007,
			R.drawable.f_static_008, R.drawable.f_static_009, R.drawable.f_static_010, R.drawable.f_static_011,
			R.drawable.f_static_012, R.drawable.f_static_013, R.drawable.f_static_014, R.drawable.f_static_015,
			R.drawable.f_static_016, R.drawable.f_static_017, R.drawable.f_static_018, R.drawable.f_static_019,
			R.drawable.f_static_020, R.drawable.f_static_021, R.drawable.f_static_022, R.drawable.f_static_023,
			R.drawable.f_static_024, R.drawable.f_static_025, R.drawable.f_static_026, R.drawable.f_static_027,
			R.drawable.f_static_028, R.drawable.f_static_029, R.drawable.f_static_030, R.drawable.f_static_031,
			R.drawable.f_static_032, R.drawable.f_static_033, R.drawable.f_static_034, R.drawable.f_static_035,
			R.drawable.f_static_036, R.drawable.f_static_037, R.drawable.f_static_038, R.drawable.f_static_039 };

	private static EmojiUtil instance;

	/** 每页的表情标记 */
	public List<List<String>> mEmojiPageList = new ArrayList<List<String>>();

	private EmojiUtil() {
	}

	public static synchronized EmojiUtil getInstace() {
		if (instance == null) {
			instance = new EmojiUtil();
		}
		return instance;
	}

	/**
	 * 把全部表情按页分好，放进 mEmojiPageList
	 */
	public void initData() {
		mEmojiPageList.clear();
		List<String> page = null;
		for (int i = 0; i < EMOJI_RES.length; i++) {
			// A new page starts at every multiple of 20; with 40 drawables that is at 0 and at 20.
			if (i % PAGE_SIZE == 0) {
				page = new ArrayList<String>();
				mEmojiPageList.add(page);
			}
			page.add(String.format("[f%03d]", i));
			// DELETE follows the 20th emoji of a page and also the last emoji overall, so every
			// page ends with it and a full page holds 21 items.
			if (i % PAGE_SIZE == PAGE_SIZE - 1 || i == EMOJI_RES.length - 1) {
				page.add(DELETE);
			}
		}
	}

	/**
	 * 表情标记对应的图片资源，不是表情标记时为 0
	 */
	public int getResId(String tag) {
		// Only "[f" plus three digits plus "]" is accepted, and characters 2..4 give the index:
		// [f039] yields its drawable, while [f040] or [f1] yield 0.
		if (tag != null && tag.matches("\\[f\\d{3}\\]")) {
			int index = Integer.parseInt(tag.substring(2, 5));
			if (index < EMOJI_RES.length) {
				return EMOJI_RES[index];
			}
		}
		return 0;
	}

	/**
	 * 把一个表情标记变成显示图片的文字，不是表情标记时为 null
	 */
	public SpannableString addEmoji(Context context, String tag) {
		int res = getResId(tag);
		if (res == 0) {
			return null;
		}
		Drawable drawable = context.getResources().getDrawable(res);
		// The drawable is a 20dp square, for example 40 px at density 2.0, so it fits the line of
		// text.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
				context.getResources().getDisplayMetrics());
		drawable.setBounds(0, 0, size, size);
		SpannableString spannable = new SpannableString(tag);
		// The span covers the whole tag, so a caller can copy it onto the same range of a longer
		// text.
		spannable.setSpan(new ImageSpan(drawable), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}
}
