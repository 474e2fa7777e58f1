#!/bin/bash
# ./run.sh test   builds the app and runs all tests (installs aapt and framework-res when missing)
# ./run.sh start  starts the app in Robolectric with the stand-in servers up, prints the screen it
#                 reaches and saves it as target/start-screen.png
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
case "${1:-test}" in
  test) mvn -B -q test ;;
  start) mvn -B -q test -Pstart ;;
  *) echo "usage: ./run.sh test|start" >&2; exit 2 ;;
esac
