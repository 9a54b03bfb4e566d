#!/usr/bin/env python3
# A stand-in for the app's backend server, which is not rebuilt. It lets the app's code run:
# it answers the paths the app calls (.../appweb/xxx.action, and .../youyiweb/xxx.action of the
# older copy) with JSON in the shape of the app's own ...Rs classes, takes its lists from
# sample.json and keeps what the app sends in memory (and in the --state file when given).
# The app reaches it through the JVM proxy settings (http.proxyHost=127.0.0.1,
# http.proxyPort=18080), so request lines carry absolute URLs; it listens on loopback only.
#
# Start: python3 stubs/backend/server.py --port 18080 [--state FILE]
#
# This file holds the framing, the routing, the state and the files; each area's handlers live
# in their own module (account, rooms, social, gifts, army, shop, myinfo), each handler taking
# (state, request_json) and returning the answer as a dict.
import argparse
import base64
import binascii
import email.parser
import io
import json
import os
import struct
import threading
import traceback
import urllib.parse
import zipfile
import zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer

import account
import army
import common
import gifts
import myinfo
import rooms
import shop
import social

HERE = os.path.dirname(os.path.abspath(__file__))
ROUTES = {}
for _module in (account, rooms, social, gifts, army, shop, myinfo):
    ROUTES.update(_module.PATHS)

LOCK = threading.Lock()
STATE = {}
STATE_FILE = None


def load_state(path):
    with open(os.path.join(HERE, "sample.json"), encoding="utf-8") as f:
        state = json.load(f)
    if path and os.path.exists(path):
        with open(path, encoding="utf-8") as f:
            state.update(json.load(f))
    return state


def save_state():
    if STATE_FILE:
        tmp = STATE_FILE + ".tmp"
        with open(tmp, "w", encoding="utf-8") as f:
            json.dump(STATE, f, ensure_ascii=False)
        os.replace(tmp, STATE_FILE)


def unframe(method):
    """The JSON inside HttpPostContentUtil.sendJSONData's framing:
    <code>HB<length of the tag, one digit><length of the JSON, 5 digits><JSON><random tag>."""
    at = method.index("HB")
    length = int(method[at + 3:at + 8])
    body = method[at + 8:]
    try:
        return json.loads(body[:length])
    except ValueError:
        # The length counts UTF-16 units; characters outside the BMP count twice there.
        return json.JSONDecoder().raw_decode(body)[0]


def placeholder_png(name):
    """A small solid picture, its colour taken from the name so that pictures tell apart."""
    r, g, b = struct.pack(">I", binascii.crc32(name.encode()))[:3]
    w = h = 64
    raw = b"".join(b"\0" + bytes((r, g, b)) * w for _ in range(h))

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", binascii.crc32(kind + data))
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b""))


def update_apk():
    """The file behind the update URL: a stand-in package holding only a note."""
    out = io.BytesIO()
    with zipfile.ZipFile(out, "w") as z:
        z.writestr("README.txt", "Stand-in update package of the backend stand-in; version %s.\n"
                   % STATE["version"]["version"])
    return out.getvalue()


def keep_file(name, data):
    STATE["files"][name] = base64.b64encode(data).decode("ascii")
    return common.img(name)


def call(name, req):
    handler = ROUTES.get(name)
    with LOCK:
        if handler is None:
            common.log("unknown path", name, json.dumps(req, ensure_ascii=False))
            return {"result": "0", "msg": "未知接口"}
        try:
            res = handler(STATE, req)
        except Exception:
            common.log(name, "failed:\n" + traceback.format_exc())
            return {"result": "0", "msg": "服务器错误"}
        save_state()
    return res


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def log_message(self, fmt, *args):
        pass

    def answer(self, status, body, ctype="application/json; charset=UTF-8"):
        self.send_response(status)
        self.send_header("Content-Type", ctype)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        url = urllib.parse.urlsplit(self.path)
        return url.path.rstrip("/").rsplit("/", 1)[-1], urllib.parse.parse_qs(url.query), url.path

    def do_GET(self):
        name, query, path = self.route()
        if "/files/" in path:
            if name in STATE["files"]:
                return self.answer(200, base64.b64decode(STATE["files"][name]), "image/jpeg")
            if name == os.path.basename(STATE["version"]["url"]):
                return self.answer(200, update_apk(), "application/vnd.android.package-archive")
            if name.endswith((".png", ".jpg")):
                return self.answer(200, placeholder_png(name), "image/png")
        if name.endswith((".action", ".do")):
            return self.action(name, query)
        self.answer(404, b"not found", "text/plain")

    def do_POST(self):
        name, query, path = self.route()
        body = self.rfile.read(int(self.headers.get("Content-Length") or 0))
        ctype = self.headers.get("Content-Type", "")
        if ctype.startswith("multipart/form-data"):
            return self.upload(name, query, ctype, body)
        query.update(urllib.parse.parse_qs(body.decode("utf-8")))
        self.action(name, query)

    def action(self, name, query):
        try:
            req = unframe(query["method"][0]) if "method" in query else {}
        except (ValueError, KeyError, IndexError) as e:
            common.log(name, "bad framing:", e)
            return self.answer(200, json.dumps({"result": "0", "msg": "请求格式错误"}).encode())
        res = call(name, req)
        common.log(name, req.get("userid", ""), "->", res.get("result"), res.get("msg", ""))
        self.answer(200, json.dumps(res).encode())

    def upload(self, name, query, ctype, body):
        msg = email.parser.BytesParser().parsebytes(b"Content-Type: " + ctype.encode() + b"\r\n\r\n" + body)
        data = None
        for part in msg.get_payload() if msg.is_multipart() else []:
            if part.get_param("name", header="content-disposition") == "file":
                data = part.get_payload(decode=True)
        req = {k: v[0] for k, v in query.items()}
        if data:
            owner = req.get("userid") or "ag" + req.get("groupid", "")
            with LOCK:
                req["url"] = keep_file("%s_%s.jpg" % (owner, common.new_id(STATE, "file")), data)
        res = call(name, req) if data else {"result": "0", "msg": "没有收到图片"}
        common.log(name, req, "->", res.get("result"))
        self.answer(200, json.dumps(res).encode())


def main():
    global STATE, STATE_FILE
    parser = argparse.ArgumentParser(description="Backend stand-in of the app")
    parser.add_argument("--port", type=int, default=18080)
    parser.add_argument("--state", help="file that keeps the state between runs")
    args = parser.parse_args()
    STATE_FILE = args.state
    STATE = load_state(STATE_FILE)
    threading.Thread(target=account.sync_chat_accounts, args=(common.copy_of(STATE["users"]),),
                     daemon=True).start()
    server = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    common.log("backend stand-in on 127.0.0.1:%d, %d paths" % (args.port, len(ROUTES)))
    server.serve_forever()


if __name__ == "__main__":
    main()
