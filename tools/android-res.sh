#!/usr/bin/env bash
# Unpacks the AARs (classes onto the class path, resources for aapt) and makes the R classes and resources.ap_ with aapt.
# Usage: android-res.sh BASEDIR TARGET FRAMEWORK_APK EXTRA_PACKAGES
set -euo pipefail
base=$1; target=$2; framework=$3; extra=$4
aar=$target/aar
names=$( (ls "$target"/aar-files/main "$target"/aar-files/test 2>/dev/null || true) | sort | tr '\n' ' ')
if [ "$(cat "$aar/.names" 2>/dev/null)" != "$names" ]; then
  rm -rf "$aar" "$target/classes" "$target/test-classes"
  mkdir -p "$aar"; echo "$names" > "$aar/.names"
fi
mkdir -p "$target/classes" "$target/test-classes"
unpack() { # aar file, classes dir
  local f=$1 out=$aar/$(basename "$1" .aar)
  [ -f "$out/.done" ] && return 0
  rm -rf "$out"; mkdir -p "$out"; unzip -q -o "$f" -d "$out"
  # aapt 1 doesn't take the aapt2 shorthand <id name=".."/>
  [ -d "$out/res" ] && find "$out/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' {} +
  for j in "$out/classes.jar" "$out"/libs/*.jar; do
    [ -f "$j" ] && { unzip -q -o "$j" -x 'META-INF/MANIFEST.MF' -d "$2" >/dev/null 2>&1 || { echo "unzip failed: $j" >&2; exit 1; }; }
  done
  touch "$out/.done"
}
for f in "$target"/aar-files/main/*.aar; do unpack "$f" "$target/classes"; done
for f in "$target"/aar-files/test/*.aar; do
  [ -f "$target/aar-files/main/$(basename "$f")" ] || unpack "$f" "$target/test-classes"
done
# resource dirs and packages of the runtime AARs
res=(-S "$base/src/main/res"); pkgs=$extra
for d in "$aar"/*/; do
  n=$(basename "$d"); [ -f "$target/aar-files/main/$n.aar" ] || continue
  [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    pkgs=$pkgs:$p
  fi
done
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
stamp=$( (find "$base/src/main/res" "$base/src/main/assets" "$base/src/main/AndroidManifest.xml" "$base/tools" -type f -printf '%p %T@ %s\n' 2>/dev/null; echo "$pkgs ${res[*]}") | sort | md5sum)
[ "$(cat "$target/aapt.stamp" 2>/dev/null)" = "$stamp" ] && [ -f "$target/resources.ap_" ] && exit 0
aapt package -f -x -M "$base/tools/android-shim/AndroidManifest.xml" -S "$base/tools/android-shim/res" -F "$target/android-shim.apk" > "$target/aapt.log" 2>&1 || { cat "$target/aapt.log"; exit 1; }
rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
if ! aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" "${assets[@]}" \
    -I "$framework" -I "$target/android-shim.apk" -J "$target/generated-sources/r" \
    --extra-packages "$pkgs" -F "$target/resources.ap_" > "$target/aapt.log" 2>&1; then
  grep -v 'entry index beyond type entryCount' "$target/aapt.log"; exit 1
fi
echo "$stamp" > "$target/aapt.stamp"
