#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs listed in target/aar-{main,test}.txt (the app's AARs into
# target/classes without their R classes, Robolectric's own test AARs into target/aar-test-classes), then
# builds R and resources.ap_ with Debian's aapt from src/main/res plus
# each AAR's res, and writes Robolectric's test_config.properties.
set -e
cd "$(dirname "$0")/.."
B=$PWD/target
rm -rf "$B/aar" "$B/aar-test-classes" "$B/generated-sources/r"
mkdir -p "$B/aar" "$B/generated-sources/r" "$B/classes" "$B/test-classes/com/android/tools" src/main/assets
main=$(tr ':' '\n' < "$B/aar-main.txt")
res=() pkgs=io.huq.sourcekit:com.google.android.gms
for a in $(tr ':' '\n' < "$B/aar-test.txt"); do
  d=$B/aar/$(basename "$a" .aar); unzip -qo "$a" -d "$d"
  grep -qxF "$a" <<< "$main" && out=$B/classes || out=$B/aar-test-classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    x=($(unzip -Z1 "$j" | grep -E '(^|/)R(\$[^/]*)?\.class$' || true))   # the app builds these from its own R
    [ "$out" = "$B/classes" ] && [ ${#x[@]} -gt 0 ] && x=(-x "${x[@]}") || x=()
    unzip -qo "$j" -d "$out" "${x[@]}"
  done
  [ "$out" = "$B/classes" ] || continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs=$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$pkgs" -J "$B/generated-sources/r" -F "$B/resources.ap_"
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.miralio.preview\n' \
  "$PWD/src/main/AndroidManifest.xml" "$B/resources.ap_" > "$B/test-classes/com/android/tools/test_config.properties"
