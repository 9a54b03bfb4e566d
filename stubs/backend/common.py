# Helpers shared by the area modules of the backend stand-in (see server.py).
import copy
import sys
import time

FILES_URL = "http://rpc.liveshow.example/files/"
PAGE_SIZE = 20

# Fields of a user record that the app parses as numbers: they default to "0", the rest to "".
NUMERIC = ("sex age role talentlevel richeslevel richlever experiencelevel currentexperience "
           "nextexperiencelevel nextexperience nextTalentlevel nextRicheslevel nextTalent nextRiches "
           "myGold myIntegral myGameBean consumeGold consumeIntegral userpopular coins received "
           "attentioncount fanscount aglevel agvalue agtotalvalue agtype mypositon isreceive "
           "examinecount agofficercount agmembercount agcount totalvalue cargrowvalue isonstealth nextexperience_value "
           "nextriches_value nexttalent_value").split()
TEXT = ("userid username headiconurl address isbangemail roomid roomVedioLink roomisonline groupid "
        "agname agshortname agheadiconurl mypositonname rankmark medalmark prettycode carid carname "
        "carimage stealthname getgift myfriend useralbumrq productid agdes challdes rankingdes").split()

# The app's level tables (SaveBaseInfoToDB): wealth by gold spent, level n (from 1) from RICH_STEPS[n-1];
# talent by points received and experience by popularity, level n (from 0) from *_STEPS[n].
RICH_STEPS = [0, 1000, 5000, 15000, 30000, 50000, 80000, 120000, 180000, 250000, 350000, 500000, 700000,
              1000000, 1400000, 2000000, 2800000, 4000000, 5500000, 7500000, 10000000, 14000000, 20000000,
              28000000, 40000000]
TALENT_STEPS = [0, 500, 2000, 5000, 10000, 20000, 40000, 70000, 110000, 160000, 230000, 320000, 440000,
                600000, 800000, 1050000, 1350000, 1700000, 2100000, 2600000, 3200000, 4000000, 5000000,
                6200000, 7600000, 9200000]
EXPERIENCE_STEPS = [0, 100, 300, 600, 1000, 1600, 2500, 3800, 5500, 8000, 11000, 15000, 20000, 27000,
                    36000, 48000, 63000, 82000, 105000, 135000, 170000]

POSITIONS = {"3": "军团长", "2": "副军团长", "1": "军官", "0": "士兵"}


def log(*parts):
    print(time.strftime("%H:%M:%S"), *parts, file=sys.stderr, flush=True)


def now():
    return time.strftime("%Y-%m-%d %H:%M:%S")


def ok(msg="成功", **fields):
    res = {"result": "1", "msg": msg}
    res.update(fields)
    return res


def fail(msg, code="0", **fields):
    res = {"result": code, "msg": msg}
    res.update(fields)
    return res


def num(value, default=0):
    try:
        return int(float(value))
    except (TypeError, ValueError):
        return default


def page(items, req):
    """The page asked for ("1", "0", "0-1" or nothing is the first), PAGE_SIZE rows a page."""
    p = num(str(req.get("page", "1")).split("-")[-1], 1)
    start = (max(p, 1) - 1) * PAGE_SIZE
    return items[start:start + PAGE_SIZE]


def new_id(state, kind):
    state["ids"][kind] = state["ids"].get(kind, 0) + 1
    return str(state["ids"][kind])


def img(name):
    return FILES_URL + name


def level(value, steps):
    return str(sum(1 for s in steps[1:] if num(value) >= s))


def progress(value, steps, first):
    """Level (counted from first), the next threshold and what is still needed to reach it."""
    n = int(level(value, steps))
    nxt = steps[min(n + 1, len(steps) - 1)]
    return str(n + first), str(nxt), str(max(nxt - num(value), 0))


def role_rank(role):
    """The highest level code (1000 a plain user, up to 1400) among a role's "type@xxlevel..." entries."""
    codes = [num(e.split("@xx")[1]) for e in str(role or "").split("@@")[0].split("@yy") if "@xx" in e]
    return max(codes or [1000])


