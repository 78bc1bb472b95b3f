#!/usr/bin/env bash
# Starts the backend stand-in: PostgreSQL (local), then Parse Server with the cloud code on
# 127.0.0.1:${BACKEND_PORT:-1337}/parse, then seeds the try-out data. Safe to run again.
# Runs as root (it installs and starts PostgreSQL when needed).
set -euo pipefail
cd "$(dirname "$0")"
HERE="$(pwd)"
RUN_DIR="$HERE/run"
PID_FILE="$RUN_DIR/server.pid"
LOG_FILE="$RUN_DIR/server.log"
PORT="${BACKEND_PORT:-1337}"
HEALTH_URL="http://127.0.0.1:${PORT}/parse/health"
DB_NAME="${BACKEND_DB_NAME:-app_backend}"
DB_USER="${BACKEND_DB_USER:-app_backend}"
DB_PASSWORD="${BACKEND_DB_PASSWORD:-app_backend}"
mkdir -p "$RUN_DIR"

log() { echo "[backend] $*"; }

health_ok() { curl -fsS -m 3 "$HEALTH_URL" 2>/dev/null | grep -q '"ok"'; }

# 1. PostgreSQL and PostGIS from Debian's packages
pg_version() { ls /usr/lib/postgresql 2>/dev/null | sort -V | tail -1; }
PGVER="$(pg_version)"
if [ -z "$PGVER" ] || ! command -v pg_ctlcluster >/dev/null \
   || ! ls /usr/share/postgresql/"$PGVER"/extension/postgis.control >/dev/null 2>&1; then
  log "installing PostgreSQL and PostGIS"
  export DEBIAN_FRONTEND=noninteractive
  apt-get update -q
  PGVER="${PGVER:-15}"
  apt-get install -y -q postgresql "postgresql-${PGVER}-postgis-3"
  PGVER="$(pg_version)"
fi
if ! command -v curl >/dev/null; then
  apt-get install -y -q curl
fi

if ! pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main"' | grep -q .; then
  log "creating PostgreSQL cluster $PGVER/main"
  pg_createcluster "$PGVER" main
fi
if ! pg_lsclusters -h | awk -v v="$PGVER" '$1==v && $2=="main" && $4=="online"' | grep -q .; then
  log "starting PostgreSQL $PGVER/main"
  pg_ctlcluster "$PGVER" main start
fi
for _ in $(seq 1 30); do
  runuser -u postgres -- pg_isready -q -h 127.0.0.1 -p "${BACKEND_DB_PORT:-5432}" && break
  sleep 1
done

psql_admin() { (cd / && runuser -u postgres -- psql -v ON_ERROR_STOP=1 -q -X "$@"); }
# Role and database, created when missing (values passed as psql variables).
psql_admin -v u="$DB_USER" -v p="$DB_PASSWORD" -v d="$DB_NAME" <<'SQL'
SELECT format('CREATE ROLE %I LOGIN PASSWORD %L', :'u', :'p')
  WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = :'u') \gexec
SELECT format('CREATE DATABASE %I OWNER %I', :'d', :'u')
  WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = :'d') \gexec
SQL
psql_admin -d "$DB_NAME" -c 'SET client_min_messages = warning' -c 'CREATE EXTENSION IF NOT EXISTS postgis'

# 2. Node packages
if [ ! -d node_modules/parse-server ]; then
  log "npm ci"
  npm ci --no-audit --no-fund
fi

# 3. Parse Server in the background
if [ -f "$PID_FILE" ] && kill -0 "$(cat "$PID_FILE")" 2>/dev/null && health_ok; then
  log "already running (pid $(cat "$PID_FILE"))"
else
  log "starting Parse Server on 127.0.0.1:${PORT}"
  nohup setsid node server.js >>"$LOG_FILE" 2>&1 < /dev/null &
  echo $! > "$PID_FILE"
  for i in $(seq 1 60); do
    if health_ok; then break; fi
    if ! kill -0 "$(cat "$PID_FILE")" 2>/dev/null; then
      log "Parse Server stopped; last log lines:"; tail -n 40 "$LOG_FILE" >&2; exit 1
    fi
    sleep 1
  done
  if ! health_ok; then
    log "Parse Server did not answer $HEALTH_URL; last log lines:"; tail -n 40 "$LOG_FILE" >&2; exit 1
  fi
fi

# 4. Seed data (idempotent)
node seed.js
log "ready: $HEALTH_URL (log: $LOG_FILE)"
