# Backend stand-in, shop: recharge orders (made, never paid), points (integral) and what they
# buy, game beans, props, pretty codes and the treasure goods (buy ID codes, one code of a full
# round wins the goods).
import random
import time

from common import fail, new_id, now, num, ok, page, payer, public_user, spend, user

GATEWAY = "http://rpc.liveshow.example/appweb/shenzhoufuGateway.do"
CODE_BASE = 10000001


def order(state, req, paytype):
    """Records a recharge order. Nothing here marks it paid: the payment services are not
    rebuilt, and their stand-ins answer unpaid."""
    me = user(state, req.get("userid"))
    if not me:
        return None, fail("用户不存在")
    if num(req.get("account")) <= 0:
        return None, fail("请选择充值金额")
    o = {"orderid": "%s%06d" % (time.strftime("%Y%m%d"), num(new_id(state, "order"))), "userid": me["userid"],
         "friendid": req.get("friendid") or me["userid"], "account": str(num(req["account"])),
         "paytype": paytype, "status": "unpaid", "time": now()}
    state["orders"].append(o)
    return o, None


def order_pay(state, req):
    o, err = order(state, req, "alipay")
    if err:
        return err
    return ok("", key={"a": "standin-partner", "b": o["orderid"], "c": "金币充值", "d": "%s元金币充值" % o["account"],
                       "e": o["account"], "f": "http://rpc.liveshow.example/appweb/payNotify.do",
                       "g": "mobile.securitypay.pay", "h": "utf-8", "i": "", "j": "1", "k": "", "l": "30m", "m": ""})


def weixin_pay(state, req):
    o, err = order(state, req, "weixin")
    if err:
        return err
    return ok("", key={"a": "standin-appid", "b": "standin-partner", "c": o["orderid"], "d": "Sign=WXPay",
                       "e": "%08x" % random.getrandbits(32), "f": str(int(time.time())), "g": ""})


def union_pay(state, req):
    o, err = order(state, req, "union")
    if err:
        return err
    return ok("", key={"a": o["orderid"], "b": o["account"]})


def shenzhoufu_pay(state, req):
    o, err = order(state, req, "shenzhoufu")
    if err:
        return err
    return ok("", key={"a": "3", "b": "standin-merchant", "c": str(num(o["account"]) * 100), "d": o["orderid"],
                       "e": "http://rpc.liveshow.example/appweb/payNotify.do", "f": o["userid"], "g": "",
                       "h": "", "i": "1", "j": req.get("cardTypeCombine", ""), "k": "", "l": GATEWAY,
                       "m": req.get("cardCode", "")})


def card_gateway(state, req):
    # Stand-in of the card payment gateway the app posts to: it always answers unpaid.
    return fail("未支付")


def integral_discount(state, req):
    me = user(state, req.get("userid"))
    if not me:
        return fail("用户不存在")
    return ok("", key={"myIntegral": me.get("myIntegral", "0"), "discount": state["discount"]})


def integral_exchange(state, req):
    """Points into gold, at the rate of the row of the given type."""
    me = user(state, req.get("userid"))
    row = next((r for r in state["integral_exchange"] if r["type"] == req.get("type")), None)
    if not me or not row:
        return fail("兑换失败")
    if num(me.get("myIntegral")) < num(row["integral"]):
        return fail("积分不足")
    me["myIntegral"] = str(num(me.get("myIntegral")) - num(row["integral"]))
    me["myGold"] = str(num(me.get("myGold")) + num(row["gold"]))
    return ok("兑换成功", key={"myIntegral": me["myIntegral"], "des": row["des"], "isconfirm": "1",
                                           "count": "1", "propid": "", "dcontent": ""})


def game_coin_change(state, req):
    """type 1: gold into game beans, otherwise beans into gold, one for one."""
    me, count = user(state, req.get("userid")), num(req.get("count"))
    if not me or count <= 0:
        return fail("兑换失败")
    src, dst = ("myGold", "myGameBean") if req.get("type") == "1" else ("myGameBean", "myGold")
    if num(me.get(src)) < count:
        return fail("余额不足")
    me[src] = str(num(me.get(src)) - count)
    me[dst] = str(num(me.get(dst)) + count)
    return ok("兑换成功", key={"myGold": me["myGold"], "myGameBean": me["myGameBean"], "sign": ""})


def exchange_props_list(state, req):
    me = user(state, req.get("userid"))
    return ok("", list=state["props"], myIntegral=me.get("myIntegral", "0") if me else "0",
              discount=state["discount"])


