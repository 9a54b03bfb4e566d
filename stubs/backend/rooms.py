# Backend stand-in, rooms: room lists, entering a room, kicks and bans, contributions, ranking,
# guardians and cars (buying, choosing, parking in a room's garage).
import time

from common import fail, num, now, ok, page, payer, public_user, role_rank, room_entity, spend, user


def room_list(state, req):
    rooms = sorted(state["rooms"].values(), key=lambda r: (r.get("roomisonline") != "1", r["roomid"]))
    kind = req.get("type")
    if kind not in (None, "", "1"):
        rooms = [r for r in rooms if r.get("roomtype") == kind]
    out = [room_entity(state, r) for r in page(rooms, req)]
    # The first page also carries the latest-online top list: the newest live rooms.
    first = num(str(req.get("page", "1")).split("-")[-1], 1) <= 1
    latest = sorted((r for r in out if r["roomisonline"] == "1"), key=lambda r: -num(r["roomid"]))[:4]
    return ok("", list=out, recommendlist=out[:2], onlinelist=[r for r in out if r["roomisonline"] == "1"],
              tlist=latest if first else [])


def anchor_of(state, req):
    """The anchor a request is about: its room's owner, else its friendid."""
    room = state["rooms"].get(req.get("roomid") or "")
    return user(state, room["userid"] if room else req.get("friendid"))


def enter_room(state, req):
    room = state["rooms"].get(req.get("roomid") or "")
    if not room:
        return fail("房间不存在")
    uid = req.get("userid")
    kick = state["kicks"].get(room["roomid"], {}).get(uid, {})
    # A kicked user is answered with the seconds left in kicktime: the app then leaves the room.
    left = max(0, int(kick.get("kick", 0) - time.time()))
    audience = state["audience"].setdefault(room["roomid"], [])
    if uid and uid != "-1" and uid not in audience and not left:
        audience.append(uid)
    anchor = public_user(state, user(state, room["userid"]))
    return ok("", key={"kicktime": str(left), "banchattime": str(max(0, int(kick.get("ban", 0) - time.time()))),
                       "userpopular": anchor["userpopular"], "count": str(len(audience)),
                       "tcount": "0", "gcount": str(len(state["guardians"].get(room["userid"], []))),
                       "activityimage": room.get("activityimage", ""), "activityurl": room.get("activityurl", ""),
                       "topurl": "", "isrsrate": room.get("isrsrate", "0"),
                       "isshow": "0"})


def kick_or_ban(state, req):
    """type 0 kicks the friend out of the room for an hour, any other type (the app sends 1) bans
    his chat for ten minutes. Only the room's anchor and users of role 2 and above may do it."""
    room = state["rooms"].get(req.get("roomid") or "")
    me, other = user(state, req.get("userid")), user(state, req.get("friendid"))
    if not room or not me or not other:
        return fail("操作失败")
    if other["userid"] == room["userid"]:
        return fail("不能对主播操作")
    if me["userid"] != room["userid"] and role_rank(me.get("role")) < 1100:
        return fail("您没有权限")
    entry = state["kicks"].setdefault(room["roomid"], {}).setdefault(other["userid"], {})
    if req.get("type") == "0":
        entry["kick"] = time.time() + 3600
        audience = state["audience"].get(room["roomid"], [])
        if other["userid"] in audience:
            audience.remove(other["userid"])
        return ok("已将%s踢出房间" % other["username"])
    entry["ban"] = time.time() + 600
    return ok("已将%s禁言" % other["username"])


def contributors(state, roomid):
    rows = sorted(state["contrib"].get(roomid, {}).items(), key=lambda kv: -kv[1])
    out = []
    for uid, value in rows:
        u = public_user(state, user(state, uid) or {"userid": uid})
        out.append({"userid": uid, "username": u["username"], "headiconurl": u["headiconurl"],
                    "count": str(value), "level": u["richeslevel"], "richeslevel": u["richeslevel"]})
    return out


def room_devote_list(state, req):
    rows = contributors(state, req.get("roomid") or "")
    return ok("", type=req.get("type", ""), todaylist=rows, weeklist=rows, monthlist=rows)


def new_devote_list(state, req):
    rows = contributors(state, req.get("roomid") or "")
    return ok("", type=req.get("type", ""), todaylist=rows, totallist=rows)


def devote_list(state, req):
    return ok("", list=contributors(state, req.get("roomid") or ""))


