package com.pritero.showvideo.xmpp.util;

/**
 * 聊天部分使用的字符串工具，与 http.util.KOStringUtil 为同一个类
 */
public class KOStringUtil extends com.pritero.showvideo.http.util.KOStringUtil {
}
