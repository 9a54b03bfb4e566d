package com.pritero.showvideo.emoji;

/**
 * 表情种类（EmojiSpecies 的列表元素）
 */
public class Specie {
}