def ranking(state, req):
    """Anchors by gold received for the star boards; users by gold spent for the rich boards
    (request types 4 and 6, and the top-riches tab, category 6, of type 7)."""
    kind = req.get("type", "")
    if kind in ("4", "6") or (kind == "7" and req.get("r_category") == "6"):
        users = sorted(state["users"].values(), key=lambda u: -num(u.get("consumeGold")))
    else:
        users = sorted((u for u in state["users"].values() if u.get("roomid")), key=lambda u: -num(u.get("received")))
    return ok("", type=kind, list=[public_user(state, u) for u in users[:20]])


def room_tg_info(state, req):
    return ok("", key={"count": "0", "tcount": "0", "time": now(), "tranking": "0"})


def game_room_list(state, req):
    rooms = [state["rooms"][r] for r in state["game_rooms"] if r in state["rooms"]]
    return ok("", list=[room_entity(state, r) for r in page(rooms, req)])


def enter_game_room(state, req):
    res = enter_room(state, req)
    if res["result"] == "1":
        room = state["rooms"][req["roomid"]]
        res["key"] = {"kicktime": "0", "banchattime": res["key"]["banchattime"], "count": res["key"]["count"],
                      "type": "0", "errdes": "", "max_count": room.get("max_count", "0")}
    return res


# Guardians: a user guards an anchor for some months at the guardian type's monthly price.

def guardian_type(state, gid):
    return next((g for g in state["guardian_types"] if g["guardianid"] == gid), state["guardian_types"][0])


# The app's guardian prices by type ("1" bronze, "2" silver, "3" gold) and time ("0" a week, "1" a
# month, "2" three months, "3" a year), and the days each time lasts.
GUARDIAN_PRICES = {"1": [9900, 39900, 109900, 399900], "2": [24900, 99900, 269900, 969900],
                   "3": [49900, 199900, 499900, 1699900]}
GUARDIAN_DAYS = [7, 30, 90, 365]


def guardian_role(role, anchor, entry):
    """The user's role (identities joined by "@yy", one guardian identity "3@xx<level>@xx<anchor>@xx..."
    per anchor he guards) with his identity of that anchor replaced by entry, or taken out when
    entry is None."""
    kept = [r for r in (role or "").split("@yy") if r and not (r.startswith("3@xx") and r.split("@xx")[2] == anchor)]
    return "@yy".join(kept + ([entry] if entry else [])) or "0"


def open_guardian(state, req):
    """Opens (or, with iskeeppay "1", renews) the user's guardianship of the anchor friendid; his
    role then holds the identity the app reads: 3@xx<1000|1100|1200>@xx<anchor = room>@xx
    <guardianid>@xx<gimage>@xx<gconstellatory>@xx<cname>@xx<time>@xx<anchor name>@xx<valid until>."""
    me, anchor = payer(state, req), user(state, req.get("friendid"))
    if not me or not anchor:
        return fail("用户或密码错误")
    guards = state["guardians"].setdefault(anchor["userid"], [])
    mine = next((g for g in guards if g["userid"] == me["userid"]), None)
    renew = mine is not None and req.get("iskeeppay") == "1"
    if mine and not renew and req.get("isdelete") != "1":
        return ok("", key={"status": "2", "userid": anchor["userid"], "username": anchor["username"],
                           "role": me.get("role", "0"), "myGold": me["myGold"]})
    gt = guardian_type(state, req.get("guardianid") or (mine or {}).get("guardianid"))
    kind = req.get("type") if req.get("type") in GUARDIAN_PRICES else gt["type"]
    period = min(max(num(req.get("time")), 0), 3)
    price = GUARDIAN_PRICES[kind][period]
    if not spend(me, price):
        return fail("金币不足，请先充值")
    anchor["received"] = str(num(anchor.get("received")) + price)
    start = time.time()
    if renew:
        start = max(start, time.mktime(time.strptime(mine["guardiantime"], "%Y-%m-%d")))
    if mine:
        guards.remove(mine)
    until = time.strftime("%Y-%m-%d", time.localtime(start + GUARDIAN_DAYS[period] * 86400))
    guards.append({"userid": me["userid"], "guardianid": gt["guardianid"], "type": kind,
                   "time": str(period), "guardiantime": until})
    me["role"] = guardian_role(me.get("role"), anchor["userid"], "@xx".join([
        "3", str(1000 + 100 * (num(kind) - 1)), anchor["userid"], gt["guardianid"], gt["gimage"],
        gt["gconstellatory"], gt["cname"], str(period), anchor["username"], until]))
    return ok("开通守护成功", key={"status": "3" if renew else "1", "role": me["role"], "userid": anchor["userid"],
                             "username": anchor["username"], "iskeeppay": req.get("iskeeppay", "0"),
                             "type": kind, "time": str(period), "myGold": me["myGold"], "reward": "0"})


