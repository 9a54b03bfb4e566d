-- Stand-in chat server for the app: Debian's prosody, on loopback only, without TLS.
-- Data, log and pid file live under $PROSODY_DATA (default /tmp/prosody-data), so nothing is
-- written to /etc or /var/lib. Start it with stubs/prosody/start.sh; accounts are made with
--   prosodyctl --config stubs/prosody/prosody.cfg.lua register <userid> xmpp-service.example <password>

local data = ENV_PROSODY_DATA or "/tmp/prosody-data"

data_path = data
pidfile = data .. "/prosody.pid"
log = { info = data .. "/prosody.log" }
certificates = data -- no certificates: TLS is off

plugin_paths = { ENV_PROSODY_STUBS or "." } -- mod_broadcast.lua beside this file (start.sh sets it)
run_as_root = true
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }

modules_enabled = { "roster", "saslauth", "disco", "ping", "posix" }
modules_disabled = { "s2s" }

c2s_require_encryption = false
allow_unencrypted_plain_auth = true
authentication = "internal_plain"
storage = "internal"

VirtualHost "xmpp-service.example"

-- Visitors (no account) log in anonymously here and may join rooms.
VirtualHost "guest.xmpp-service.example"
	authentication = "anonymous"

Component "conference.xmpp-service.example" "muc"
	muc_room_locking = false

-- Broadcasts of the app (all@broadcast.xmpp-service.example) reach every user online.
Component "broadcast.xmpp-service.example" "broadcast"
