#!/bin/sh
# Starts the stand-ins the app and its tests talk to, on loopback: prosody (chat) and the backend
# stand-in (HTTP, port 18080). Does nothing for one that already answers.
cd "$(dirname "$0")/.." || exit 1
stubs/prosody/start.sh || exit 1
if ! python3 -c 'import socket; socket.create_connection(("127.0.0.1", 18080), 1)' 2>/dev/null; then
	mkdir -p target
	nohup python3 stubs/backend/server.py --port 18080 --state target/backend-state.json > target/backend.log 2>&1 &
	for i in $(seq 1 50); do
		python3 -c 'import socket; socket.create_connection(("127.0.0.1", 18080), 1)' 2>/dev/null && exit 0
		sleep 0.2
	done
	echo "backend stand-in did not start: see target/backend.log" >&2
	exit 1
fi
