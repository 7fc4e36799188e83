#!/usr/bin/env bash
# Installs the build's Debian tools when missing (aapt, android-framework-res, unzip), then builds and
# runs all tests with Maven. Extra arguments go to Maven.
set -euo pipefail
cd "$(dirname "$0")"
if ! command -v aapt >/dev/null || ! command -v unzip >/dev/null \
   || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y --no-install-recommends aapt android-framework-res unzip
fi
exec mvn -B test "$@"
