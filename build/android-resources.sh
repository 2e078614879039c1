#!/usr/bin/env bash
# Puts the classes of each unpacked AAR on the class path (main ones into target/classes,
# test-scope ones into target/test-classes) and runs aapt over the app's and the AARs' resources:
# R classes into target/generated-sources/r and the resource APK that Robolectric loads.
set -euo pipefail
target=$1
framework=$2
base=$(cd "$target/.." && pwd)
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

put_classes() { # $1 = folder of AARs, $2 = class folder
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -f "$aar" ] && rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
  done
  for jar in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qo "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? -eq 11 ]; }
  done
  return 0
}
put_classes "$target/aar/main" "$target/classes"
put_classes "$target/aar/test" "$target/test-classes"

res=(-S "$base/src/main/res")
packages=com.transsion.gamead
for dir in "$target"/aar/main/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res[@]}" \
  $( [ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets" ) \
  --extra-packages "$packages" \
  -J "$target/generated-sources/r" \
  -F "$target/resources.apk"
