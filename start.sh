#!/usr/bin/env bash
# Starts the program under Robolectric (the app's host here) with the stand-in backend up: a new
# user's launch of SplashActivity, the guide skipped, and the screen it lands on printed and drawn
# to target/screen.png (the splash to target/splash.png).
set -euo pipefail
cd "$(dirname "$0")"
exec bash run-tests.sh -q -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
