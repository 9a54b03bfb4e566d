/*
 * Turns chat-room protocol strings into HTML lines and renders HTML into TextViews whose links
 * call back into the app. Each show method trims the caller's queue to its newest 29 entries and
 * splits every entry on "@userid" into fields whose first field selects a message type. It appends
 * one HTML line per recognised type, worded by whether the logged-in user (read once in the
 * constructor) is the sender, the target or neither, and posts the joined HTML to a Handler: what
 * 2 for private records, 1 for public and egg records. setTextParseData and setGameTextParseData
 * render an HTML string and swap every link for a MyURLSpan that hands its href to the
 * CollectURLNameCallBack. The isRun flag gates the private and public methods; callBack is shared
 * state, overwritten by each set call and read when a link is tapped.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.huabo.video.activity.R;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.ConstantUtil;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Instances share nothing with each other: getInstance builds a new one on every call, so each has
 * its own isRun flag, callBack and login snapshot.
 */
public class ChatroomMessageParse {
    /**
     * Used for string and string-array resources and for the image getter lookup; the constructor
     * calls getApplicationContext on it, so a null context throws there.
     */
    private Context context = null;
    /**
     * Overwritten by every setTextParseData or setGameTextParseData call, including with null, and
     * read by MyURLSpan only at tap time, so a link rendered earlier reports to whichever callback
     * was set last on this instance.
     */
    private CollectURLNameCallBack callBack = null;
    /**
     * Starts true; while false, showPrivateChatRecord and showPublicChatRecord return the queue at
     * once, without trimming or posting. showDropEggGameMessage does not read it.
     */
    private boolean isRun = true;
    /**
     * Snapshot of the stored login taken once in the constructor; a null entity or an empty userid
     * sends every branch down its logged-out path, and a login made later is not seen by this
     * instance.
     */
    private LoginEntity loginEntity = null;
    public ChatroomMessageParse(Context cxt) {
        this.context = cxt;
        // The lookup goes through the application context, and its result stays fixed for every
        // later render by this instance.
        loginEntity = DB_CommonData.getLoginInfo(context.getApplicationContext());
    }
    public boolean isRun() {
        return isRun;
    }
    /**
     * Clearing the flag stops the two chat render methods at their first statement; setting it
     * again resumes them, and whatever piled up in the queue meanwhile is trimmed on the next
     * call.
     */
    public void setRun(boolean isRun) {
        this.isRun = isRun;
    }
    /**
     * Returns a fresh instance on each call, which re-reads the login info; callers that need the
     * same callBack and isRun state across calls must keep the returned object.
     */
    public static ChatroomMessageParse getInstance(Context cxt) {
        return new ChatroomMessageParse(cxt);
    }