def cancel_guardian(state, req):
    """Ends the user's guardianship of the anchor friendid. The app's own guardian page names no
    anchor: it ends the one his role shows ("3@xx<level>@xx<anchor>@xx...")."""
    me = user(state, req.get("userid"))
    if not me:
        return fail("用户不存在")
    shown = [r.split("@xx")[2] for r in me.get("role", "").split("@yy") if r.startswith("3@xx")]
    anchor = req.get("friendid") or (shown[0] if shown else "")
    guards = state["guardians"].get(anchor, [])
    found = [g for g in guards if g["userid"] == me["userid"]]
    for g in found:
        guards.remove(g)
    if not found:
        return ok("", key={"status": "2", "role": me.get("role", "0")})
    me["role"] = guardian_role(me.get("role"), anchor, None)
    return ok("取消守护成功", key={"status": "1", "role": me["role"]})


def guardian_entities(state, req):
    guards = state["guardians"].get(req.get("friendid") or "", [])
    mine = next((g for g in guards if g["userid"] == req.get("userid")), None)
    out = []
    for gt in state["guardian_types"]:
        used = mine is not None and mine["guardianid"] == gt["guardianid"]
        out.append({"cname": gt["cname"], "guardianid": gt["guardianid"], "gimage": gt["gimage"],
                    "gconstellatory": gt["gconstellatory"], "type": gt["type"], "isuse": "1" if used else "0",
                    "guardiantime": mine["guardiantime"] if used else ""})
    return out


def select_guardian_list(state, req):
    return ok("", list=page(guardian_entities(state, req), req))


def default_guardian(state, req):
    rows = guardian_entities(state, req)
    return ok("", list=[r for r in rows if r["isuse"] == "1"] or rows[:1])


def room_guardian_list(state, req):
    anchor = anchor_of(state, req)
    out = []
    for g in state["guardians"].get(anchor["userid"] if anchor else "", []):
        u = public_user(state, user(state, g["userid"]) or {"userid": g["userid"]})
        out.append({"userid": u["userid"], "username": u["username"], "headiconurl": u["headiconurl"],
                    "gimage": guardian_type(state, g["guardianid"])["gimage"], "type": g["type"],
                    "guardianid": g["guardianid"], "talentlevel": u["talentlevel"], "richlever": u["richeslevel"],
                    "aglevel": u["aglevel"], "agshortname": u["agshortname"], "agtype": u["agtype"]})
    return ok("", list=out)


# Cars: bought for a number of months, one of them chosen as the user's current car, parked in
# an anchor's garage.

def car(state, carid):
    return next((c for c in state["cars"] if c["carid"] == carid), None)


CAR_CATEGORIES = {"1": "普通座驾", "2": "豪华座驾", "3": "至尊座驾"}


def car_entity(state, c):
    out = dict(c)
    out["list"] = [dict(p, validity=p["des"], value="%d/%s天" % (int(num(c["carvalue"]) * float(p["value"])),
                                                                 p["validity"])) for p in state["carprices"]]
    out["carcount"] = str(sum(1 for o in state["owned_cars"].values() for x in o if x["carid"] == c["carid"]))
    return out


def buy_car_list(state, req):
    """Older copy's list: one group per category."""
    groups = {}
    for c in state["cars"]:
        groups.setdefault(c["category"], []).append(car_entity(state, c))
    return ok("", list=[{"type": CAR_CATEGORIES.get(k, k), "list": v} for k, v in sorted(groups.items())])


def category_car_list(state, req):
    cars = [c for c in state["cars"] if req.get("category") in (None, "", "-1", c["category"])]
    return ok("", list=[car_entity(state, c) for c in cars])


def buy_car(state, req):
    me, c = payer(state, req), car(state, req.get("carid"))
    if not me or not c:
        return fail("购买失败")
    price_row = next((p for p in state["carprices"] if p["type"] == req.get("type")), state["carprices"][0])
    price = int(num(c["carvalue"]) * float(price_row["value"]))
    if not spend(me, price):
        return fail("金币不足，请先充值")
    owned = state["owned_cars"].setdefault(me["userid"], [])
    for o in owned:
        o["ischeck"] = "0"
    owned[:] = [o for o in owned if o["carid"] != c["carid"]]
    days = num(price_row["validity"], 30)
    owned.append({"carid": c["carid"], "ischeck": "1",
                  "validity": time.strftime("%Y-%m-%d", time.localtime(time.time() + days * 86400))})
    me["carid"] = c["carid"]
    return ok("购买成功", key={"carname": c["carname"], "cargrowvalue": c["cargrowvalue"], "carimage": c["carimage"],
                           "carid": c["carid"], "myGold": me["myGold"]})