def user(state, userid):
    return state["users"].get(str(userid)) if userid is not None else None


def payer(state, req):
    """The user who spends gold in a request: the password in "p", when sent, must be his."""
    u = user(state, req.get("userid"))
    if u and req.get("p") not in (None, u["password"]):
        return None
    return u


def spend(u, gold):
    """Takes gold from a user's balance into what he has spent; False when he has too little."""
    if num(u.get("myGold")) < gold:
        return False
    u["myGold"] = str(num(u.get("myGold")) - gold)
    u["consumeGold"] = str(num(u.get("consumeGold")) + gold)
    return True


def friends_of(state, userid):
    return state["friends"].setdefault(str(userid), [])


def fans_of(state, userid):
    return [u for u, fl in state["friends"].items() if str(userid) in fl]


def public_user(state, u):
    """A user record as the app's UserInfoRsEntity and the other user entities read it."""
    out = {k: "0" for k in NUMERIC}
    out.update({k: "" for k in TEXT})
    out.update({k: v for k, v in u.items() if k != "password"})
    uid = u["userid"]
    out["consumeIntegral"] = str(num(u.get("received")))
    out["currentexperience"] = str(num(u.get("userpopular")))
    out["richeslevel"], out["nextRiches"], out["nextriches_value"] = progress(u.get("consumeGold"), RICH_STEPS, 1)
    out["richlever"] = out["richeslevel"]
    out["talentlevel"], out["nextTalent"], out["nexttalent_value"] = progress(u.get("received"), TALENT_STEPS, 0)
    out["experiencelevel"], out["nextexperience"], out["nextexperience_value"] = progress(
        u.get("userpopular"), EXPERIENCE_STEPS, 0)
    out["nextRicheslevel"] = str(int(out["richeslevel"]) + 1)
    out["nextTalentlevel"] = str(int(out["talentlevel"]) + 1)
    out["nextexperiencelevel"] = str(int(out["experiencelevel"]) + 1)
    out["totalvalue"] = str(num(u.get("consumeGold")))
    out["attentioncount"] = str(len(friends_of(state, uid)))
    out["fanscount"] = str(len(fans_of(state, uid)))
    g = state["groups"].get(u.get("groupid") or "")
    if g:
        pos = g["members"].get(uid, "0")
        out.update(aglevel=g["aglevel"], agname=g["agname"], agshortname=g["agshortname"],
                   agtype=g["agtype"], agheadiconurl=g["agheadiconurl"], agvalue=g["agvalue"],
                   agtotalvalue=g["agvalue"], mypositon=pos, mypositonname=POSITIONS.get(pos, ""),
                   agofficercount=str(sum(1 for p in g["members"].values() if p != "0")),
                   agmembercount=str(len(g["members"])), agcount=str(len(g["members"])),
                   examinecount=str(len(g["applications"])))
    else:
        out["groupid"] = ""
    car = next((c for c in state["cars"] if c["carid"] == u.get("carid")), None)
    if car:
        out.update(carname=car["carname"], carimage=car["carimage"], cargrowvalue=car["cargrowvalue"])
    room = state["rooms"].get(u.get("roomid") or "")
    out["roomisonline"] = room.get("roomisonline", "0") if room else "0"
    out["roomVedioLink"] = room.get("roomVedioLink", "") if room else ""
    return out


def room_entity(state, room):
    """A room as the app's ChatroomRsEntity reads it: the room's own fields and its anchor's."""
    a = public_user(state, user(state, room["userid"]) or {"userid": room["userid"]})
    out = dict(room)
    out.update(username=a["username"], usertalentlevel=a["talentlevel"],
               userwealthlever=a["richeslevel"], userpopular=a["userpopular"],
               userimage=a["headiconurl"], useridentity=a["role"], groupid=a["groupid"],
               agshortname=a["agshortname"], medalmark=a["medalmark"], rankmark=a["rankmark"],
               count=str(len(state["audience"].get(room["roomid"], []))),
               cur_count=str(len(state["audience"].get(room["roomid"], []))))
    out.setdefault("tcount", "0")
    return out


def copy_of(value):
    return copy.deepcopy(value)
