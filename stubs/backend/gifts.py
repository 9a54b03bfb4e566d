# Backend stand-in, gifts: the gift list, the gifts a user has in stock, sending gifts (ordinary
# and lucky ones), balloons, paid broadcasts, red envelopes and the egg game.
import random

from common import fail, level, new_id, now, num, ok, payer, progress, RICH_STEPS, spend, TALENT_STEPS, user

BROADCAST_PRICES = {"1": 200, "2": 500}  # small and big broadcast
BROADCAST_PROP = "2"
BALLOONS_A_DAY = 50
EGG_PRICES = {"0": 100, "1": 1000}  # the app sends type 0 for the silver hammer, 1 for the gold one


def gift(state, productid):
    return next((g for g in state["gifts"] if g["productid"] == productid), None)


def gift_list(state, req):
    medals = [{"medalid": m["medalid"], "medalurl": m["medalurl"]} for m in state["medals"]]
    return ok("", type=state["giftversion"], list=state["gifts"], mlist=medals)


def stock_of(state, userid):
    return state.setdefault("stock", {}).setdefault(str(userid), {})


def gift_stock_list(state, req):
    stock = stock_of(state, req.get("userid"))
    return ok("", list=[{"productid": p, "count": str(c)} for p, c in stock.items() if c > 0])


def send(state, req):
    """Sends count of a gift from the user to reciveid in roomid: from his stock when he has
    enough of it, else for gold. Returns (error answer, None) or (None, facts of the sending)."""
    me, to, g = payer(state, req), user(state, req.get("reciveid")), gift(state, req.get("productid"))
    count = num(req.get("count"), 1)
    if not me or not to or not g or count < 1:
        return fail("送礼失败"), None
    stock = stock_of(state, me["userid"])
    value = num(g["pvalue"]) * count
    if stock.get(g["productid"], 0) >= count:
        stock[g["productid"]] -= count
    elif not spend(me, value):
        return fail("余额不足", "2"), None
    to["received"] = str(num(to.get("received")) + value)
    room = req.get("roomid") or to.get("roomid") or ""
    contrib = state["contrib"].setdefault(room, {})
    contrib[me["userid"]] = contrib.get(me["userid"], 0) + value
    log = state.setdefault("gift_log", [])
    log.append({"from": me["userid"], "to": to["userid"], "productid": g["productid"], "count": count, "value": value})
    del log[:-200]
    points = num(g.get("pgintegral")) * count
    me["myIntegral"] = str(num(me.get("myIntegral")) + points)
    lucky = []
    if g["ptype"] == "2":
        for _ in range(count):
            times = random.choice([0] * 18 + [5, 10])
            if times:
                lucky.append({"productid": g["productid"], "lukeyvalue": str(times), "isslukeybcast": "0",
                              "description": "%s中了%d倍" % (me["username"], times)})
        won = sum(num(x["lukeyvalue"]) for x in lucky) * num(g["pvalue"])
        me["myGold"] = str(num(me["myGold"]) + won)
    facts = {"userid": me["userid"], "value": me["myGold"], "talentlevel": level(to.get("received"), TALENT_STEPS),
             "richeslevel": progress(me.get("consumeGold"), RICH_STEPS, 1)[0], "time": now(), "productid": g["productid"],
             "count": str(count), "totalvalue": str(num(me.get("consumeGold")))}
    return None, {"facts": facts, "lucky": lucky, "gift": g, "points": points}


def send_gift_by_type(state, req):
    err, sent = send(state, req)
    if err:
        return err
    res = ok("送礼成功", list=sent["lucky"], ptype=sent["gift"]["ptype"], sgifttype=sent["gift"]["sgifttype"],
             tcount="0", issbcast=req.get("issbcast", "0"), getintegral=str(sent["points"]))
    res.update(sent["facts"])
    return res


def send_common_good(state, req):
    err, sent = send(state, req)
    if err:
        return err
    key = dict(sent["facts"], msg="")
    return ok("送礼成功", key=key)


def send_lucky_good(state, req):
    err, sent = send(state, req)
    if err:
        return err
    res = ok("送礼成功", list=sent["lucky"])
    res.update(sent["facts"])
    return res


def send_balloon(state, req):
    """Free balloons raise the receiver's popularity, BALLOONS_A_DAY a day for each sender."""
    me, to = user(state, req.get("userid")), user(state, req.get("reciveid"))
    count = num(req.get("count"), 1)
    if not me or not to:
        return fail("赠送失败")
    day = now()[:10]
    sent = state["balloons"].setdefault(me["userid"], {})
    if sent.get("day") != day:
        sent.update(day=day, count=0)
    if sent["count"] + count > BALLOONS_A_DAY:
        return ok("", key={"type": "1", "des": "今天的气球已经送完了", "count": "0",
                           "experiencelevel": "0", "userpopular": to.get("userpopular", "0"), "time": now()})
    sent["count"] += count
    to["userpopular"] = str(num(to.get("userpopular")) + count)
    return ok("", key={"type": "3", "des": "", "count": str(count), "experiencelevel": "0",
                       "userpopular": to["userpopular"], "time": now()})


