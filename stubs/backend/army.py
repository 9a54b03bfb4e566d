# Backend stand-in, army groups: creating, joining (applications and their checking), members
# and their positions, leaving and dissolving, the daily reward, group lists and the rooms that
# groups occupy.
import html
import time

from common import fail, new_id, now, num, ok, page, POSITIONS, public_user, room_entity, user
import social

# Places of each position in a group: 3 leader, 2 vice leader, 1 officer, 0 soldier.
PLACES = {"3": 1, "2": 1, "1": 5, "0": 50}
# What a member needs to hold a post (shown for a vacant post).
CONDITIONS = {"2": "个人军功值达到10000", "1": "个人军功值达到1000", "0": "无"}


def millis(value):
    """A time as the app reads it: milliseconds since 1970 (sample.json keeps dates as text)."""
    if str(value).isdigit():
        return str(value)
    try:
        return str(int(time.mktime(time.strptime(value, "%Y-%m-%d %H:%M:%S")) * 1000))
    except (TypeError, ValueError):
        return "0"


def now_millis():
    return str(int(time.time() * 1000))


def group_of(state, req):
    return state["groups"].get(req.get("groupid") or "")


def member_position(g, userid):
    return g["members"].get(userid) if g else None


def group_entity(state, g):
    leader = public_user(state, user(state, g["leader"]) or {"userid": g["leader"], "username": ""})
    vice = next((u for u, p in g["members"].items() if p == "2"), "")
    return {"groupid": g["groupid"], "agname": g["agname"], "agshortname": g["agshortname"], "agtype": g["agtype"],
            "aglevel": g["aglevel"], "aglevelname": "%s级军团" % g["aglevel"], "agvalue": g["agvalue"],
            "agtotalvalue": g["agvalue"], "agheadiconurl": g["agheadiconurl"], "agnotice": g["agnotice"],
            "createtime": millis(g["createtime"]), "updatetime": millis(g.get("updatetime", g["createtime"])),
            "aguserid": leader["userid"], "agusername": leader["username"], "aguserlevel": leader["richeslevel"],
            "aguserid_vice": vice, "agusername_vice": (user(state, vice) or {}).get("username", ""), "aguserlevel_vice": "0",
            "agcount": str(len(g["members"])), "agmembercount": str(sum(1 for p in g["members"].values() if p == "0")),
            "agofficercount": str(sum(1 for p in g["members"].values() if p != "0")),
            "agdes": "成员%d人 军功值%s" % (len(g["members"]), g["agvalue"]),
            "occroomcount": str(sum(1 for x in state["occupied"].values() if x == g["groupid"])),
            "ranking": str(sorted(state["groups"], key=lambda k: -num(state["groups"][k]["agvalue"])).index(g["groupid"]) + 1)}


def member_entity(state, g, uid):
    p = public_user(state, user(state, uid) or {"userid": uid})
    pos = g["members"].get(uid, "0")
    p.update(positon=pos, positonname=POSITIONS.get(pos, ""), agid=pos, value=str(num(p.get("consumeGold"))),
             offcondition="", offtype="", role=p["role"])
    return p


def vacancy(pos):
    """A post nobody holds: no userid, its position and the condition to hold it."""
    return {"userid": "", "username": "", "positon": pos, "positonname": POSITIONS[pos], "agid": pos,
            "offcondition": CONDITIONS[pos], "offtype": "1"}


def posts(state, g, positions):
    """The posts of the given positions, highest first: each holder, then one vacant post while places remain."""
    out = []
    for pos in positions:
        holders = [u for u, p in g["members"].items() if p == pos]
        out += [member_entity(state, g, u) for u in holders]
        if pos != "0" and len(holders) < PLACES[pos]:
            out.append(vacancy(pos))
    return out


def create(state, req):
    me = user(state, req.get("userid"))
    name, short = (req.get("agname") or "").strip(), (req.get("agshortname") or "").strip()
    if not me:
        return fail("用户不存在")
    if me.get("groupid") in state["groups"]:
        return fail("您已经加入了军团")
    if not name or not short:
        return fail("请填写军团名称和简称")
    if any(g["agname"] == name or g["agshortname"] == short for g in state["groups"].values()):
        return fail("军团名称或简称已被使用")
    gid = new_id(state, "group")
    state["groups"][gid] = {"groupid": gid, "agname": name, "agshortname": short, "agtype": req.get("type") or "1",
                            "aglevel": "1", "agvalue": "0", "agheadiconurl": "", "agnotice": "",
                            "createtime": now_millis(), "leader": me["userid"], "members": {me["userid"]: "3"},
                            "applications": [], "checked": []}
    me["groupid"] = gid
    p = public_user(state, me)
    return ok("组建成功", key={k: p[k] for k in ("groupid", "aglevel", "agname", "agshortname", "agvalue",
                                             "mypositon", "mypositonname", "isreceive", "agtype")})


def info(state, req):
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    key = group_entity(state, g)
    key["mypositontype"] = member_position(g, req.get("userid")) or "-1"
    return ok("", key=key)