def exchange_props(state, req):
    """Buys count of a prop with points, at the discounted price: the discount is on a scale of
    10 ("8" is 8折), and the app shows and multiplies the unit price int(price * discount / 10)."""
    me = payer(state, req)
    prop = next((p for p in state["props"] if p["propid"] == req.get("propid")), None)
    count = num(req.get("count"))
    if not me or not prop or count <= 0:
        return fail("兑换失败")
    price = int(num(prop["propprice"]) * float(state["discount"]) / 10) * count
    if num(me.get("myIntegral")) < price:
        return fail("积分不足")
    me["myIntegral"] = str(num(me.get("myIntegral")) - price)
    props = state["user_props"].setdefault(me["userid"], {})
    props[prop["propid"]] = props.get(prop["propid"], 0) + count
    return ok("兑换成功", key={"myIntegral": me["myIntegral"], "isconfirm": "1", "count": str(count),
                           "propid": prop["propid"], "des": "", "dcontent": ""})


def my_props(state, userid):
    out = []
    for pid, count in state["user_props"].get(userid or "", {}).items():
        prop = next((p for p in state["props"] if p["propid"] == pid), None)
        if prop and count > 0:
            out.append({"propid": pid, "propname": prop["propname"], "prop_url": prop["prop_url"],
                        "propcount": str(count), "isvalid": "1"})
    return out


def props_list(state, req):
    return ok("", list=my_props(state, req.get("userid")))


def pretty_code_list(state, req):
    return ok("", list=state["pretty_codes"].get(req.get("userid") or "", []))


def is_base(code):
    """The plain ID entry " -<userid>-0- " that heads a user's list (base "0"): no pretty code."""
    return code["prettycode"].split("-")[2:3] == ["0"]


def set_pretty_code(state, req):
    """Chooses the pretty code with the given mark; iscancel "1", or the plain ID entry, goes
    back to the plain ID."""
    me = user(state, req.get("userid"))
    codes = state["pretty_codes"].get(req.get("userid") or "", [])
    code = next((c for c in codes if c["prettymark"] == req.get("prettymark")), None)
    if not me or not code:
        return fail("靓号不存在")
    cancel = req.get("iscancel") == "1" or is_base(code)
    for c in codes:
        c["isselect"] = "1" if (is_base(c) if cancel else c is code) else "0"
    me["prettycode"] = "" if cancel else code["prettycode"]
    chosen = next((c for c in codes if c["isselect"] == "1"), None)
    return ok("设置成功", key=dict(chosen) if chosen else dict(code, prettymark=""))


# Treasure goods: each round (pcount) of a goods (sku) sells total codes at price gold each;
# when all are sold one of them is drawn, and the next round begins. The app shows status as
# text, reads ratio as a fraction (0 to 1) and counts a user as joined when idcount holds a
# digit 1-9.
RUNNING, DRAWN = "进行中", "已揭晓"

def goods(state, sku):
    return next((g for g in state["id_goods"] if g["sku"] == sku), None)


def joins(state, sku, pcount):
    return [j for j in state["id_joins"] if j["sku"] == sku and j["pcount"] == pcount]


def goods_entity(state, g, userid=None):
    sold = sum(len(j["codes"]) for j in joins(state, g["sku"], g["pcount"]))
    mine = [c for j in joins(state, g["sku"], g["pcount"]) if j["userid"] == userid for c in j["codes"]]
    out = dict(g)
    out.update(difference=str(num(g["total"]) - sold), ratio=str(round(sold / max(num(g["total"]), 1), 4)),
               status=RUNNING, idcount="%d个号码" % len(mine) if mine else "0",
               joiniddes="每份%s金币" % g["price"] + ("，您已参与%d份" % len(mine) if mine else ""), rewardcode="")
    return out


def id_goods_list(state, req):
    return ok("", list=[goods_entity(state, g, req.get("userid")) for g in page(state["id_goods"], req)])


def id_goods_info(state, req):
    g = goods(state, req.get("sku"))
    if not g:
        return fail("商品不存在")
    if req.get("pcount") not in (None, "", g["pcount"]):
        lot = next((x for x in state["lotteries"] if x["sku"] == g["sku"] and x["pcount"] == req["pcount"]), None)
        if lot:
            out = dict(g, **lot)
            out.update(status=DRAWN, difference="0", ratio="1", idcount="0", joiniddes="")
            return ok("", key=out)
    return ok("", key=goods_entity(state, g, req.get("userid")))


