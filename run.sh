#!/bin/bash
# Starts the program: the backend replacement on 127.0.0.1, the app under Robolectric from its
# launcher activity; prints what the screen shows and writes target/screen.png. The goal surefire:test (not the
# test phase) runs the start once: the test phase would run it again in surefire's `alone` execution.
set -euo pipefail
cd "$(dirname "$0")"
export MAVEN_OPTS="${MAVEN_OPTS:--Xmx8g}"
mvn -B -ntp -q test-compile surefire:test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false -DtrimStackTrace=false | grep -v '^\[' || true