def member_list(state, req):
    """type 1: all members; 2: the command posts (vacant ones too); 3: the posts below the asking
    member's, to appoint or expel; 4: the members who may take the post agid."""
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    kind, mine = req.get("type") or "1", member_position(g, req.get("userid"))
    by_rank = sorted(g["members"].items(), key=lambda x: -num(x[1]))
    if kind == "2":
        return ok("", officerlist=[], memberlist=posts(state, g, ("3", "2", "1")))
    if kind == "3":
        if mine not in ("3", "2"):
            return fail("您没有权限进行人事任免")
        rows = posts(state, g, [p for p in ("2", "1", "0") if num(p) < num(mine)])
        for r in rows:
            if r["userid"]:
                r["offtype"] = "3"
        return ok("", officerlist=[], memberlist=page(rows, req))
    if kind == "4":
        rows = [member_entity(state, g, u) for u, p in by_rank if num(p) < num(req.get("agid"))]
        return ok("", officerlist=[], memberlist=page(rows, req))
    officers = [member_entity(state, g, u) for u, p in by_rank if p != "0"]
    return ok("", officerlist=officers, memberlist=page([member_entity(state, g, u) for u, p in by_rank], req))


def dissolve(state, me):
    g = state["groups"].get(me.get("groupid") or "")
    if not g or g["leader"] != me["userid"]:
        return fail("只有军团长可以解散军团")
    for uid in g["members"]:
        if user(state, uid):
            user(state, uid)["groupid"] = ""
    del state["groups"][g["groupid"]]
    for room in [r for r, x in state["occupied"].items() if x == g["groupid"]]:
        del state["occupied"][room]
    return ok("军团已解散")


def destroy(state, req):
    """type 1 dissolves the group (its leader only), type 2 leaves it."""
    me, g = user(state, req.get("userid")), group_of(state, req)
    if not me or not g or me["userid"] not in g["members"]:
        return fail("您不在这个军团")
    if req.get("type") == "1":
        return dissolve(state, me)
    if g["leader"] == me["userid"]:
        return fail("军团长不能退出军团，请先解散")
    del g["members"][me["userid"]]
    me["groupid"] = ""
    return ok("已退出军团")


def modify(state, req):
    g = group_of(state, req)
    if not g or member_position(g, req.get("userid")) not in ("3", "2"):
        return fail("您没有权限修改军团信息")
    for field, key in (("agname", "agname"), ("agshortname", "agshortname"), ("agnotice", "adnotice")):
        if (req.get(key) or "").strip():
            g[field] = req[key].strip()
    g["updatetime"] = now_millis()
    return ok("修改成功")


def picture(state, req):
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    g["agheadiconurl"] = req["url"]
    return ok("上传成功", path=req["url"])


def human_change(state, req):
    """type 1 appoints offuserid to the position agid, 2 demotes him to soldier, 3 expels him."""
    g, kind, other = group_of(state, req), req.get("type"), req.get("offuserid")
    mine = member_position(g, req.get("userid"))
    if not g or other not in g["members"] or mine not in ("3", "2") or num(g["members"][other]) >= num(mine):
        return fail("您没有权限进行此操作")
    if kind == "1":
        pos = req.get("agid") or "1"
        if num(pos) >= num(mine) or sum(1 for p in g["members"].values() if p == pos) >= PLACES.get(pos, 0):
            return fail("该职位已满")
        g["members"][other] = pos
    elif kind == "2":
        g["members"][other] = "0"
    elif kind == "3":
        del g["members"][other]
        if user(state, other):
            user(state, other)["groupid"] = ""
    else:
        return fail("未知操作")
    return ok("", key={"offuserid": other, "type": kind})


def check_member_list(state, req):
    """The applications: waiting ones (ischeck 1) first, then those already passed (2) or refused (3)."""
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    out = []
    for a in g["applications"] + list(reversed(g.setdefault("checked", []))):
        p = public_user(state, user(state, a["userid"]) or {"userid": a["userid"]})
        p.update(positonname=POSITIONS.get(a["position"], ""), des=a["des"], ischeck=a.get("ischeck", "1"))
        out.append(p)
    return ok("", list=page(out, req))


def checking(state, req):
    """type 1 takes the applicant friendid in, any other type refuses him."""
    g, friend = group_of(state, req), req.get("friendid")
    if not g or member_position(g, req.get("userid")) not in ("3", "2"):
        return fail("您没有权限审核")
    a = next((a for a in g["applications"] if a["userid"] == friend), None)
    if not a:
        return fail("申请不存在")
    g["applications"].remove(a)
    applicant = user(state, friend)
    taken = sum(1 for p in g["members"].values() if p == a["position"]) >= PLACES.get(a["position"], 0)
    if req.get("type") == "1" and (not applicant or applicant.get("groupid") in state["groups"] or taken):
        g["applications"].insert(0, a)
        return fail("该职位已满" if taken else "该用户已加入其他军团")
    a["ischeck"] = "2" if req.get("type") == "1" else "3"
    g.setdefault("checked", []).append(a)
    if a["ischeck"] == "2":
        g["members"][friend] = a["position"]
        applicant["groupid"] = g["groupid"]
        social.add_message(state, "3", friend, "军团", "你已加入%s" % g["agname"], req.get("userid"))
    else:
        social.add_message(state, "3", friend, "军团", "%s拒绝了你的申请" % g["agname"], req.get("userid"))
    return ok("", key={"friendid": friend, "type": req.get("type", ""), "examinecount": str(len(g["applications"]))})


