#!/usr/bin/env bash
# Links src/main/res with Debian's aapt2 so that every resource keeps the id the committed R.java gives it.
# Output: target/res/app.ap_ (resources.arsc + manifest, read by Robolectric through test_config.properties)
# and the cropper library's own R class under target/generated-sources/aapt.
set -euo pipefail
out=target/res
rm -rf "$out" target/generated-sources/aapt
mkdir -p "$out" target/generated-sources/aapt
awk '/static final class/{t=$5} /static final int [A-Za-z_0-9]+=0x/{split($5,a,"=");v=a[2];sub(";","",v);if(t!="styleable")print "com.example.onemetersunlight:" t "/" a[1] " = " v}' \
  src/main/java/com/example/onemetersunlight/R.java > "$out/ids.txt"
aapt2 compile --dir target/aar/cropper/res -o "$out/cropper.zip"
aapt2 compile --dir src/main/res -o "$out/app.zip"
aapt2 link -o "$out/app.ap_" -I /usr/share/android-framework-res/framework-res.apk \
  --manifest src/main/AndroidManifest.xml --stable-ids "$out/ids.txt" \
  "$out/cropper.zip" -R "$out/app.zip" --auto-add-overlay \
  --extra-packages com.edmodo.cropper --java "$out/java"
mkdir -p target/generated-sources/aapt/com/edmodo/cropper
cp "$out/java/com/edmodo/cropper/R.java" target/generated-sources/aapt/com/edmodo/cropper/
# A self-signed certificate for the stand-in server's HTTPS host names (every name of scripts/hosts).
if [ ! -f target/standin.p12 ]; then
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=standin \
    -ext SAN=$(awk '{for(i=2;i<=NF;i++)printf "%sdns:%s", (n++?",":""), $i}' scripts/hosts) -storetype PKCS12 \
    -keystore target/standin.p12 -storepass standin -keypass standin >/dev/null 2>&1
  keytool -exportcert -alias standin -keystore target/standin.p12 -storepass standin -file target/standin.cer >/dev/null 2>&1
  keytool -importcert -noprompt -alias standin -file target/standin.cer -storetype PKCS12 \
    -keystore target/standin-trust.p12 -storepass standin >/dev/null 2>&1
fi
