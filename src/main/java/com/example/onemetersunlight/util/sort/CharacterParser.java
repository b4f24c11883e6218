/*
 * Converts the Chinese characters in a string to toneless lowercase pinyin and copies every other
 * code point unchanged. One ICU Transliterator is shared through a lazily created singleton.
 * getSelling walks the string by code point and gathers runs of Han characters. It flushes each
 * run through appendHan when a non-Han code point or the end of the string is reached, so the
 * transliterator only ever sees Han text.
 */
package com.example.onemetersunlight.util.sort;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：每段汉字换成不带声调的小写拼音（音节间不留空格），其他字符原样保留。
 * 例如 "张三abc" 得到 "zhangsanabc"。
 */
public class CharacterParser {

	private static CharacterParser characterParser;
	private final Transliterator transliterator;

	private CharacterParser() {
		transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (characterParser == null) {
			characterParser = new CharacterParser();
		}
		return characterParser;
	}

	public synchronized String getSelling(String chs) {
		StringBuilder out = new StringBuilder();
		StringBuilder han = new StringBuilder();
		int i = 0;
		while (i < chs.length()) {
			int cp = chs.codePointAt(i);
			if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
				han.appendCodePoint(cp);
			} else {
				appendHan(out, han);
				out.appendCodePoint(cp);
			}
			// Advancing by charCount keeps surrogate pairs whole, so a character outside the BMP
			// is read and classified as one code point.
			i += Character.charCount(cp);
		}
		appendHan(out, han);
		return out.toString();
	}

	private void appendHan(StringBuilder out, StringBuilder han) {
		if (han.length() > 0) {
			out.append(transliterator.transliterate(han.toString()).replace(" ", ""));
			han.setLength(0);
		}
	}
}
