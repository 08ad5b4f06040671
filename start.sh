#!/usr/bin/env bash
# Starts the app: the feed and version service stand-in (Python's http.server over stubs/feeds, on
# this machine, at the port the app's settings name), then the launcher activity in Robolectric.
# Prints the path of the PNG of the screen.
set -euo pipefail
cd "$(dirname "$0")"
python3 -m http.server 8765 --bind 127.0.0.1 --directory stubs/feeds >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false 2>&1 | sed -e '/WARN: Android SDK/d' -e 's/\x1b\[[0-9;]*m//g' -e '/^$/d'
