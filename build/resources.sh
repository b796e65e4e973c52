#!/usr/bin/env bash
# Unpacks the AAR dependencies into the class folders, mends the aapt-v1 incompatibilities of their
# resources, runs Debian's aapt over the app's and the libraries' resources (R classes and resources.ap_),
# and writes the test_config.properties Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/aars" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
unpack() { # $1 = main|test, $2 = class folder
  for aar in "$T/aar-files/$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$T/aars/$1/$name"
    if [ ! -f "$dir/.done" ]; then
      rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
      done
      if [ -d "$dir/res" ]; then
        { grep -rlE '<id name=|<attr name="android:[^"]*" format=|<attr format="[^"]*" name="android:|"@id/' "$dir/res" 2>/dev/null || true; } | while read -r f; do
          sed -i -E 's/<id name="([^"]*)"[[:space:]]*\/>/<item type="id" name="\1"\/>/g;
                     s/(<attr name="android:[^"]*") format="[^"]*"/\1/g;
                     s/<attr format="[^"]*" (name="android:[^"]*")/<attr \1/g' "$f"
          case "$f" in */layout*) sed -i 's/"@id\//"@+id\//g' "$f";; esac
        done
      fi
      touch "$dir/.done"
    fi
  done
}
unpack main "$T/classes"
unpack test "$T/test-classes"

ap="$T/resources.ap_"
newer=$(find src/main/res src/main/AndroidManifest.xml src/main/assets "$T/aar-files/main" build/resources.sh -newer "$ap" 2>/dev/null | head -1 || true)
if [ ! -f "$ap" ] || [ -n "$newer" ]; then
  rm -f "$ap"
  args=(-S src/main/res); pkgs=()
  for dir in "$T"/aars/main/*/; do
    if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  done
  if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
  extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
  rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
  if ! out=$(aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
      -I /usr/share/android-framework-res/framework-res.apk "${args[@]}" \
      --extra-packages "$extra" -J "$T/generated-sources/r" -F "$ap.tmp" 2>&1); then
    echo "aapt failed:"; echo "$out"; exit 1
  fi
  mv "$ap.tmp" "$ap"
fi
base=$(pwd)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.valroto.foxapp\n' \
  "$base/src/main/AndroidManifest.xml" "$base/$ap" > "$T/test-classes/com/android/tools/test_config.properties"