def join_id_goods(state, req):
    me, g = payer(state, req), goods(state, req.get("sku"))
    count = num(req.get("count"))
    if not me or not g or count <= 0:
        return fail("参与失败")
    if req.get("pcount") not in (None, "", g["pcount"]):
        return fail("本期已结束，请参与最新一期")
    left = num(g["total"]) - sum(len(j["codes"]) for j in joins(state, g["sku"], g["pcount"]))
    if count > left:
        # More than is left: the app asks the user and joins again with this count.
        return ok("", key={"ordertype": "2", "count": str(left)})
    if not spend(me, count * num(g["price"])):
        return fail("金币不足，请先充值")
    first = num(g["total"]) - left
    codes = [str(CODE_BASE + first + i) for i in range(count)]
    state["id_joins"].append({"sku": g["sku"], "pcount": g["pcount"], "userid": me["userid"], "codes": codes,
                              "time": now()})
    key = goods_entity(state, g, me["userid"])
    key.update(ordertype="1", count=str(count), myGold=me["myGold"], myIntegral=me.get("myIntegral", "0"))
    if count == left:
        key.update(status=DRAWN, rewardcode=draw(state, g))
    return ok("参与成功", key=key)


def draw(state, g):
    rows = joins(state, g["sku"], g["pcount"])
    code = random.choice([c for j in rows for c in j["codes"]])
    winner = next(j["userid"] for j in rows if code in j["codes"])
    w = public_user(state, user(state, winner))
    state["lotteries"].insert(0, {"sku": g["sku"], "pcount": g["pcount"], "goodsname": g["goodsname"],
                                  "goodspic": g["goodspic"], "rewardcode": code, "userid": winner,
                                  "username": w["username"], "headiconurl": w["headiconurl"],
                                  "jcount": str(sum(len(j["codes"]) for j in rows if j["userid"] == winner)),
                                  "time": now(), "cdetailsurl": g.get("cdetailsurl", "")})
    g["pcount"] = str(num(g["pcount"]) + 1)
    return code


def this_round_records(state, req):
    g = goods(state, req.get("sku"))
    rows = joins(state, req.get("sku"), req.get("pcount") or (g["pcount"] if g else ""))
    out = []
    for j in reversed(rows):
        u = public_user(state, user(state, j["userid"]) or {"userid": j["userid"]})
        out.append({"userid": u["userid"], "username": u["username"], "headiconurl": u["headiconurl"],
                    "time": j["time"], "jcount": str(len(j["codes"]))})
    return ok("", list=page(out, req))


def lottery_list(state, req):
    rows = [x for x in state["lotteries"] if req.get("sku") in (None, "", x["sku"])]
    return ok("", list=page(rows, req))


def my_id_codes(state, req):
    rows = [{"idcode": c}
            for j in joins(state, req.get("sku"), req.get("pcount")) if j["userid"] == req.get("userid")
            for c in j["codes"]]
    return ok("", list=page(rows, req))


def my_id_records(state, req):
    out = []
    for j in reversed(state["id_joins"]):
        if j["userid"] != req.get("userid"):
            continue
        g = goods(state, j["sku"]) or {}
        lot = next((x for x in state["lotteries"] if x["sku"] == j["sku"] and x["pcount"] == j["pcount"]), None)
        e = goods_entity(state, g, j["userid"]) if g else {}
        out.append({"sku": j["sku"], "pcount": j["pcount"], "goodsname": g.get("goodsname", ""),
                    "goodspic": g.get("goodspic", ""), "total": g.get("total", "0"), "jcount": str(len(j["codes"])),
                    "difference": "0" if lot else e.get("difference", "0"), "ratio": "1" if lot else e.get("ratio", "0"),
                    "status": DRAWN if lot else RUNNING, "rewardcode": lot["rewardcode"] if lot else "",
                    # 1 running, 2 drawn and not won, 3 won
                    "type": "1" if not lot else "3" if lot["userid"] == j["userid"] else "2", "time": j["time"]})
    return ok("", list=page(out, req))


PATHS = {
    "orderPay.action": order_pay,
    "weixinPay.action": weixin_pay,
    "getUnionPay.action": union_pay,
    "shenzhoufuOrderPay.action": shenzhoufu_pay,
    "shenzhoufuGateway.do": card_gateway,
    "getIntegralDiscount.action": integral_discount,
    "getIntegralExchange.action": integral_exchange,
    "gameCoinChange.action": game_coin_change,
    "getExchangePropsList.action": exchange_props_list,
    "exchangeProps.action": exchange_props,
    "getMPropsList.action": props_list,
    "getPrettyCodeList.action": pretty_code_list,
    "setCurrentPrettyCode.action": set_pretty_code,
    "getIDGoodsList.action": id_goods_list,
    "getIDGoodsInfo.action": id_goods_info,
    "joinIDGoods.action": join_id_goods,
    "thisJRecordList.action": this_round_records,
    "lastlotteryList.action": lottery_list,
    "getNewLotteryList.action": lottery_list,
    "myIDCodeList.action": my_id_codes,
    "getMyIDRecordList.action": my_id_records,
}
