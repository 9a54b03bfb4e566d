#!/bin/bash
# Starts the stand-in chat server (prosody, config beside this script) in the background and
# waits until it answers on 127.0.0.1:5222. Registers no accounts.
# Data, log and pid file go to $PROSODY_DATA (default /tmp/prosody-data).
DIR=$(cd "$(dirname "$0")" && pwd)
export PROSODY_DATA="${PROSODY_DATA:-/tmp/prosody-data}"
export PROSODY_STUBS="$DIR"
mkdir -p "$PROSODY_DATA"
if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
	echo "prosody is already up on 127.0.0.1:5222"
	exit 0
fi
nohup prosody --config "$DIR/prosody.cfg.lua" -F >"$PROSODY_DATA/console.log" 2>&1 &
i=0
while [ $i -lt 50 ]; do
	if (exec 3<>/dev/tcp/127.0.0.1/5222) 2>/dev/null; then
		echo "prosody is up on 127.0.0.1:5222"
		exit 0
	fi
	sleep 0.2
	i=$((i + 1))
done
echo "prosody did not start, see $PROSODY_DATA/console.log" >&2
exit 1
