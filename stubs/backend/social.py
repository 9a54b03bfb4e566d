# Backend stand-in, social: following (friends) and fans, finding users, the chat black list,
# the message box (system, personal and army group messages) and system notices.
import time

from common import fail, fans_of, friends_of, new_id, now, ok, page, public_user, room_entity, user

MESSAGE_IDS = {"1": "sid", "2": "pid", "3": "aid"}


def add_message(state, kind, touserid, title, content, fromid=""):
    """kind 1 system (touserid "" is everybody), 2 personal, 3 army group."""
    mid = new_id(state, "message")
    state["messages"].append({MESSAGE_IDS[kind]: mid, "touserid": touserid, "userid": fromid,
                              "title": title, "content": content, "type": kind, "time": now()})


def message_entity(state, m):
    out = {"id": m.get("sid") or m.get("pid") or m.get("aid"), "sid": "", "pid": "", "aid": "", "read": "0",
           "systemtime": now(), "userid": "", "headiconurl": "", "agname": "", "agshortname": "", "groupid": "",
           "positonname": ""}
    out.update({k: "0" for k in ("talentlevel", "richeslevel", "experiencelevel", "aglevel", "agtype", "agvalue")})
    out.update({k: v for k, v in m.items() if k not in ("deleted", "touserid")})
    # The app reads a message's time as milliseconds (CommonData.checkAddTime) and sorts on it.
    out["time"] = str(int(time.mktime(time.strptime(m["time"], "%Y-%m-%d %H:%M:%S")) * 1000))
    sender = user(state, m.get("userid"))
    if sender:
        p = public_user(state, sender)
        for k in ("headiconurl", "talentlevel", "richeslevel", "experiencelevel", "aglevel", "agname",
                  "agshortname", "agtype", "agvalue", "groupid"):
            out[k] = p[k]
    return out


def messages_for(state, userid, kind):
    return [m for m in reversed(state["messages"])
            if m["type"] == kind and m["touserid"] in ("", userid) and userid not in m.get("deleted", [])]


def add_friend(state, req):
    me, other = user(state, req.get("userid")), user(state, req.get("friendid"))
    if not me or not other or me is other:
        return fail("关注失败", key="")
    follows = friends_of(state, me["userid"])
    if other["userid"] in follows:
        return ok("已经关注过了", key="")
    follows.append(other["userid"])
    add_message(state, "2", other["userid"], "关注", "%s关注了你" % me["username"], me["userid"])
    return ok("关注成功", key="")


def cancel_friend(state, req):
    follows = friends_of(state, req.get("userid"))
    if req.get("friendid") in follows:
        follows.remove(req["friendid"])
    return ok("已取消关注", key="")


def friend_list(state, req):
    """type 0: the user's fans; otherwise the users he follows."""
    uid = req.get("userid")
    ids = fans_of(state, uid) if req.get("type") == "0" else friends_of(state, uid)
    users = [user(state, i) for i in ids if user(state, i)]
    return ok("", list=[public_user(state, u) for u in page(users, req)])


def find_friend(state, req):
    word = (req.get("keyword") or "").strip()
    if not word:
        return fail("请输入要查找的昵称或ID")
    found = [u for u in state["users"].values()
             if word == u["userid"] or word in u["username"] or (u.get("prettycode") or "").split("-")[1:2] == [word]]
    if not found:
        return fail("没有找到相关用户")
    out = []
    for u in page(found, req):
        p = public_user(state, u)
        p["keyword"] = word
        room = state["rooms"].get(u.get("roomid") or "")
        if room:
            r = room_entity(state, room)
            p.update(roomname=r["roomname"], roomisonline=r["roomisonline"], roomricheslevel=r["userwealthlever"],
                     roomtalentlevel=r["usertalentlevel"], roomheadiconurl=r["userimage"], roomrole=r["useridentity"])
        out.append(p)
    return ok("", list=out)


def add_chat_black(state, req):
    me, other = user(state, req.get("userid")), user(state, req.get("friendid"))
    if not me or not other:
        return fail("操作失败", key="")
    blacks = state["blacks"].setdefault(me["userid"], [])
    if other["userid"] not in blacks:
        blacks.append(other["userid"])
    return ok("已加入黑名单", key="")


def chat_black_list(state, req):
    ids = state["blacks"].get(req.get("userid") or "", [])
    return ok("", list=[public_user(state, user(state, i)) for i in ids if user(state, i)])


def message_list(state, req):
    kind = req.get("type") or "1"
    rows = [message_entity(state, m) for m in page(messages_for(state, req.get("userid"), kind), req)]
    return ok("", slist=rows if kind == "1" else [], plist=rows if kind == "2" else [],
              aglist=rows if kind == "3" else [])


def latest_message(state, req):
    """The newest message of each kind, when it is newer than the id the app has."""
    res = ok("")
    for kind, field, key in (("1", "sid", "skey"), ("2", "pid", "pkey"), ("3", "aid", "agkey")):
        rows = messages_for(state, req.get("userid"), kind)
        if rows and int(rows[0][field]) > int(req.get(field) or 0):
            res[key] = message_entity(state, rows[0])
    return res


def delete_message(state, req):
    """pid "-100" clears all the user's personal messages, another pid that one message."""
    uid, pid = req.get("userid"), req.get("pid")
    for m in state["messages"]:
        if m["type"] == "2" and m["touserid"] == uid and pid in ("-100", m.get("pid")):
            m.setdefault("deleted", []).append(uid)
    return ok("删除成功")


def keywords(state, req):
    return ok("", key={"isTotal": "1", "keyword": ",".join(state["keywords"])})


def system_notice(state, req):
    return ok("", list=state["notices"])


PATHS = {
    "addFriend.action": add_friend,
    "cancleFriend.action": cancel_friend,
    "getNewFriendList.action": friend_list,
    "findFriendInfo.action": find_friend,
    "addChatBlack.action": add_chat_black,
    "getChatBlackList.action": chat_black_list,
    "getMessageList.action": message_list,
    "getLatestMessage.action": latest_message,
    "deleteMessage.action": delete_message,
    "getKeyWords.action": keywords,
    "getSystemNotice.action": system_notice,
}