def validate_send_broadcast(state, req):
    """A broadcast costs a horn prop when the user has one, else its price in gold by type."""
    me = payer(state, req)
    if not me:
        return fail("用户或密码错误")
    if not (req.get("content") or "").strip():
        return fail("广播内容不能为空")
    props = state["user_props"].setdefault(me["userid"], {})
    if props.get(BROADCAST_PROP, 0) > 0:
        props[BROADCAST_PROP] -= 1
    elif not spend(me, BROADCAST_PRICES.get(req.get("type"), BROADCAST_PRICES["2"])):
        return fail("金币不足，请先充值")
    return ok("", key={"myGold": me["myGold"], "myGameBean": me.get("myGameBean", "0"), "sign": ""})


def send_red_envelope(state, req):
    """Puts totalCoin gold into count shares of random size; knocking takes one share each."""
    me = payer(state, req)
    total, count = num(req.get("totalCoin") or req.get("totalcoin")), num(req.get("count"), 1)
    if not me:
        return fail("用户或密码错误")
    if count < 1 or total < count:
        return fail("红包金额不能少于红包个数")
    if not spend(me, total):
        return fail("金币不足，请先充值")
    cuts = sorted(random.sample(range(1, total), count - 1)) if count > 1 else []
    shares = [b - a for a, b in zip([0] + cuts, cuts + [total])]
    sign = new_id(state, "red")
    state["red_envelopes"][sign] = {"from": me["userid"], "roomid": req.get("roomid", ""), "shares": shares, "got": []}
    return ok("红包已发出", key={"myGold": me["myGold"], "myGameBean": me.get("myGameBean", "0"), "sign": sign})


def knock_red_envelope(state, req):
    me, env = user(state, req.get("userid")), state["red_envelopes"].get(req.get("sign") or "")
    if not me or not env:
        return fail("红包不存在")
    if me["userid"] in env["got"]:
        return fail("您已经抢过这个红包了")
    if not env["shares"]:
        return fail("红包已经被抢完了")
    coin = env["shares"].pop()
    env["got"].append(me["userid"])
    me["myGold"] = str(num(me["myGold"]) + coin)
    return ok("", key={"getcoin": str(coin)})


def egg(state, me, kind):
    """One egg: its price in gold, one to three of a random gift not dearer than the egg into
    the user's stock."""
    price = EGG_PRICES.get(kind, EGG_PRICES["0"])
    if not spend(me, price):
        return None
    g = random.choice([g for g in state["gifts"] if 0 < num(g["pvalue"]) <= price])
    got = random.randint(1, 3)
    stock = stock_of(state, me["userid"])
    stock[g["productid"]] = stock.get(g["productid"], 0) + got
    return {"myGold": me["myGold"], "productid": g["productid"], "count": str(got),
            "productcount": str(stock[g["productid"]]), "type": kind, "issbcast": "0", "totalvalue": str(num(g["pvalue"]) * got)}


def drop_egg(state, req):
    me = payer(state, req)
    if not me:
        return fail("用户或密码错误")
    got = egg(state, me, req.get("type") or "0")
    if not got:
        return fail("金币不足，请先充值")
    return ok("", key={"myGold": got["myGold"], "myGameBean": me.get("myGameBean", "0"),
                       "productid": got["productid"], "count": got["count"]})


def new_drop_egg(state, req):
    me = payer(state, req)
    if not me:
        return fail("用户或密码错误")
    out = []
    for _ in range(max(num(req.get("count"), 1), 1)):
        got = egg(state, me, req.get("type") or "0")
        if not got:
            break
        out.append(got)
    if not out:
        return fail("金币不足，请先充值", "2")
    return ok("", list=out)


PATHS = {
    "getDGiftList.action": gift_list,
    "giftStockList.action": gift_stock_list,
    "sendGiftByType.action": send_gift_by_type,
    "sendCommomGood.action": send_common_good,
    "sendLuckyGood.action": send_lucky_good,
    "sendballoon.action": send_balloon,
    "sendPopularLove3.action": send_balloon,
    "validateSendBroadcast.action": validate_send_broadcast,
    "sendRedEnvelope.action": send_red_envelope,
    "sendNewRedEnvelope.action": send_red_envelope,
    "knockRedEnvelope.action": knock_red_envelope,
    "knockNewRedEnvelope.action": knock_red_envelope,
    "dropEggGame.action": drop_egg,
    "newDropEggGame.action": new_drop_egg,
}
