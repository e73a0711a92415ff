#!/usr/bin/env bash
# Lays out the example backend folder (update check + APK, live-update JSONs + zip) and serves it
# with the backend stand-in. Usage: bash examples/backend.sh [PORT] [FOLDER]
set -euo pipefail
PORT=${1:-8765} DIR=${2:-target/backend}
URL=http://localhost:$PORT
rm -rf "$DIR" && mkdir -p "$DIR/www"
md5() { md5sum "$1" | cut -d' ' -f1; }

printf 'APK of SmartControl 1.1\n' > "$DIR/app-1.1.apk"
update() { # versionCode, apk md5
  printf '{"Code":0,"Msg":"","UpdateStatus":1,"VersionCode":%s,"VersionName":"1.%s","ModifyContent":"Faster start, bug fixes","DownloadUrl":"%s/app-1.1.apk","ApkMd5":"%s"}\n' "$1" "$(( $1 - 1 ))" "$URL" "$2"
}
update 2 "$(md5 "$DIR/app-1.1.apk")" > "$DIR/update.json"
update 1 "$(md5 "$DIR/app-1.1.apk")" > "$DIR/update-same.json"
update 2 0123456789abcdef0123456789abcdef > "$DIR/update-bad-md5.json"

printf '<!DOCTYPE html><html><body>SmartControl live update 2</body></html>\n' > "$DIR/www/index.html"
(cd "$DIR/www" && zip -q ../live-2.zip index.html)
live() { printf '{"version":"%s","url":"%s/live-2.zip","checksum":"%s"}\n' "$1" "$URL" "$2"; }
live 2 "$(md5 "$DIR/live-2.zip")" > "$DIR/live.json"
live 1 "$(md5 "$DIR/live-2.zip")" > "$DIR/live-old.json"
live 3 0123456789abcdef0123456789abcdef > "$DIR/live-bad.json"

exec java "$(dirname "$0")/../stubs/server/backend/BackendServer.java" "$PORT" "$DIR"
