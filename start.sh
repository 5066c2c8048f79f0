#!/usr/bin/env bash
# Starts the score server stand-in (stubs/ScoreServer.java) on SCORE_PORT (8090 when unset)
# and the game in MicroEmulator's window; the game's score URLs go to the stand-in.
set -e
cd "$(dirname "$0")"
port=${SCORE_PORT:-8090}
mvn -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
java stubs/ScoreServer.java "$port" &
trap 'kill $!' EXIT
java -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort="$port" -cp "$(cat target/classpath.txt):target/classes" \
	org.microemu.app.Main --usesystemclassloader --resizableDevice 240 320 app.StartMidlet
