#!/usr/bin/env bash
# Stand-in for the app's backend: builds and starts (or stops) the HTTPS server in stubs/server on 127.0.0.1:443
# (STUB_PORT overrides the port), and writes what the test JVM needs to reach it:
#   target/stub-net/truststore.p12  (PKCS12, password changeit) trusting the server's self-signed certificate
#   target/stub-net/hosts           every .example host the app names -> 127.0.0.1, this machine's name, /etc/hosts
# Stand-in control, not an app call: POST https://shop-api.example/stub/appinfo?appVersion=22&isForced=true sets what
# api/appinfo answers (default 21, not forced: no upgrade). State lives in memory; start gives a fresh seed.
# Usage: stubs/backend.sh start|stop
set -euo pipefail
cd "$(dirname "$0")/.."

NET=target/stub-net
PORT="${STUB_PORT:-443}"
PASS=changeit
GSON="$HOME/.m2/repository/com/google/code/gson/gson/2.8.6/gson-2.8.6.jar"

stop() {
    if [ -f "$NET/backend.pid" ]; then
        pid=$(cat "$NET/backend.pid")
        if kill -0 "$pid" 2>/dev/null; then
            kill "$pid"
            for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        fi
        rm -f "$NET/backend.pid"
    fi
}

start() {
    stop
    mkdir -p "$NET/classes"
    [ -f "$GSON" ] || (cd "${TMPDIR:-/tmp}" && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:2.8.6)
    javac -encoding UTF-8 -nowarn -d "$NET/classes" -cp "$GSON" stubs/server/stub/*.java

    # Every .example host the app's code names.
    hosts=$(grep -rhoE 'https?://[a-z0-9.-]+\.example' src/main/java | sed -E 's#https?://##' | sort -u)
    san="dns:localhost,ip:127.0.0.1,dns:$(hostname)"
    for h in $hosts; do san="$san,dns:$h"; done

    if [ ! -f "$NET/server.p12" ] || [ "$(cat "$NET/san" 2>/dev/null)" != "$san" ]; then
        rm -f "$NET/server.p12" "$NET/truststore.p12" "$NET/server.cer"
        keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
            -ext "SAN=$san" -storetype PKCS12 -keystore "$NET/server.p12" -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
        keytool -exportcert -alias backend -keystore "$NET/server.p12" -storepass "$PASS" -rfc -file "$NET/server.cer" >/dev/null 2>&1
        keytool -importcert -noprompt -alias backend -file "$NET/server.cer" -storetype PKCS12 \
            -keystore "$NET/truststore.p12" -storepass "$PASS" >/dev/null 2>&1
        echo "$san" > "$NET/san"
    fi

    {
        for h in $hosts; do echo "127.0.0.1 $h"; done
        echo "127.0.0.1 $(hostname)"
        cat /etc/hosts
    } > "$NET/hosts"

    STUB_PORT="$PORT" STUB_KEYSTORE="$NET/server.p12" nohup java -Djava.awt.headless=true \
        -cp "$NET/classes:$GSON" stub.Backend stubs/server/seed.json > "$NET/backend.log" 2>&1 &
    echo $! > "$NET/backend.pid"

    for _ in $(seq 1 100); do
        if curl -s --cacert "$NET/server.cer" --resolve "shop-api.example:$PORT:127.0.0.1" \
            "https://shop-api.example:$PORT/api/appinfo" >/dev/null 2>&1; then
            echo "backend stand-in up on 127.0.0.1:$PORT (pid $(cat "$NET/backend.pid"), log $NET/backend.log)"
            return 0
        fi
        if ! kill -0 "$(cat "$NET/backend.pid")" 2>/dev/null; then break; fi
        sleep 0.2
    done
    echo "backend stand-in did not start; see $NET/backend.log" >&2
    cat "$NET/backend.log" >&2
    stop
    return 1
}

case "${1:-}" in
    start) start ;;
    stop) stop ;;
    *) echo "usage: $0 start|stop" >&2; exit 2 ;;
esac
