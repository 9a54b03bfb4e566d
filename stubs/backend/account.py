# Backend stand-in, accounts: registration, login, user info, passwords, phone binding, SMS
# codes and third-party login. Registration also makes the user's chat account on prosody.
import os
import random
import subprocess

import army
from common import fail, log, new_id, now, ok, public_user, user

REPO = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
PROSODY_CFG = os.path.join(REPO, "stubs", "prosody", "prosody.cfg.lua")
XMPP_DOMAIN = "xmpp-service.example"


def chat_account(userid, password):
    """Creates (or sets the password of) the user's chat account; a failure is logged only."""
    cmd = ["prosodyctl", "--config", PROSODY_CFG, "register", userid, XMPP_DOMAIN, password]
    try:
        done = subprocess.run(cmd, capture_output=True, text=True, timeout=30)
        if done.returncode != 0:
            log("prosodyctl register", userid, "failed:", (done.stdout + done.stderr).strip())
    except (OSError, subprocess.SubprocessError) as e:
        log("prosodyctl register", userid, "failed:", e)


def sync_chat_accounts(users):
    for u in users.values():
        chat_account(u["userid"], u["password"])


def find_login(state, name):
    """A user by id, or by the phone number bound to the account."""
    u = user(state, name)
    if u:
        return u
    return next((u for u in state["users"].values() if name and u.get("isbangemail") == name), None)


def new_user(state, username, password, **fields):
    uid = new_id(state, "user")
    u = {"userid": uid, "password": password, "username": username, "sex": "1", "age": "0",
         "address": "", "headiconurl": "", "role": "1@xx1000", "myGold": "0", "myIntegral": "0",
         "myGameBean": "0", "consumeGold": "0", "received": "0", "userpopular": "0",
         "experiencelevel": "1", "regtime": now()}
    u.update({k: v for k, v in fields.items() if v is not None})
    state["users"][uid] = u
    chat_account(uid, password)
    return u


def register(state, req):
    name, password = (req.get("username") or "").strip(), req.get("userpass") or ""
    if not name or not password:
        return fail("昵称和密码不能为空")
    if any(u["username"] == name for u in state["users"].values()):
        return fail("该昵称已被使用")
    u = new_user(state, name, password, sex=req.get("sex"), deviceid=req.get("deviceid"))
    return ok("注册成功", key={"userid": u["userid"], "userpass": password, "time": u["regtime"]})


def validate_login(state, req):
    u = find_login(state, req.get("userid"))
    if not u:
        return fail("用户不存在")
    if u["password"] != req.get("password"):
        return fail("密码错误")
    return ok("登录成功", key={"userid": u["userid"], "isblack": "1" if req.get("deviceid") in state.get("black_devices", []) else "0"})


def get_user_info(state, req):
    me = user(state, req.get("userid"))
    friendid = req.get("friendid")
    u = me if friendid in (None, "", "-1") else user(state, friendid)
    if not u:
        return fail("用户不存在")
    out = public_user(state, u)
    if me and u is not me:
        out["myfriend"] = "1" if u["userid"] in state["friends"].get(me["userid"], []) else "0"
    return ok("", list=[out])


def third_party_login(state, req):
    openid = req.get("openid")
    if not openid:
        return fail("第三方登录失败")
    u = next((u for u in state["users"].values() if u.get("openid") == openid), None)
    if not u:
        password = "%06d" % random.randrange(10 ** 6)
        u = new_user(state, req.get("username") or "qq" + openid[-6:], password, openid=openid,
                     headiconurl=req.get("headiconurl"), sex=req.get("sex"), age=req.get("age"),
                     address=req.get("address"))
    return ok("", key={"userid": u["userid"], "userpass": u["password"]})


def set_password(u, password):
    u["password"] = password
    chat_account(u["userid"], password)


