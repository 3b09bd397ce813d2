#!/bin/bash
# $1 = target dir.
# Lays the sources into target/main-sources (as links), puts AAR classes on the class path
# (by unpacking them into the output directories) and runs Debian's aapt to make R.java and the
# resource apk Robolectric reads.
set -euo pipefail
T="$1"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/main-sources"
mkdir -p "$T/main-sources"
cp -rs "$PWD/src/main/java/." "$T/main-sources/"
# unzip exit status 1 is only a warning (e.g. an empty classes.jar)
x() { unzip -qo "$1" -d "$2" || [ $? -le 1 ]; }
rm -rf "$T/aar" "$T/aar-test"
mkdir -p "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for f in "$T"/aar-files/*.aar; do d="$T/aar/$(basename "$f" .aar)"; mkdir -p "$d"; x "$f" "$d"; done
for f in "$T"/aar-test-files/*.aar; do d="$T/aar-test/$(basename "$f" .aar)"; mkdir -p "$d"; x "$f" "$d"; done
for d in "$T"/aar/*/; do
  [ -f "$d/classes.jar" ] && x "$d/classes.jar" "$T/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && x "$j" "$T/classes"; done
done
for d in "$T"/aar-test/*/; do
  [ -f "$d/classes.jar" ] && x "$d/classes.jar" "$T/test-classes"
done
# -S: the app first (wins), the stubs' resources, then every AAR that has resources
RES=(-S src/main/res)
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
[ -d stubs/libs/res ] && RES+=(-S stubs/libs/res)
PKGS=()
for d in "$T"/aar/*/; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    RES+=(-S "$d/res")
    PKGS+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" --extra-packages "$EXTRA" \
  -F "$T/resources.ap_"
