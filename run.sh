#!/bin/bash
# ./run.sh test   builds the app and runs all tests (installs aapt and framework-res when missing,
#                 and Azurite, the blob storage stand-in, into .azurite/; starts it when not running)
# ./run.sh start  starts the app in Robolectric with the stand-in servers up, prints the screen it
#                 reaches and saves it as target/start-screen.png
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ] || ! command -v unzip >/dev/null; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res unzip >/dev/null
fi
case "${1:-test}" in
  test)
    # Azure blob storage stand-in (Azurite from npm, 3.35.0: the last for Node 20), for the intruder photo uploads
    [ -x .azurite/node_modules/.bin/azurite-blob ] || npm install -s --no-audit --no-fund --prefix .azurite azurite@3.35.0
    if ! (exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null; then
      mkdir -p target/azurite
      .azurite/node_modules/.bin/azurite-blob --blobHost 127.0.0.1 --blobPort 10000 --location target/azurite --silent --disableTelemetry &
      trap "kill $!" EXIT
      for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/10000) 2>/dev/null && break; sleep 0.2; done
    fi
    mvn -B -q test ;;
  start) mvn -B -q test -Pstart ;;
  *) echo "usage: ./run.sh test|start" >&2; exit 2 ;;
esac
