#!/usr/bin/env bash
# Stops the Parse Server started by start.sh (PostgreSQL is left running).
set -euo pipefail
cd "$(dirname "$0")"
PID_FILE="run/server.pid"
if [ -f "$PID_FILE" ]; then
  PID="$(cat "$PID_FILE")"
  if kill -0 "$PID" 2>/dev/null; then
    kill "$PID"
    for _ in $(seq 1 20); do kill -0 "$PID" 2>/dev/null || break; sleep 0.5; done
    kill -0 "$PID" 2>/dev/null && kill -9 "$PID" || true
    echo "[backend] stopped (pid $PID)"
  else
    echo "[backend] not running"
  fi
  rm -f "$PID_FILE"
else
  echo "[backend] not running (no $PID_FILE)"
fi
