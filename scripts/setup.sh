#!/usr/bin/env bash
# Installs what the build needs: Debian's aapt, framework-res, OpenSSL headers, zip tools, and the
# npm packages (Capacitor's Android sources).
set -euo pipefail
cd "$(dirname "$0")/.."
need=()
for p in aapt android-framework-res libssl-dev gcc unzip zip; do
  dpkg -s "$p" >/dev/null 2>&1 || need+=("$p")
done
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi
[ -d node_modules/@capacitor/android ] || npm ci --no-audit --no-fund
