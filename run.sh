#!/bin/bash
# Starts the program: the backend replacement on 127.0.0.1, the app under Robolectric from its
# launcher activity; prints what the screen shows and writes target/screen.png.
set -euo pipefail
cd "$(dirname "$0")"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
mvn -B -ntp -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false | grep -v '^\[' || true
