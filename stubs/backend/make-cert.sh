#!/usr/bin/env bash
# Stand-in backend: makes (once per build directory) the key pair of its HTTPS server for
# api.hearing-care.example, the trust store the app's JVM trusts it through, and the hosts file
# that points that name at this machine. Nothing of it is committed.
set -euo pipefail
out="$1"
mkdir -p "$out"
if [ ! -f "$out/server.p12" ]; then
  keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=api.hearing-care.example" -ext "SAN=dns:api.hearing-care.example" \
    -keystore "$out/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
  keytool -exportcert -alias backend -keystore "$out/server.p12" -storepass changeit -file "$out/server.cer"
  keytool -importcert -alias backend -file "$out/server.cer" -keystore "$out/truststore.p12" \
    -storetype PKCS12 -storepass changeit -noprompt
fi
echo "127.0.0.1 api.hearing-care.example" > "$out/hosts"
