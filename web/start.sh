#!/usr/bin/env bash
# Serves this folder on 127.0.0.1:8000 and starts the applet in IcedTea-Web's javaws.
# Build first with the README's build command; the jar is copied here from target/.
set -e
cd "$(dirname "$0")"
cp ../target/pgnviewer.jar .
python3 -m http.server 8000 --bind 127.0.0.1 >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
javaws -Xnofork http://127.0.0.1:8000/viewer.jnlp