def my_car_list(state, req):
    out = []
    for o in state["owned_cars"].get(req.get("userid") or "", []):
        c = car(state, o["carid"])
        if c:
            out.append({"carid": c["carid"], "carname": c["carname"], "cargrowvalue": c["cargrowvalue"],
                        "carimage": c["carimage"], "validity": o["validity"], "ischeck": o["ischeck"]})
    return ok("", list=out)


def set_current_car(state, req):
    me = user(state, req.get("userid"))
    owned = state["owned_cars"].get(req.get("userid") or "", [])
    if not me or not any(o["carid"] == req.get("carid") for o in owned):
        return fail("您没有这辆车")
    for o in owned:
        o["ischeck"] = "1" if o["carid"] == req["carid"] else "0"
    me["carid"] = req["carid"]
    return ok("设置成功")


def car_owner_list(state, req):
    owners = [u for u in state["users"].values()
              if any(o["carid"] == req.get("carid") for o in state["owned_cars"].get(u["userid"], []))]
    return ok("", list=[public_user(state, u) for u in page(owners, req)])


GARAGE_SIZE = 5


def room_car_list(state, req):
    """The anchor's garage: GARAGE_SIZE places, parked cars in theirs, the others empty."""
    anchor = anchor_of(state, req)
    parked = state.setdefault("garages", {}).get(anchor["userid"] if anchor else "", {})
    out = []
    for pos in range(1, GARAGE_SIZE + 1):
        p = parked.get(str(pos))
        u = user(state, p["userid"]) if p else None
        c = car(state, p["carid"]) if p else None
        out.append({"position": str(pos), "userid": u["userid"] if u else "", "username": u["username"] if u else "",
                    "carimage": c["carimage"] if c else "", "cargrowvalue": c["cargrowvalue"] if c else "0"})
    return ok("", list=out)


def park_car(state, req):
    me, anchor = user(state, req.get("userid")), user(state, req.get("friendid"))
    if not me or not anchor:
        return fail("停车失败")
    if not any(o["carid"] == req.get("carid") for o in state["owned_cars"].get(me["userid"], [])):
        return ok("", key={"type": req.get("type", ""), "status": "1", "presult": ""})
    garage = state.setdefault("garages", {}).setdefault(anchor["userid"], {})
    pos = req.get("position") or ""
    if not 1 <= num(pos) <= GARAGE_SIZE:
        return fail("车位不存在")
    if pos in garage and garage[pos]["userid"] != me["userid"]:
        return ok("", key={"type": req.get("type", ""), "status": "0", "presult": "该车位已有车辆"})
    for p in [p for p, v in garage.items() if v["userid"] == me["userid"]]:
        del garage[p]
    garage[pos] = {"userid": me["userid"], "carid": req["carid"]}
    return ok("停车成功", key={"type": req.get("type", ""), "status": "0", "presult": ""})


PATHS = {
    "allRoomList.action": room_list,
    "newRoomList.action": room_list,
    "getRoomlListByType.action": room_list,
    "isEnterChatroom.action": enter_room,
    "isKickBanChat.action": kick_or_ban,
    "getRoomDevoteList.action": room_devote_list,
    "getNewDevoteList.action": new_devote_list,
    "getDevoteList.action": devote_list,
    "getRankingListByType.action": ranking,
    "getThisRankingList.action": ranking,
    "getLastRankingList.action": ranking,
    "getRoomTGInfo.action": room_tg_info,
    "getGameRoomList.action": game_room_list,
    "enterGameChatroom.action": enter_game_room,
    "openNewGuardian.action": open_guardian,
    "openGuardian.action": open_guardian,
    "cancelGuardian.action": cancel_guardian,
    "selectGuardianList.action": select_guardian_list,
    "getDefaultGuardian.action": default_guardian,
    "getRoomGuardianList.action": room_guardian_list,
    "getThreeBuyCarList.action": buy_car_list,
    "getNewBuyCarList.action": buy_car_list,
    "getCategoryCarList.action": category_car_list,
    "getBuyCar.action": buy_car,
    "getMyCarList.action": my_car_list,
    "setCurrentBuyCar.action": set_current_car,
    "getCarOwnerList.action": car_owner_list,
    "getRoomCarList.action": room_car_list,
    "parkCarInRoom.action": park_car,
}