def modify_pass(state, req):
    u = user(state, req.get("userid"))
    if not u:
        return fail("用户不存在", key="")
    if u["password"] != req.get("oldpass"):
        return fail("原密码错误", key="")
    if not req.get("newpass"):
        return fail("新密码不能为空", key="")
    set_password(u, req["newpass"])
    return ok("密码修改成功", key="")


def check_phone(state, req):
    """Sends an SMS code for binding (type 1), a forgotten password (2), unbinding (3) or
    dissolving one's army group (4). There is no SMS gateway: the code goes to the log."""
    phone, kind = req.get("phonenumber") or "", req.get("type") or "1"
    u = user(state, req.get("userid"))
    owner = next((x for x in state["users"].values() if x.get("isbangemail") == phone), None)
    if not phone.isdigit() or len(phone) != 11:
        return fail("请输入正确的手机号")
    if kind == "1" and owner:
        return fail("该手机号已被绑定")
    if kind == "2" and not owner:
        return fail("该手机号没有绑定账号")
    if kind in ("3", "4") and (not u or u.get("isbangemail") != phone):
        return fail("手机号与绑定的手机号不一致")
    code = "%06d" % random.randrange(10 ** 6)
    state["sms"].append({"phone": phone, "code": code, "type": kind, "userid": req.get("userid"),
                         "deviceid": req.get("deviceid"), "time": now(), "verified": False})
    del state["sms"][:-20]
    log("SMS to", phone, "code", code)
    return ok("验证码已发送")


def sms_code(state, req):
    kind, code = req.get("type") or "1", req.get("smscode")
    sms = next((s for s in reversed(state["sms"]) if s["type"] == kind and s["code"] == code
                and (s["userid"] == req.get("userid") or s["deviceid"] == req.get("deviceid"))), None)
    if not sms:
        return fail("验证码错误")
    sms["verified"] = True
    u = user(state, req.get("userid"))
    owner = next((x for x in state["users"].values() if x.get("isbangemail") == sms["phone"]), None)
    if kind == "1" and u:
        u["isbangemail"] = sms["phone"]
        return ok("绑定成功")
    if kind == "2" and owner:
        return ok("", key={"userid": owner["userid"]})
    if kind == "3" and u:
        u["isbangemail"] = ""
        return ok("解除绑定成功")
    if kind == "4" and u:
        return army.dissolve(state, u)
    return fail("验证失败")


def reset_password(state, req):
    phone, _, code = (req.get("validatekey") or "").partition("_")
    u = find_login(state, req.get("userid")) or find_login(state, phone)
    if not any(s["phone"] == phone and s["code"] == code and s["verified"] and s["type"] == "2"
               for s in state["sms"]) or not u or u.get("isbangemail") != phone:
        return fail("验证码无效，请重新获取")
    if not req.get("newpass"):
        return fail("新密码不能为空")
    set_password(u, req["newpass"])
    return ok("密码重置成功", key={"userid": u["userid"], "userpass": req["newpass"]})


def remove_phone_binding(state, req):
    u = user(state, req.get("userid"))
    if not u:
        return fail("用户不存在")
    u["isbangemail"] = ""
    return ok("解除绑定成功")


def forget_password(state, req):
    # Older copy: a password by e-mail. The newer app resets it by SMS (getCheckPhone).
    return fail("请使用手机验证找回密码")


def binding_phone(state, req):
    # Older copy: binding without an SMS code; the newer app goes through getCheckPhone.
    return fail("请使用手机验证码绑定", key="")


PATHS = {
    "register.action": register,
    "validateLogin.action": validate_login,
    "getUserInfo.action": get_user_info,
    "userInfo.action": get_user_info,
    "thirdpartylogin.action": third_party_login,
    "modifyPass.action": modify_pass,
    "getCheckPhone.action": check_phone,
    "getSmsCode.action": sms_code,
    "resetPassWord.action": reset_password,
    "removePhoneBinding.action": remove_phone_binding,
    "forgetPassword.action": forget_password,
    "bindingPhone.action": binding_phone,
}
