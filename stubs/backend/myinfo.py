# Backend stand-in, the user's own page: profile and head picture, medals, level privileges,
# stealth mode, feedback, honours, gifts received and the version check.
import datetime

from common import fail, now, num, ok, public_user, role_rank, user
import rooms
import shop


def modify_userinfo(state, req):
    me = user(state, req.get("userid"))
    if not me:
        return fail("用户不存在")
    name = (req.get("username") or "").strip()
    if name and name != me["username"] and any(u["username"] == name for u in state["users"].values()):
        return fail("该昵称已被使用")
    # The birthday ("yyyy-MM-dd") is kept and gives the age; it is then marked as checked.
    date = (req.get("date") or "").strip()
    if date:
        try:
            born = datetime.date(*[int(x) for x in date.split("-")])
        except (TypeError, ValueError):
            return fail("生日格式不正确")
        today = datetime.date.today()
        me.update(randombday=date, ischeckbday="1",
                  age=str(today.year - born.year - ((today.month, today.day) < (born.month, born.day))))
    for field in ("username", "age", "address", "sex"):
        if (req.get(field) or "").strip():
            me[field] = req[field].strip()
    return ok("保存成功")


def upload_picture(state, req):
    me = user(state, req.get("userid"))
    if not me:
        return fail("用户不存在")
    me["headiconurl"] = req["url"]
    return ok("上传成功", path=req["url"])


def set_head_icon(state, req):
    me = user(state, req.get("userid"))
    url = req.get("headiconurl") or req.get("path") or req.get("url")
    if not me or not url:
        return fail("设置头像失败")
    me["headiconurl"] = url
    return ok("设置成功")


def medals_of(state, userid):
    mine = state["user_medals"].get(userid or "", [])
    return [dict(m, medalcount=str(mine.count(m["medalid"])), isvalid="1" if m["medalid"] in mine else "0")
            for m in state["medals"]]


def medal_list(state, req):
    return ok("", list=medals_of(state, req.get("userid")))


def privilege_list(state, req):
    uid = req.get("userid") or ""
    if not user(state, uid):
        return fail("用户不存在")
    guards = []
    for anchor, rows in state["guardians"].items():
        for g in rows:
            if g["userid"] == uid and anchor in state["users"]:
                a = state["users"][anchor]
                gt = rooms.guardian_type(state, g["guardianid"])
                guards.append({"gRName": a["username"], "gRoomid": a.get("roomid", ""), "gRIUrl": a.get("headiconurl", ""),
                               "gEDate": g["guardiantime"], "gType": g["type"], "medalurl": gt["gimage"]})
    return ok("", medallist=[m for m in medals_of(state, uid) if m["isvalid"] == "1"],
              proplist=shop.my_props(state, uid), carlist=rooms.my_car_list(state, req)["list"],
              prettycodelist=state["pretty_codes"].get(uid, []), guardlist=guards)


def stealth_switch(state, req):
    """type 1 turns stealth on, 0 off; it is for users of role 2 and above."""
    me = user(state, req.get("userid"))
    if not me:
        return fail("用户不存在")
    if req.get("type") == "1" and role_rank(me.get("role")) < 1100:
        return fail("开通守护或VIP后才能隐身")
    me["isonstealth"] = "1" if req.get("type") == "1" else "0"
    return ok("", key={"isonstealth": me["isonstealth"], "stealthname": me.get("stealthname", "")})


def stealth_name(state, req):
    me = user(state, req.get("userid"))
    name = (req.get("stealthname") or "").strip()
    if not me or not name:
        return fail("请输入隐身昵称")
    me["stealthname"] = name
    return ok("设置成功", key={"isonstealth": me.get("isonstealth", "0"), "stealthname": name})


def feedback(state, req):
    text = (req.get("feedbackinfo") or "").strip()
    if not text:
        return fail("请填写反馈内容", key="")
    state["feedback"].append({"userid": req.get("userid", ""), "text": text, "time": now()})
    return ok("感谢您的反馈", key="")


def version_update(state, req):
    """update 0: a newer version may be installed; 2: this one is the newest."""
    latest = state["version"]
    newer = [num(x) for x in latest["version"].split(".")] > [num(x) for x in (req.get("version") or "0").split(".")]
    return ok("当前已是最新版本" if not newer else "", key={"version": latest["version"], "update": "0" if newer else "2",
                                                       "url": latest["url"], "descri": latest["descri"], "isblack": "0"})


def honor_list(state, req):
    return ok("", list=state["honors"])


def received_gifts(state, req):
    total = {}
    for x in state.get("gift_log", []):
        if x["to"] == req.get("userid"):
            row = total.setdefault((x["from"], x["productid"]), {"count": 0, "value": 0})
            row["count"] += x["count"]
            row["value"] += x["value"]
    out = []
    for (sender, productid), row in total.items():
        u = public_user(state, user(state, sender) or {"userid": sender})
        out.append({"productid": productid, "userid": sender, "username": u["username"], "userimage": u["headiconurl"],
                    "count": str(row["count"]), "gettalentvalue": str(row["value"]), "getwealthvalue": str(row["value"])})
    return ok("", list=out)


PATHS = {
    "modifyUserinfo.action": modify_userinfo,
    "uploadPicture.action": upload_picture,
    "setheadicon.do": set_head_icon,
    "getMedalList.action": medal_list,
    "getPrivilegeList.action": privilege_list,
    "stealthswitch.action": stealth_switch,
    "mstealthname.action": stealth_name,
    "feedback.action": feedback,
    "getVersionUpdate.action": version_update,
    "getHonorList.action": honor_list,
    "getReceiveGift.action": received_gifts,
}
