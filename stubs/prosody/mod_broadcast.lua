-- Stand-in for the app's broadcast service (part of the chat server, not in this repository):
-- a message sent to all@<this component> goes out to every session online on the users' host,
-- from the same address, so the app's ChatMessageService hands it to its broadcast listener.
local st = require "util.stanza";

local users_host = module:get_option_string("broadcast_users_host", "xmpp-service.example");

module:hook("message/bare", function(event)
	local stanza = event.stanza;
	if stanza.attr.type == "error" then
		return true;
	end
	local host = prosody.hosts[users_host];
	for _, user in pairs(host and host.sessions or {}) do
		for _, session in pairs(user.sessions or {}) do
			local copy = st.clone(stanza);
			copy.attr.to = session.full_jid;
			copy.attr.from = stanza.attr.to;
			module:send(copy);
		end
	end
	return true;
end);
