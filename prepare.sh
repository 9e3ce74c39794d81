#!/usr/bin/env bash
# Android build step that Maven cannot do: fetch the AAR libraries, merge their classes into one jar,
# and let aapt make R.java and the resources APK (target/android/resources.ap_) that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
OUT=target/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mvn -q -B -f aar/pom.xml dependency:copy-dependencies -DincludeTypes=aar -Dmdep.prependGroupId=true \
    -DoutputDirectory="$PWD/$OUT/aars"
rm -rf "$OUT/classes" "$OUT/res" && mkdir -p "$OUT/classes" "$OUT/res" target/generated-sources/r
RES=() PACKAGES=()
for aar in "$OUT"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$OUT/res/$name"
  unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$OUT/res/$name" 2>/dev/null || true
  unzip -qo "$OUT/res/$name/classes.jar" -d "$OUT/classes"
  if [ -d "$OUT/res/$name/res" ]; then
    RES+=(-S "$OUT/res/$name/res")
    PACKAGES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$OUT/res/$name/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$OUT/classes/META-INF"
(cd "$OUT/classes" && jar cf ../aar-classes.jar .)
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m -J target/generated-sources/r -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
    -A src/main/assets --auto-add-overlay -I "$FRAMEWORK" -F "$OUT/resources.ap_" --extra-packages "$EXTRA"
