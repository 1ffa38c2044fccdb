#!/usr/bin/env bash
# The start: runs the stand-ins on this machine, then opens the app's launcher activity under
# Robolectric, prints the texts its screen shows and saves a picture of it in target/launcher.png.
set -euo pipefail
cd "$(dirname "$0")"
stubs/start.sh
mvn -q test -Dtest=StartLauncher -Dsurefire.failIfNoSpecifiedTests=false