def apply(state, req):
    me, g = user(state, req.get("userid")), group_of(state, req)
    if not me or not g:
        return fail("军团不存在")
    if me.get("groupid") in state["groups"]:
        return fail("您已经加入了军团")
    if any(a["userid"] == me["userid"] for a in g["applications"]):
        return fail("您已经申请过了，请等待审核")
    g["applications"].append({"userid": me["userid"], "position": req.get("position") or "0",
                              "des": html.unescape(req.get("des") or "").strip(), "time": now()})
    social.add_message(state, "3", g["leader"], "军团", "%s申请加入军团" % me["username"], me["userid"])
    return ok("申请已提交")


def unfull_rows(state, req):
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    rows = [{"position": p, "positionname": POSITIONS[p]} for p in ("1", "0")
            if sum(1 for x in g["members"].values() if x == p) < PLACES[p]]
    return ok("", list=rows)


def daily_reward(g, me):
    reward = 10 * num(g["aglevel"])
    got = me.get("agreward_day") == now()[:10]
    return {"csumereward": str(reward), "noreceive": "0" if got else str(reward), "armypaytotal": g["agvalue"],
            "dvforce": me.get("consumeGold", "0"), "armyquotiety": "1", "myarmypay": str(reward),
            "isreceive": "1" if got else "0"}


def reward_info(state, req):
    me, g = user(state, req.get("userid")), group_of(state, req)
    if not me or not g or me["userid"] not in g["members"]:
        return fail("您不在这个军团")
    return ok("", key=daily_reward(g, me))


def take_reward(state, req):
    me, g = user(state, req.get("userid")), group_of(state, req)
    if not me or not g or me["userid"] not in g["members"]:
        return fail("您不在这个军团")
    key = daily_reward(g, me)
    if key["isreceive"] == "1":
        return fail("今天的收益已经领取过了")
    me["myGold"] = str(num(me.get("myGold")) + num(key["noreceive"]))
    me["agreward_day"] = now()[:10]
    return ok("领取成功", key=daily_reward(g, me))


def list_by_type(state, req):
    """type 1 the hottest (army value), 2 the most members, 4 the most rooms occupied, 3 the newest."""
    occupied = lambda g: sum(1 for x in state["occupied"].values() if x == g["groupid"])
    order = {"2": lambda g: -len(g["members"]), "4": lambda g: -occupied(g),
             "3": lambda g: -num(millis(g["createtime"]))}.get(req.get("type"), lambda g: -num(g["agvalue"]))
    groups = sorted(state["groups"].values(), key=order)
    return ok("", type=req.get("type", ""), list=[group_entity(state, g) for g in page(groups, req)])


def room_groups(state, req):
    """The groups of the room's audience, and the asking user's own group as key."""
    seen = {}
    for uid in state["audience"].get(req.get("roomid") or "", []):
        gid = (user(state, uid) or {}).get("groupid")
        if gid in state["groups"]:
            seen[gid] = group_entity(state, state["groups"][gid])
    res = ok("", list=list(seen.values()))
    me = user(state, req.get("userid"))
    if me and me.get("groupid") in state["groups"]:
        res["key"] = public_user(state, me)
    return res


def occupied_rooms(state, req):
    out = []
    for roomid, gid in state["occupied"].items():
        if gid not in state["groups"] or req.get("groupid") not in (None, "", "-1", gid) or roomid not in state["rooms"]:
            continue
        r = room_entity(state, state["rooms"][roomid])
        out.append({"roomid": roomid, "roomimage": r["roomimage"], "username": r["username"],
                    "usertalentlevel": r["usertalentlevel"], "count": r["count"], "address": r.get("address", ""),
                    "groupid": gid, "agshortname": state["groups"][gid]["agshortname"], "mChatroomRsEntity": r})
    return ok("", list=page(out, req))


PATHS = {
    "creatAG.action": create,
    "agInfo.action": info,
    "agMemberList.action": member_list,
    "newAgMemberList.action": member_list,
    "agDestroy.action": destroy,
    "modifyAgInfo.action": modify,
    "uploadAGPicture.action": picture,
    "aghumanchange.action": human_change,
    "agcheckmemberlist.action": check_member_list,
    "newAgcheckmemberlist.action": check_member_list,
    "agchecking.action": checking,
    "applyaddag.action": apply,
    "agunfullrowList.action": unfull_rows,
    "getNewAgDailyRewardInfo.action": reward_info,
    "getAgDailyRewardInfo.action": reward_info,
    "getNewAgReward.action": take_reward,
    "getAgReward.action": take_reward,
    "getAGListByType.action": list_by_type,
    "getRoomAGList.action": room_groups,
    "getOccRoomList.action": occupied_rooms,
}
