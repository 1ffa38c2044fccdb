#!/usr/bin/env bash
# Starts the stand-ins for the app's outside services on this machine, in the background: its web
# service (http on 80, https on 443, for every host in stubs/hosts) and its XMPP server (5222).
#   stubs/start.sh        compile stubs/server, make the certificate if needed, start, wait for the ports,
#                         print the options the app's JVMs need
#   stubs/start.sh stop   end it
# Ports: STANDIN_HTTP_PORT, STANDIN_HTTPS_PORT, STANDIN_XMPP_PORT. Work files: target/stubs/
# (classes, server.p12 and truststore.p12, standin.log, standin.pid). Needs a JDK (javac, keytool)
# and Gson in the local Maven repository (there after the app's first mvn build).
set -euo pipefail

root="$(cd "$(dirname "$0")/.." && pwd)"
out="$root/target/stubs"
hosts="$root/stubs/hosts"
pidfile="$out/standin.pid"
log="$out/standin.log"
http_port="${STANDIN_HTTP_PORT:-80}"
https_port="${STANDIN_HTTPS_PORT:-443}"
xmpp_port="${STANDIN_XMPP_PORT:-5222}"
storepass=standin

running_pid() {
    local pid
    pid="$(cat "$pidfile" 2>/dev/null)" || return 1
    [ -n "$pid" ] && grep -qa standin.Main "/proc/$pid/cmdline" 2>/dev/null && echo "$pid"
}

stop() {
    local pid
    if pid="$(running_pid)"; then
        kill "$pid"
        for _ in $(seq 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
        echo "stand-ins stopped (pid $pid)"
    else
        echo "stand-ins not running"
    fi
    rm -f "$pidfile"
}

gson_jar() {
    local repo="${M2_REPO:-$HOME/.m2/repository}" version jar
    version="$(sed -n '/<artifactId>gson<\/artifactId>/,/<\/version>/s:.*<version>\(.*\)</version>.*:\1:p' "$root/pom.xml" | head -1)"
    jar="$repo/com/google/code/gson/gson/$version/gson-$version.jar"
    if [ ! -f "$jar" ]; then
        mvn -q -f "$root/pom.xml" dependency:build-classpath -Dmdep.outputFile="$out/classpath.txt" >&2
        jar="$(tr ':' '\n' <"$out/classpath.txt" | grep '/gson-[^/]*\.jar$' | head -1)"
    fi
    [ -f "$jar" ] || { echo "start.sh: Gson not found; run mvn once first" >&2; exit 1; }
    echo "$jar"
}

# A self-signed certificate for every name in stubs/hosts (remade when that file changes), and a
# trust store for the client JVMs: the JDK's own CAs plus this certificate.
make_certificate() {
    [ -f "$out/server.p12" ] && [ -f "$out/truststore.p12" ] && [ "$out/server.p12" -nt "$hosts" ] && return
    local san="ip:127.0.0.1" name cacerts
    for name in $(sed 's/#.*//' "$hosts" | awk '{for (i = 2; i <= NF; i++) print $i}' | sort -u); do
        san="$san,dns:$name"
    done
    rm -f "$out/server.p12" "$out/truststore.p12" "$out/standin.crt"
    keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin" \
        -ext "SAN=$san" -keystore "$out/server.p12" -storetype PKCS12 -storepass "$storepass" >/dev/null
    keytool -exportcert -alias standin -keystore "$out/server.p12" -storepass "$storepass" \
        -file "$out/standin.crt" >/dev/null 2>&1
    cacerts="$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")/lib/security/cacerts"
    if [ -f "$cacerts" ]; then
        keytool -importkeystore -noprompt -srckeystore "$cacerts" -srcstorepass changeit \
            -destkeystore "$out/truststore.p12" -deststoretype PKCS12 -deststorepass "$storepass" >/dev/null 2>&1
    fi
    keytool -importcert -noprompt -alias standin -file "$out/standin.crt" \
        -keystore "$out/truststore.p12" -storetype PKCS12 -storepass "$storepass" >/dev/null 2>&1
}

port_open() {
    (exec 3<>"/dev/tcp/127.0.0.1/$1") 2>/dev/null
}

print_options() {
    echo "JVM options for the app's JVMs:"
    echo "  -Djdk.net.hosts.file=$hosts -Djavax.net.ssl.trustStore=$out/truststore.p12 -Djavax.net.ssl.trustStorePassword=$storepass"
}

if [ "${1:-}" = stop ]; then
    stop
    exit 0
fi

mkdir -p "$out"
if pid="$(running_pid)"; then
    echo "stand-ins already running (pid $pid), log $log"
    print_options
    exit 0
fi

rm -rf "$out/classes"
mkdir -p "$out/classes"
gson="$(gson_jar)"
javac -nowarn -encoding UTF-8 -d "$out/classes" -cp "$gson" $(find "$root/stubs/server" -name '*.java')
make_certificate

rm -f "$pidfile"
nohup java -Dstandin.public.events="$root/stubs/server/public-events.txt" -Dstandin.http.port="$http_port" -Dstandin.https.port="$https_port" \
    -Dstandin.xmpp.port="$xmpp_port" -Dstandin.keystore="$out/server.p12" \
    -Dstandin.keystore.password="$storepass" -Dstandin.pid.file="$pidfile" \
    -cp "$out/classes:$gson" standin.Main >"$log" 2>&1 </dev/null &
java_pid=$!

for _ in $(seq 300); do
    if ! kill -0 "$java_pid" 2>/dev/null; then
        echo "start.sh: the stand-ins did not start; $log says:" >&2
        tail -20 "$log" >&2
        exit 1
    fi
    if [ -s "$pidfile" ] && port_open "$http_port" && port_open "$https_port" && port_open "$xmpp_port"; then
        echo "stand-ins running (pid $java_pid): http $http_port, https $https_port, xmpp $xmpp_port; log $log"
        print_options
        exit 0
    fi
    sleep 0.1
done
echo "start.sh: the ports did not open in 30 s; see $log" >&2
kill "$java_pid"
exit 1
