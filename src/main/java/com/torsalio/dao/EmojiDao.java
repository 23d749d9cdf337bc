/*
 * Pairs an emoji name, which starts as an empty string rather than null, with an integer image
 * value.
 */
package com.torsalio.dao;

public class EmojiDao {
	private String emojiName = "";
	private int emojiImage;

	public String getEmojiName() {
		return emojiName;
	}

	public void setEmojiName(String emojiName) {
		this.emojiName = emojiName;
	}

	public int getEmojiImage() {
		return emojiImage;
	}

	public void setEmojiImage(int emojiImage) {
		this.emojiImage = emojiImage;
	}
}
