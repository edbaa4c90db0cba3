#!/usr/bin/env bash
# Build step (called by pom.xml): unpacks each AAR's classes into the class folder, links the
# app's and the libraries' resources with Debian's aapt into the R classes and the resource APK
# that Robolectric reads, and makes the backend stand-in's HTTPS keystore.
set -euo pipefail
T=$1
B=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools" "$T/libres"
for f in "$T"/aar-files/*.aar; do
  d="$T/aars/$(basename "$f" .aar)"
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$f" -d "$d"; }
done
res_args=()
pkgs=()
for d in "$T"/aars/*/; do
  name=$(basename "$d")
  if [ ! -f "$T/libres/$name.done" ]; then
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$T/classes" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || true)
    done
    if [ -d "$d/res" ]; then
      rm -rf "$T/libres/$name" && cp -r "$d/res" "$T/libres/$name"
      # Debian's aapt refuses <id name="x"/>: write it as <item type="id" name="x"/>.
      find "$T/libres/$name" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    fi
    touch "$T/libres/$name.done"
  fi
  [ -d "$T/libres/$name" ] && res_args+=(-S "$T/libres/$name")
  pkg=""
  [ -f "$d/AndroidManifest.xml" ] && pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # src/main/java holds androidx.cardview's R with fixed numbers (pinned in res/values/public.xml).
  [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && [ -d "$d/res" ] && pkgs+=("$pkg")
done
# The app's assets and each library's (threetenabp's time-zone data) go into one folder.
rm -rf "$T/assets" && mkdir -p "$T/assets"
for a in "$T"/aars/*/assets "$B/src/main/assets"; do
  [ -d "$a" ] && cp -r "$a"/. "$T/assets"/
done
aapt package -f -m --auto-add-overlay --no-version-vectors -J "$T/generated-sources/r" \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res_args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$T/resources.ap_"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.fenbevia.jsq
PROPS
if [ ! -f "$T/backendstub.p12" ]; then
  keytool -genkeypair -alias backendstub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext SAN=dns:localhost,ip:127.0.0.1 -keystore "$T/backendstub.p12" -storetype PKCS12 \
    -storepass changeit -keypass changeit -noprompt >/dev/null 2>&1
fi