    /**
     * Renders msg as HTML into textView, then rebuilds its spans so that only links, foreground
     * colours and images remain, each link becoming a MyURLSpan that passes its href to callBack.
     * Synchronized on this instance with setGameTextParseData, so the callBack assignment and span
     * rebuild of two calls never interleave on one parser.
     */
    public synchronized void setTextParseData(TextView textView, String msg, CollectURLNameCallBack callBack) {
        // Assigned before the null and empty check, so even a call that renders nothing replaces
        // the callback used by links already on screen.
        this.callBack = callBack;
        // A null view or a msg rejected by KOStringUtil.isNull leaves the view's text untouched.
        if (textView == null || KOStringUtil.getInstance().isNull(msg))
            return;
        // LinkMovementMethod routes taps to ClickableSpan.onClick; without a movement method of
        // this kind the MyURLSpan links would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // Html.fromHtml resolves each img src through the shared getter from
            // UyiImageSourceManageLogic, with no custom tag handler. If parsing or the getter
            // throws, the exception is swallowed and the view keeps its previous text, which the
            // rebuild below then processes.
            textView.setText(Html.fromHtml(msg, UyiImageSourceManageLogic.getIntance(context).mImageGetter, null));
        } catch (Exception e) {
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Read back from the view rather than from fromHtml, so after a failed parse the rebuild
        // works on whatever the view already showed.
        CharSequence text = textView.getText();
        // Only spanned text is rebuilt; a plain character sequence is left as it is.
        if (text instanceof Spannable) {
            // Using the full length as the query end collects spans anywhere in the text,
            // including ones that cover only part of it.
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();

            // All three span arrays are gathered from the original, with positions read from sp,
            // before the copy's spans are cleared; after clearSpans the copy has no spans left to
            // look up.
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] colors = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            // The builder copies the characters and spans of text; clearSpans then drops every
            // span, including those fromHtml creates for other tags such as bold or paragraphs, so
            // only the three kinds re-added below survive.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // Each URLSpan's range moves to a MyURLSpan with the same href: an anchor over
            // characters 6 to 10 becomes a MyURLSpan over 6 to 10, and a tap passes its whole href
            // string to callBack.
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge from extending
                // the span.
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Colour and image span objects are reused rather than recreated, so their colours and
            // the drawables produced by the image getter carry over unchanged.
            for (ForegroundColorSpan span : colors) {
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Setting the rebuilt builder is what removes the original URLSpans from the view;
            // from here on links act only through MyURLSpan.
            textView.setText(style);
        }
    }
    /**
     * 设置游戏的图片
     */
    public synchronized void setGameTextParseData(TextView textView, String msg, CollectURLNameCallBack callBack) {
        // Same flow as setTextParseData and synchronized on the same instance; it differs only in
        // the image getter used while parsing.
        this.callBack = callBack;
        if (textView == null || KOStringUtil.getInstance().isNull(msg))
            return;
        // Set before rendering so the MyURLSpan links added below receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        try {
            // mGameImageGetter is used in place of mImageGetter, so img src values are resolved by
            // the game-image getter; parse failures are swallowed as in setTextParseData.
            textView.setText(Html.fromHtml(msg, UyiImageSourceManageLogic.getIntance(context).mGameImageGetter, null));
        } catch (Exception e) {
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // As in setTextParseData, only spanned text is rebuilt and other span kinds are dropped by
        // clearSpans.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            ForegroundColorSpan[] colors = sp.getSpans(0, end, ForegroundColorSpan.class);
            ImageSpan[] imageSpans = sp.getSpans(0, end, ImageSpan.class);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            style.clearSpans();
            // Links become MyURLSpan instances reading this parser's callBack, so game and chat
            // links on one parser share the callback set last.
            for (URLSpan url : urls) {
                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ForegroundColorSpan span : colors) {
                style.setSpan(span, sp.getSpanStart(span), sp.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            for (ImageSpan imageSpan : imageSpans) {
                style.setSpan(imageSpan, sp.getSpanStart(imageSpan), sp.getSpanEnd(imageSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // After this the view holds only MyURLSpan, ForegroundColorSpan and ImageSpan spans.
            textView.setText(style);
        }
    }

    /**
     * A non-static inner class, so onClick reads the enclosing parser's callBack field at tap time
     * rather than a value captured when the span was made.
     */
    private class MyURLSpan extends ClickableSpan {

        private String mUrl;

        MyURLSpan(String url) {
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // With a null callBack a tap does nothing; since the original URLSpan was removed, the
            // href is never opened as a URL.
            if (callBack != null)
                callBack.clickableSpan(mUrl);
        }
    }
    /**
     * 显示私聊消息数据
     * @param handler
     * @param chatroomRs
     * @param messageList
     * @return
     */
    public LinkedBlockingQueue<String> showPrivateChatRecord(Handler handler, ChatroomRsEntity chatroomRs, LinkedBlockingQueue<String> messageList) {
        // Renders the retained queue as private-chat HTML and posts it with what 2. Only types 27,
        // 24, 23, 16, 14, 12, 7, 6, 0, 5 and 4 produce output, several of them only for the
        // logged-in user as sender. When isRun is false the queue is returned untrimmed.
        if (!isRun) return messageList;
        // Collects every rendered line; each line ends in <br/>, so the posted string holds one
        // line per rendered entry.
        String showContent = "";
        // A null or empty queue skips all work and nothing is posted.
        if (messageList != null && messageList.size() > 0) {
            // Keeps at most the newest 29 entries by removing from the head: with 35 queued, i
            // runs from 6 down to 1 and the 6 oldest are removed. The caller's queue itself is
            // trimmed, and it is also the return value.
            if (messageList.size() > 29) {
                for (int i = messageList.size() - 29; i > 0; i--) {
                    messageList.remove();
                }
            }
            // Every retained entry is rendered again on each call, so the posted HTML covers the
            // whole window of up to 29 entries, not only new ones. The LinkedBlockingQueue
            // iterator is weakly consistent, so entries added during the loop may or may not
            // appear.
            Iterator<String> it = messageList.iterator();
            while (it.hasNext()) {
                // The try covers a single entry: a short field array, a non-numeric field or a
                // failed lookup throws, and only that entry's line is left out.
                try {
                    String message = it.next();
                    // SwitcheSpan.getSmileUniCode runs on the whole raw entry before the split, so
                    // the field positions below refer to its output.
                    message = SwitcheSpan.getSmileUniCode(message);
                    // Limit -1 keeps trailing empty fields:
                    // "6@useridnick@userid101@userid@userid@userid@userid@useridhi" gives 8
                    // fields, results[0] "6", results[1] "nick", results[2] "101", results[3] to
                    // results[6] empty, results[7] "hi".
                    String[] results = message.split("@userid", -1);
                    // An entry with no "@userid" yields one field and is ignored. results[0] is
                    // the type; results[1..6] describe the sender (nickname at 1, userid at 2) and
                    // results[7..12] the other party.
                    if (results != null && results.length > 1) {
                        // Type 27 builds the viewer's own guardian purchase line: results[13] "1"
                        // swaps the verb for the renewal string, results[14] picks the tier text
                        // and results[15] the duration. An unlisted tier leaves the tier text
                        // empty.
                        if ("27".equals(results[0])) {
                            String guardianType = "";
                            // Default verb string; replaced only when results[13] is exactly "1".
                            String payType = context.getString(R.string.chatroom_res_guardian_isopen);
                            if ("1".equals(results[13])) {
                                payType = context.getString(R.string.chatroom_res_repay);
                            }
                            if ("1".equals(results[14])) {
                                guardianType = "的青铜守护，有效期";
                            } else if ("2".equals(results[14])) {
                                guardianType = "的白银守护，有效期";
                            } else if ("3".equals(results[14])) {
                                guardianType = "的黄金守护，有效期";
                            }
                            // Fallback duration when results[15] is none of "0" to "3": "2" gives
                            // 3个月, "7" keeps 1个月.
                            String timeType = "1个月";

                            if ("0".equals(results[15])) {
                                timeType = "1周";
                            } else if ("1".equals(results[15])) {
                                timeType = "1个月";
                            } else if ("2".equals(results[15])) {
                                timeType = "3个月";
                            } else if ("3".equals(results[15])) {
                                timeType = "1年";
                            }
                            // Shown only when the viewer is the sender, matched by userid at
                            // results[2] or by ChatroomUtil.isRealUserToStealth on results[6];
                            // results[7] is the other party's nickname, coloured #1350ff.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>您已成功" + payType
                                        + "</font><font color='#1350ff'>" + results[7] + "</font><font color='#333333'>" + guardianType + timeType + "</font><br/>";
                            }
                        } else if ("24".equals(results[0])) {
                            // 我发送的其他红包领取
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                // results[8] "1" picks the all-taken wording: results[7] "5" and
                                // results[10] "200" render 您送出5个红包，全部成功被抢共计200币. Otherwise
                                // results[9] and results[10] give the taken count and coins, and
                                // results[11] and results[12] the count and coins returned.
                                if ("1".equals(results[8])) {
                                    // 全部领取
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>您送出" + results[7] + "个红包，全部成功被抢共计" + results[10] + "币</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>您送出" + results[7] + "个红包，成功被抢" + results[9] + "个共计"
                                            + results[10] + "币;超时未抢" + results[11] + "个共计" + results[12] + "币，已退回您的账户</font><br/>";
                                }
                            }
                        } else if ("23".equals(results[0])) {
                            // 我领取的红包 结束
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                // Viewer-as-sender only: results[7] names whoever sent the
                                // envelope and results[13] is the coin amount received.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#ff5533'>您抢到</font><font color='#1350ff'>" + results[7]
                                        + "</font> <font color='#ff5533'>送出的红包，得到" +results[13] +"币 </font><br/>";
                            }
                        } else if ("16".equals(results[0])) {
                            // 等级提升
                            String text = "";
                            String levelImage2 = "";
                            // results[7] selects the level kind and results[8] its value. Kinds 2
                            // and 3 test the viewer against results[10] and results[14] rather
                            // than results[2] and results[6], because for them the user block is
                            // results[9..14].
                            if ("1".equals(results[7])) {
                                // 财富等级
                                text = "财富等级升为";
                                // The helper's return value is appended to the HTML as it is,
                                // after the level text.
                                levelImage2 = ChatroomUtil.getUserLevel(results[8]);
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜您" + text + levelImage2 + "</font><br/>";
                                }
                            } else if ("2".equals(results[7])) {
                                // 才艺等级
                                text = "才艺等级升为";
                                levelImage2 = ChatroomUtil.getTalentLevel(results[8]);
                                // Kind 2 reads the user block starting at results[9], which is why
                                // the test uses results[10] and results[14].
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[10]) || ChatroomUtil.isRealUserToStealth(results[14], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜您" + text + levelImage2 + "</font><br/>";
                                }
                            } else if ("3".equals(results[7])) {
                                // 经验等级
                                text = "经验升级为";
                                // The level value is used directly as an index into
                                // EXPERIENCELEVELIMAGE; a non-numeric or out-of-range value
                                // throws, and the catch drops the entry.
                                levelImage2 = "<img src='" + SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[10]) || ChatroomUtil.isRealUserToStealth(results[14], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜您" + text + levelImage2 + "</font><br/>";
                                }
                            }
                        } else if ("14".equals(results[0])) {
                            // 进入隐身
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                // Viewer-as-sender only; results[7] passes through
                                // SwitcheSpan.getTextStr and follows 您 in #ddbc07.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#ddbc07'>您" + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        } else if ("12".equals(results[0])) {
                            // 禁言  不同的人
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) && (loginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid))) {
                                // Shown only to the target: the viewer must fail the sender test
                                // on results[2] and results[6] but pass it on results[8] or
                                // results[12]. The sender's nickname links to the six sender
                                // fields, so a tap hands them to callBack.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 您被</font><font color='#1350ff'><a href='"
                                        + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>"
                                        + results[1] + "</font> <font color='#00c0a0'>禁止发言10分钟！ </font><br/>";
                            }
                        } else if ("7".equals(results[0])) {
                            // 私聊
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Two mirror renderings: the viewer as sender sees 我 对 the target,
                                // the viewer as target sees the sender 对 我; any other viewer, and
                                // a logged-out one, gets nothing. results[13] is the text.
                                if (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    // The target block results[8..12] feeds the level image and
                                    // role identity here, because the linked name is the other
                                    // party.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>我</font> <font color='#333333'>对 </font> "
                                            + ChatroomUtil.addLevelImage(chatroomRs, results[8], results[9], results[10], results[11], results[12])
                                            + "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid"
                                            + results[12] + "'>" + results[7] + "</font>"
                                            // 身份 主播 房管 空格 对方
                                            + ChatroomUtil.getRoleIdentity(results[11]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                } else if (loginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)) {
                                    // The sender block results[2..6] feeds the level image, link
                                    // and role identity, since here the sender is the other party.
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid"
                                            + results[6] + "'>" + results[1] + "</font>"
                                            // 身份 主播 房管 空格 对方
                                            + ChatroomUtil.getRoleIdentity(results[5]) + " <font color='#333333'>对 </font>  " + "<font color='#1350ff'>我</font><font color='#333333'>说: "
                                            + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                }
                            }
                        } else if ("6".equals(results[0])) {
                            // 公屏
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Unlike type 7, type 6 lines appear for every viewer: the
                                // viewer's own lines shrink to 我说: and others' carry a level
                                // image, linked nickname and role identity.
                                if (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>我</font><font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7])
                                            + "</font><br/>";
                                } else {
                                    // The link text is results[1], and the href rebuilds
                                    // results[1..6] in order, ready for callBack to split again.
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                            + "@userid" + results[6] + "'>" + results[1] + "</a></font>"
                                            // 身份 主播 房管 空格 对方
                                            + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                }
                            } else {
                                // Logged out, the 我 form is impossible, so every line takes the
                                // linked sender rendering.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                        + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                        + "@userid" + results[6] + "'>" + results[1] + "</a></font>"
                                        // 身份 主播 房管 空格 对方
                                        + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        } else if ("0".equals(results[0])) {
                            // Same three renderings as type 6, with the text in results[7].
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                if (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>我</font><font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7])
                                            + "</font><br/>";
                                } else {
                                    // Same markup as the type 6 line for other users, in the same
                                    // field order.
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                            + "@userid" + results[6] + "'>" + results[1] + "</a></font>"
                                            + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                }
                            } else {
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                        + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                        + "@userid" + results[6] + "'>" + results[1] + "</a></font>"
                                        + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        }
                        // 如果是购买坐骑或者礼物消息
                        else if ("5".equals(results[0]) || "4".equals(results[0])) {
                            // Finds the gift definition whose first item equals results[14] by
                            // loading each string-array resource in SaveBaseInfoToDB.mGifts. Items
                            // are read by position: index 0 is the id, 1 the name and 4 the
                            // per-unit points multiplier used below.
                            String[] mGiftsStrs = null;
                            int[] gifts = SaveBaseInfoToDB.mGifts;
                            for (int i = 0; i < gifts.length; i++) {
                                // Each array is loaded from Resources afresh for every gift entry
                                // rendered.
                                String[] tmpStrs = context.getResources().getStringArray(gifts[i]);
                                for (int j = 0; j < tmpStrs.length; j++) {
                                    if (results[14].equals(tmpStrs[0])) {
                                        // For id "6", when ChatroomUtil.isShowSpecialGifts is "1",
                                        // index 1 is overwritten with the mooncake string in the
                                        // array just obtained from getStringArray; in every other
                                        // case the array is taken as loaded.
                                        if ("6".equals(results[14])) {
                                            // 显示中秋礼物
                                            if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
                                                mGiftsStrs = tmpStrs;
                                                mGiftsStrs[1] = context.getString(R.string.chatroom_res_mooncake);
                                            } else {
                                                mGiftsStrs = tmpStrs;
                                            }
                                        } else {
                                            mGiftsStrs = tmpStrs;
                                        }
                                        // break leaves only the inner loop, so the later arrays
                                        // are still scanned; if another array also starts with the
                                        // same id, that later array is the one left in mGiftsStrs.
                                        break;
                                    }
                                }
                            }

                            // No login check, so every viewer sees this line addressed to 您.
                            // Points are results[13] times item 4: "3" times "10" gives 30. The
                            // image is mGiftsDrawable at index id minus one, so id "1" uses
                            // element 0. With no matching array, mGiftsStrs is null, the
                            // concatenation throws and the entry is dropped.
                            showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid"
                                    + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1]
                                    + "</font> <font color='#cf00ee'>送给您" + results[13] + "个" +mGiftsStrs[1] +"<img src='"+ ChatroomUtil.getGiftsMessage(String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[Integer.parseInt(mGiftsStrs[0]) - 1])) +"'"+ "/>" + ",您得到"
                                    + Integer.parseInt(results[13]) * Integer.parseInt(mGiftsStrs[4]) + "积分</font><br/>";
                        }
                    }
                } catch (Exception e) {
                }
            }
            // A new Message is built on each call; what 2 marks private content, while the public
            // and egg methods both use 1.
            Message msg = new Message();
            msg.what = 2;
            msg.obj = showContent;
            // obj is a String assembled from "", so it is never null; only an empty result, for
            // instance when every entry was skipped, stops the send.
            if (msg.obj != null && !"".equals((String) msg.obj))
                handler.sendMessage(msg);
            // The same queue object is returned, now trimmed; rendering does not remove entries,
            // so they are shown again on later calls until trimmed.
            return messageList;
        } else {
            return messageList;
        }
    }
    /**
     * 显示公屏消息数据
     * @param handler
     * @param chatroomRs
     * @param messageList
     * @return
     */
    public LinkedBlockingQueue<String>  showPublicChatRecord(Handler handler, ChatroomRsEntity chatroomRs, LinkedBlockingQueue<String> messageList) {
        // Public-screen counterpart with the same trimming, splitting and posting (what 1). Most
        // types are shown to every viewer; the viewer's own name appears without a link while
        // other names link to their six-field user string. Types 1 and 2 and -2 to -7 add nothing,
        // and -1 shows results[1] verbatim without indentation.
        if (!isRun) return messageList;
        String showContent = "";
        if (messageList != null && messageList.size() > 0) {
            // Same head trimming to 29 as the private method; both methods trim whatever queue
            // they are handed.
            if (messageList.size() > 29) {
                for (int i = messageList.size() - 29; i > 0; i--) {
                    messageList.remove();
                }
            }
            Iterator<String> it = messageList.iterator();
            while (it.hasNext()) {
                try {
                    // Each entry is read through the iterator and left in the queue.
                    String message = it.next();
                    message = SwitcheSpan.getSmileUniCode(message);
                    String[] results = message.split("@userid", -1);
                    if (results != null && results.length > 1) {
                        // Type 27: results[14] picks a tier text that embeds an image tag,
                        // results[13] "1" swaps the verb, and no duration is shown.
                        if ("27".equals(results[0])) {
                            String guardianType = "";
                            String payType = context.getString(R.string.chatroom_res_guardian_isopen);
                            if ("1".equals(results[13])) {
                                payType = context.getString(R.string.chatroom_res_repay);
                            }
                            if ("1".equals(results[14])) {
                                guardianType = "的青铜守护<img src='2130837701'/>";
                            } else if ("2".equals(results[14])) {
                                guardianType = "的白银守护<img src='2130838099'/>";
                            } else if ("3".equals(results[14])) {
                                guardianType = "的黄金守护<img src='2130837858'/>";
                            }
                            // Three cases: the viewer is neither party, the viewer is sender or
                            // target, or the viewer is logged out. The neither-party and
                            // logged-out lines are identical, with both names linked.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) &&
                                    (!loginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid))) {
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>"  + results[1] + "</font><font color='#ff5533'>"+payType+"</font>" +
                                        "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" +   results[7] + "</font><font color='#ff5533'>"+guardianType+"</font><br/>";
                            } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && ((loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) ||
                                    (loginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)))) {
                                // Only the viewer's own name loses its link: as sender, results[1]
                                // is plain and the target stays linked; as target, the sender
                                // stays linked and results[7] is plain.
                                if (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>" + results[1] + "</font><font color='#ff5533'>"+payType+"</font>"
                                            +"<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" +   results[7] + "</font><font color='#ff5533'>"+guardianType+"</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                            + "@userid" + results[5] + "@userid" + results[6] + "'>"  + results[1] + "</font><font color='#ff5533'>"+payType+"</font>" +
                                            "<font color='#1350ff'>" +   results[7] + "</font><font color='#ff5533'>"+guardianType+"</font><br/>";
                                }
                            }else{
                                // Logged-out viewers get both names linked to their six-field
                                // strings.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>"  + results[1] + "</font><font color='#ff5533'>"+payType+"</font>" +
                                        "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] + "'>" +   results[7] + "</font><font color='#ff5533'>"+guardianType+"</font><br/>";

                            }
                        } else if ("23".equals(results[0])) {
                            // 抢红包信息广播
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) &&
                                    (!loginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid))) {
                                // Type 23 follows the same three-case layout as type 27:
                                // results[1] grabbed from an envelope sent by results[7], earning
                                // results[13] coins.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>" +  results[1] + "</font> <font color='#ff5533'>抢到 </font>  " +
                                        "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] +
                                        "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"+ results[13]+"币</font><br/>";
                            } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && ((loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) ||
                                    (loginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)))) {
                                // Viewer as sender: results[1] plain, results[7] linked.
                                if (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>" + results[1] + "</font> <font color='#ff5533'>抢到 </font> <font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] +
                                            "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"+ results[13]+"币</font><br/>";
                                } else {
                                    // Viewer as target: results[1] linked, results[7] plain.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                            + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font> <font color='#ff5533'>抢到 </font>  " +
                                            "<font color='#1350ff'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"+ results[13]+"币</font><br/>";
                                }
                            }else{
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>" +  results[1] + "</font> <font color='#ff5533'>抢到 </font>  " +
                                        "<font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12] +
                                        "'>" + results[7] + "</font><font color='#ff5533'>送出的红包，得到"+ results[13]+"币</font><br/>";
                            }
                        } else if ("22".equals(results[0])) {
                            // Type 22: results[8] is parsed as an integer and decides the scope
                            // word, 12000 giving 全社区 and 500 giving 房间内; a non-integer drops the
                            // entry. results[9] is the number of envelopes.
                            String showStrId = "房间内";
                            int showRedUrl = Integer.parseInt(results[8]);
                            if (showRedUrl >= 10000) {
                                showStrId = "全社区";
                            }
                            // Others' envelope lines link the sender; the viewer's own line shows
                            // results[1] plain; logged-out viewers get the linked form.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>" +  results[1] + "</a></font><font color='#ff5533'>送出" + results[9] + "个" + showStrId + "红包<img src='" + SaveBaseInfoToDB.KEY_REDENVELOPES + "'/></font><br/>";
                            } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>" +   results[1] + "</font><font color='#ff5533'>送出" + results[9] + "个" + showStrId + "红包<img src='" + SaveBaseInfoToDB.KEY_REDENVELOPES + "'/></font><br/>";
                            }else{
                                showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                        + "@userid" + results[5] + "@userid" + results[6] + "'>" +  results[1] + "</a></font><font color='#ff5533'>送出" + results[9] + "个" + showStrId + "红包<img src='" + SaveBaseInfoToDB.KEY_REDENVELOPES + "'/></font><br/>";
                            }
                        } else if ("18".equals(results[0])) {
                            // 进入操作
                            try {
                                // Type 18: an empty results[8] leaves out the image; otherwise its
                                // value becomes an img src for the image getter to resolve.
                                if (!TextUtils.isEmpty(results[8])) {
                                    // The level image comes from the entering user's block
                                    // results[2..6]; only the viewer's own line differs.
                                    if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                        showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                                + results[1] + "进入房间。</font><img src='" + results[8] + "'/><br/>";
                                    } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[2]) || ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                        // Only the entering viewer gets the parking link, whose
                                        // href is the userid followed by ConstantUtil.KEY_MYCAR
                                        // rather than a six-field user string, so callBack
                                        // receives that shorter form.
                                        showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                                + results[1] + "进入房间。</font><img src='" + results[8] + "'/>"
                                                + "<a href='" + results[2] + ConstantUtil.KEY_MYCAR + "'>【停车】</a><br/>";
                                    } else {
                                        showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                                + results[1] + "进入房间。</font><img src='" + results[8] + "'/><br/>";
                                    }
                                } else {
                                    // Entry line without image, used when results[8] is empty.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + results[1] + "进入房间。</font><br/>";
                                }
                            } catch (Exception e) {
                                // Any exception in the block above, such as a missing results[8],
                                // falls back to the line without image; if that also throws, the
                                // outer catch drops the entry.
                                showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                        + results[1] + "进入房间。</font><br/>";

                            }
                        } else if ("16".equals(results[0])) {
                            // 等级提升
                            String text = "";
                            String levelImage2 = "";
                            // Kind 1, wealth level: user block results[1..6]. Other users' lines
                            // and logged-out viewers show a linked name; the viewer's own line
                            // shows it plain.
                            if ("1".equals(results[7])) {
                                // 财富等级
                                text = "财富等级升为";
                                levelImage2 = ChatroomUtil.getUserLevel(results[8]);
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                            + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                    // Reached only by a logged-in viewer who passed the sender
                                    // test, so this is the viewer's own level-up.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'>" + results[1] + "</font>"
                                            + "<font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4]
                                            + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                }
                            } else if ("2".equals(results[7])) {
                                // 才艺等级
                                text = "才艺等级升为";
                                // Kind 2, talent level: user block results[9..14], nickname at
                                // results[9].
                                levelImage2 = ChatroomUtil.getTalentLevel(results[8]);
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[10]) && !ChatroomUtil.isRealUserToStealth(results[14], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12]
                                            + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'>" + results[9] + "</font>"
                                            + "<font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12]
                                            + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                }
                            } else if ("3".equals(results[7])) {
                                // 经验等级
                                text = "经验升级为";
                                // Same direct array indexing as in the private method; a bad level
                                // value drops the entry.
                                levelImage2 = "<img src='" + SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";
                                // The own-line test here compares only results[10]; a viewer
                                // matched only through isRealUserToStealth on results[14] fails
                                // both first tests and gets the linked form from the last branch.
                                if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (loginEntity.userid.equals(results[10]))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'>" + results[9] + "</font>"
                                            + "<font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[10]) && !ChatroomUtil.isRealUserToStealth(results[14], loginEntity.userid))) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12]
                                            + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息] 恭喜</font><font color='#1350ff'><a href='" + results[9] + "@userid" + results[10] + "@userid" + results[11] + "@userid" + results[12]
                                            + "@userid" + results[13] + "@userid" + results[14] + "'>" + results[9] + "</a></font><font color='#00c0a0'>" + text + levelImage2 + "</font><br/>";
                                }
                            }
                        } else if ("15".equals(results[0])) {
                            // 发私信
                            if (results.length == 9) {
                                // Only entries with exactly 9 fields carry a level at results[8];
                                // it is capped at 9, so 12 becomes 9, and picks the image from
                                // PopularLoveLogic.POPULARBALLOON.
                                int lenLevel = Integer.parseInt(results[8]);
                                if (lenLevel >= 9) {
                                    lenLevel = 9;
                                }
                                // A fixed image tag is stripped from the text before the level
                                // image is appended, so that tag does not appear next to the
                                // appended one.
                                results[7] = results[7].replaceAll("<img src='2130837870'/>", "");
                                results[7] = results[7] + "<img src='" + PopularLoveLogic.POPULARBALLOON[lenLevel] + "'" + "/>";
                            }
                            // Logged-in viewers see their own type 15 lines without a link;
                            // everyone else's sender name links to results[1..6]. The text is
                            // results[7] in #333333.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                if (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6])
                                            + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1] + "</font>" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context,
                                            results[7]) + "</font><br/>";
                                }
                            } else {
                                // Logged-out viewers get the linked sender form.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid"
                                        + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        } else if ("13".equals(results[0])) {
                            // 发弹幕
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Type 13 has the same structure as type 15, but the text is
                                // #ddbc07 and no level image is added.
                                if (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6])
                                            + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1] + "</font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(context,
                                            results[7]) + "</font><br/>";
                                }
                            } else {
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid"
                                        + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</a></font>" + "<font color='#ddbc07'>" + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        } else if ("11".equals(results[0]) || "12".equals(results[0])) {
                            // 系统消息：results[7..12] 为被操作的用户，results[1..6] 为操作者
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Four renderings: viewer neither party (both linked), viewer as
                                // target (own name results[7] plain), viewer as sender (own name
                                // results[1] plain), logged out (both linked). results[13] holds
                                // the action text and passes through getTextStr.
                                if (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    if (!loginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)) {
                                        showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息]</font> <font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10]
                                                + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "<font color='#00c0a0'>被 </font>  "
                                                + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>"
                                                + "<font color='#00c0a0'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                    } else {
                                        // Viewer is the one acted on, so results[7] is shown
                                        // without a link.
                                        showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息]</font> <font color='#1350ff'>" + results[7]
                                                + "</font><font color='#00c0a0'>被 </font><font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>"
                                                + "<font color='#00c0a0'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                    }
                                } else {
                                    // Viewer is the actor, so results[1] is shown without a link.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息]</font> <font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10]
                                            + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7]
                                            + "</font><font color='#00c0a0'>被 </font><font color='#1350ff'>" + results[1] + "</font>"
                                            + "<font color='#00c0a0'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                }
                            } else {
                                showContent = showContent + "&nbsp;&nbsp;<font color='#00c0a0'>[系统消息]</font> <font color='#1350ff'><a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10]
                                        + "@userid" + results[11] + "@userid" + results[12] + "'>" + results[7] + "</font>" + "<font color='#00c0a0'>被 </font>  "
                                        + "<font color='#1350ff'><a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font>"
                                        + "<font color='#00c0a0'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                            }
                        } else if ("3".equals(results[0])) {
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Type 3 is directed public chat: sender block results[2..6] and
                                // target block results[8..12] each feed addLevelImage, name colour
                                // and role identity; results[13] is the text.
                                if (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    if (!loginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)) {
                                        showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                                + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                                + "@userid" + results[6] + "'>" + results[1] + "</font>"
                                                // 身份 主播 房管 空格 对方
                                                + ChatroomUtil.getRoleIdentity(results[5]) + " <font color='#333333'>对 </font>  " + ChatroomUtil.addLevelImage(chatroomRs, results[8], results[9], results[10], results[11], results[12])
                                                + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                                + "@userid" + results[12] + "'>" + results[7] + "</font>"
                                                // 身份 主播 房管 空格 对方
                                                + ChatroomUtil.getRoleIdentity(results[11]) + " 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                    } else {
                                        // Viewer as target: the target's name is plain and gets
                                        // neither level image nor role identity.
                                        showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                                + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid"
                                                + results[6] + "'>" + results[1] + "</font> "
                                                // 身份 主播 房管 空格 对方
                                                + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>对 </font>  " + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<font color='#1350ff'>" + results[7]
                                                + "</font> 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                    }
                                } else {
                                    // Viewer as sender: the sender's level image and link are
                                    // omitted, and the text is #1350ff instead of #333333.
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1] + "</font> <font color='#333333'>对 </font> "
                                            + ChatroomUtil.addLevelImage(chatroomRs, results[8], results[9], results[10], results[11], results[12])
                                            + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                            + "@userid" + results[12] + "'>" + results[7] + "</font>"
                                            // 身份 主播 房管 空格 对方
                                            + ChatroomUtil.getRoleIdentity(results[11]) + " 说:<font color='#1350ff'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                                }
                            } else {
                                // Logged out: both names linked, each with its level image and
                                // role identity.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                        + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5]
                                        + "@userid" + results[6] + "'>" + results[1] + "</font> "
                                        // 身份 主播 房管 空格 对方
                                        + ChatroomUtil.getRoleIdentity(results[5]) + "<font color='#333333'>对 </font>  " + ChatroomUtil.addLevelImage(chatroomRs, results[8], results[9], results[10], results[11], results[12])
                                        + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                        + "@userid" + results[12] + "'>" + results[7] + "</font>"
                                        +
                                        // 身份 主播 房管 空格 对方
                                        ChatroomUtil.getRoleIdentity(results[11]) + " 说:" + "<font color='#333333'>" + SwitcheSpan.getTextStr(context, results[13]) + "</font><br/>";
                            }
                            // 如果是购买坐骑或者礼物消息
                        } else if ("5".equals(results[0]) || "4".equals(results[0])) {
                            // Same gift lookup as in the private method: id at results[14], name
                            // at item 1, drawable at id minus one; no match throws later and drops
                            // the entry.
                            String[] mGiftsStrs = null;
                            int[] gifts = SaveBaseInfoToDB.mGifts;
                            for (int i = 0; i < gifts.length; i++) {
                                String[] tmpStrs = context.getResources().getStringArray(gifts[i]);
                                for (int j = 0; j < tmpStrs.length; j++) {
                                    if (results[14].equals(tmpStrs[0])) {
                                        if ("6".equals(results[14])) {
                                            // 显示中秋礼物
                                            if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
                                                mGiftsStrs = tmpStrs;
                                                mGiftsStrs[1] = context.getString(R.string.chatroom_res_mooncake);
                                            } else {
                                                mGiftsStrs = tmpStrs;
                                            }
                                        } else {
                                            mGiftsStrs = tmpStrs;
                                        }
                                        break;
                                    }
                                }
                            }
                            // The shown count is results[13] unless the entry has more than 16
                            // fields, in which case results[16] is used: 17 fields with
                            // results[16] "99" show 99.
                            int giftCount = Integer.parseInt(results[13]);
                            if (results.length > 16) {
                                giftCount = Integer.parseInt(results[16]);
                            }
                            // message2 is shared by all four renderings below: the count coloured
                            // by setGiftTextColor, 个 and the gift name, then whatever
                            // setGiftDrawableSource returns for the count and the drawable at id
                            // minus one.
                            String message2 = " <font color='" + ChatroomUtil.setGiftTextColor(giftCount) + "'>&nbsp;" + giftCount + "&nbsp;</font>" + "<font color='#333333'>个" + mGiftsStrs[1] + " </font>"
                                    + ChatroomUtil.setGiftDrawableSource(giftCount, String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[Integer.parseInt(mGiftsStrs[0]) - 1]));
                            // Names are linked except the viewer's own: as target, results[7] is
                            // plain; as sender, results[1] is plain; logged out, both are linked.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid) && (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid))) {
                                if (!loginEntity.userid.equals(results[8]) && !ChatroomUtil.isRealUserToStealth(results[12], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid"
                                            + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font> <font color='#333333'>送给 </font>  "
                                            // 身份 主播 房管 空格 对方
                                            + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                            + "@userid" + results[12] + "'>" + results[7] + "</font>" + message2 + "<br/>";
                                } else {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid"
                                            + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font> <font color='#333333'>送给 </font>  "
                                            + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + results[7] + "</font>" + message2 + "<br/>";
                                }
                            } else if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                // Reached only by a logged-in viewer who passed the sender test,
                                // so the sender's name results[1] is plain.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + results[1]
                                        + "</font> <font color='#333333'>送给 </font> "
                                        // 身份 主播 房管 空格 对方
                                        + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                        + "@userid" + results[12] + "'>" + results[7] + "</font>" + message2 + "<br/>";
                            } else {
                                // Logged-out viewers see both names linked.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid"
                                        + results[4] + "@userid" + results[5] + "@userid" + results[6] + "'>" + results[1] + "</font> " + "<font color='#333333'>送给 </font>  "
                                        // 身份 主播 房管 空格 对方
                                        + ChatroomUtil.setGuardianNickNameColor(results[11], results[12]) + "<a href='" + results[7] + "@userid" + results[8] + "@userid" + results[9] + "@userid" + results[10] + "@userid" + results[11]
                                        + "@userid" + results[12] + "'>" + results[7] + "</font>" + message2 + "<br/>";
                            }
                        } else if ("2".equals(results[0]) || "1".equals(results[0])) {
                            // 不在公屏显示
                        } else if ("0".equals(results[0])) {
                            // Type 0 public text uses the usual own, others and logged-out split;
                            // results[7] is the message text.
                            if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
                                if (!loginEntity.userid.equals(results[2]) && !ChatroomUtil.isRealUserToStealth(results[6], loginEntity.userid)) {
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6]
                                            + "'>" + results[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(results[5])
                                            + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                } else {
                                    // The viewer's own line drops the link and puts
                                    // setGuardianNickNameColor before the level image instead of
                                    // after it.
                                    showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.setGuardianNickNameColor(results[5], results[6])
                                            + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                            + results[1] + "</font>" + ChatroomUtil.getRoleIdentity(results[5])
                                            + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                                }
                            } else {
                                // Logged-out viewers get the linked rendering used for other
                                // users.
                                showContent = showContent + "&nbsp;&nbsp;" + ChatroomUtil.addLevelImage(chatroomRs, results[2], results[3], results[4], results[5], results[6])
                                        + ChatroomUtil.setGuardianNickNameColor(results[5], results[6]) + "<a href='" + results[1] + "@userid" + results[2] + "@userid" + results[3] + "@userid" + results[4] + "@userid" + results[5] + "@userid" + results[6]
                                        + "'>" + results[1] + "</a></font>" + ChatroomUtil.getRoleIdentity(results[5])
                                        + "<font color='#333333'>说: " + SwitcheSpan.getTextStr(context, results[7]) + "</font><br/>";
                            }
                        } else if ("-1".equals(results[0])) {
                            // 服务器返回的消息
                            showContent = showContent + "<font color='#333333'>" + results[1] + "</font><br/>";
                        } else if ("-2".equals(results[0])) {
                        } else if ("-3".equals(results[0])) {
                        } else if ("-4".equals(results[0])) {
                        } else if ("-5".equals(results[0])) {
                        } else if ("-6".equals(results[0])) {
                        } else if ("-7".equals(results[0])) {
                        }
                    }
                } catch (Exception e) {
                }
            }
            Message msg = new Message();
            // what 1 is also used by showDropEggGameMessage, so public and egg content cannot be
            // told apart by what alone.
            msg.what = 1;
            msg.obj = showContent;
            // Nothing is posted when no entry produced a line, for example when all were types 1
            // and 2.
            if (msg.obj != null && !"".equals((String) msg.obj))
                handler.sendMessage(msg);
            // The trimmed queue is returned; entries stay queued for the next call.
            return messageList;
        } else {
            return messageList;
        }
    }
    /**
     * Renders egg and guessing reward entries with the same trimming and posting as the chat
     * methods (what 1), but it neither checks isRun nor reads the login. Only types -1, 25 and 26
     * produce lines.
     */
    public LinkedBlockingQueue<String> showDropEggGameMessage(Handler handler, ChatroomRsEntity chatroomRs, LinkedBlockingQueue<String> messageList) {
        String showContent = "";
        if (messageList != null && messageList.size() > 0) {
            // Trims the caller's queue to its newest 29 entries, as in the other two methods.
            if (messageList.size() > 29) {
                for (int i = messageList.size() - 29; i > 0; i--) {
                    messageList.remove();
                }
            }
            Iterator<String> it = messageList.iterator();
            while (it.hasNext()) {
                try {
                    String message = it.next();
                    // The converted entry is kept whole as chatContent because type 26 reuses all
                    // of it as a link href.
                    String chatContent = SwitcheSpan.getSmileUniCode(message);
                    String[] results = chatContent.split("@userid", -1);
                    // Entries without "@userid" are skipped, exactly as in the chat methods.
                    if (results != null && results.length > 1) {
                        // 服务器返回的消息
                        if ("-1".equals(results[0])) {
                            // Server text is indented with two &nbsp; here, unlike the public
                            // method's -1 line.
                            showContent = showContent + "&nbsp;&nbsp;<font color='#333333'>" + results[1] + "</font><br/>";
                        } else {
                            // 领取砸蛋中的礼物
                            if ("25".equals(results[0])) {
                                // Type 25: gift id at results[7], count at results[8]; the lookup
                                // and the mooncake rename match the gift branches above. These
                                // lines carry no leading indent.
                                String[] mGiftsStrs = null;
                                int[] gifts = SaveBaseInfoToDB.mGifts;
                                for (int i = 0; i < gifts.length; i++) {
                                    String[] tmpStrs = context.getResources().getStringArray(gifts[i]);
                                    for (int j = 0; j < tmpStrs.length; j++) {
                                        if (results[7].equals(tmpStrs[0])) {
                                            if ("6".equals(results[7])) {
                                                // 显示中秋礼物
                                                if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
                                                    mGiftsStrs = tmpStrs;
                                                    mGiftsStrs[1] = context.getString(R.string.chatroom_res_mooncake);
                                                } else {
                                                    mGiftsStrs = tmpStrs;
                                                }
                                            } else {
                                                mGiftsStrs = tmpStrs;
                                            }
                                            // As elsewhere, break ends only the inner loop, so a
                                            // later array with the same id replaces the match.
                                            break;
                                        }
                                    }
                                }
                                // With no matching gift, mGiftsStrs is null, this line throws and
                                // the entry is skipped.
                                showContent = showContent + "<font color='#1350ff'>" + results[1] + "</font>" + "<font color='#333333'>砸蛋获得" + results[8] + "个" + mGiftsStrs[1] + "<img src='" + ChatroomUtil.getGiftsMessage(String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[Integer.parseInt(mGiftsStrs[0]) - 1])) + "'" + "/></font><br/>";
                            }
                            // 领取竞猜类礼物
                            else if ("26".equals(results[0])) {
                                // Type 26: gift id at results[21], count at results[22];
                                // results[7] holds a room id and results[12] a room name.
                                String[] mGiftsStrs = null;
                                int[] gifts = SaveBaseInfoToDB.mGifts;
                                for (int i = 0; i < gifts.length; i++) {
                                    String[] tmpStrs = context.getResources().getStringArray(gifts[i]);
                                    for (int j = 0; j < tmpStrs.length; j++) {
                                        if (results[21].equals(tmpStrs[0])) {
                                            if ("6".equals(results[21])) {
                                                // 显示中秋礼物
                                                if ("1".equals(ChatroomUtil.isShowSpecialGifts)) {
                                                    mGiftsStrs = tmpStrs;
                                                    mGiftsStrs[1] = context.getString(R.string.chatroom_res_mooncake);
                                                } else {
                                                    mGiftsStrs = tmpStrs;
                                                }
                                            } else {
                                                mGiftsStrs = tmpStrs;
                                            }
                                            break;
                                        }
                                    }
                                }
                                // When the entry's room equals chatroomRs.roomid, only the reward
                                // is shown; otherwise a link labelled with the room name and id in
                                // brackets follows. A null chatroomRs always takes the second
                                // path.
                                if (chatroomRs != null && chatroomRs.roomid.equals(results[7])) {
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>" + results[1] + "</font>" + "<font color='#333333'>砸蛋获得" + results[22] + "个" + mGiftsStrs[1]
                                            + "<img src='" + ChatroomUtil.getGiftsMessage(String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[Integer.parseInt(mGiftsStrs[0]) - 1])) + "'" + "/></font><br/>";
                                } else {
                                    // The href is the whole converted entry, not a six-field user
                                    // string, so a tap passes callBack all of its fields, at least
                                    // 23 of them.
                                    showContent = showContent + "&nbsp;&nbsp;<font color='#1350ff'>" + results[1] + "</font>" + "<font color='#333333'>砸蛋获得" + results[22] + "个" + mGiftsStrs[1]
                                            + "<img src='" + ChatroomUtil.getGiftsMessage(String.valueOf(SaveBaseInfoToDB.mGiftsDrawable[Integer.parseInt(mGiftsStrs[0]) - 1])) + "'" + "/></font>" + "<font color='#1350ff'>"
                                            + "〖<a href='" + chatContent + "'>" + results[12] + "(" + results[7] + ")</a>〗</font>" + "<br/>";
                                }
                            } else {
                                // 其他类型不显示
                            }

                        }
                    }
                } catch (Exception e) {
                }
            }
            // Posted with what 1, and only when at least one line was rendered.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = showContent;
            if (msg.obj != null && !"".equals((String) msg.obj))
                handler.sendMessage(msg);
            // Returns the same queue, trimmed to its newest 29 entries.
            return messageList;
        } else {
            return messageList;
        }
    }
}
