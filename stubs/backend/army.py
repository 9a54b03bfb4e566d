# Backend stand-in, army groups: creating, joining (applications and their checking), members
# and their positions, leaving and dissolving, the daily reward, group lists and the rooms that
# groups occupy.
from common import fail, new_id, now, num, ok, page, POSITIONS, public_user, room_entity, user
import social

# Places of each position in a group: 3 leader, 2 vice leader, 1 officer, 0 soldier.
PLACES = {"3": 1, "2": 1, "1": 5, "0": 50}


def group_of(state, req):
    return state["groups"].get(req.get("groupid") or "")


def member_position(g, userid):
    return g["members"].get(userid) if g else None


def group_entity(state, g):
    leader = user(state, g["leader"]) or {"userid": g["leader"], "username": ""}
    vice = next((u for u, p in g["members"].items() if p == "2"), "")
    return {"groupid": g["groupid"], "agname": g["agname"], "agshortname": g["agshortname"], "agtype": g["agtype"],
            "aglevel": g["aglevel"], "aglevelname": "%s级军团" % g["aglevel"], "agvalue": g["agvalue"],
            "agtotalvalue": g["agvalue"], "agheadiconurl": g["agheadiconurl"], "agnotice": g["agnotice"],
            "createtime": g["createtime"], "updatetime": g.get("updatetime", g["createtime"]),
            "aguserid": leader["userid"], "agusername": leader["username"], "aguserlevel": leader.get("experiencelevel", "0"),
            "aguserid_vice": vice, "agusername_vice": (user(state, vice) or {}).get("username", ""), "aguserlevel_vice": "0",
            "agcount": str(len(g["members"])), "agmembercount": str(len(g["members"])),
            "agofficercount": str(sum(1 for p in g["members"].values() if p != "0")),
            "occroomcount": str(sum(1 for x in state["occupied"].values() if x == g["groupid"])),
            "ranking": str(sorted(state["groups"], key=lambda k: -num(state["groups"][k]["agvalue"])).index(g["groupid"]) + 1)}


def member_entity(state, g, uid):
    p = public_user(state, user(state, uid) or {"userid": uid})
    pos = g["members"].get(uid, "0")
    p.update(positon=pos, positonname=POSITIONS.get(pos, ""), agid=pos, value=p["agvalue"], offcondition="",
             offtype="", role=p["role"])
    return p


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
                            "aglevel": "1", "agvalue": "0", "agheadiconurl": "", "agnotice": "", "createtime": now(),
                            "leader": me["userid"], "members": {me["userid"]: "3"}, "applications": []}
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
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    officers = [member_entity(state, g, u) for u, p in sorted(g["members"].items(), key=lambda x: -num(x[1])) if p != "0"]
    soldiers = [member_entity(state, g, u) for u, p in g["members"].items() if p == "0"]
    return ok("", officerlist=officers, memberlist=page(soldiers, req))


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
    g["updatetime"] = now()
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
    g = group_of(state, req)
    if not g:
        return fail("军团不存在")
    out = []
    for a in g["applications"]:
        p = public_user(state, user(state, a["userid"]) or {"userid": a["userid"]})
        p.update(positonname=POSITIONS.get(a["position"], ""), des=a["des"], ischeck="0")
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
    if req.get("type") == "1" and applicant and not applicant.get("groupid"):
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
                              "des": req.get("des") or "", "time": now()})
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
    groups = sorted(state["groups"].values(), key=lambda g: -num(g["agvalue"]))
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
