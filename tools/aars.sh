#!/usr/bin/env bash
# Build step run by Maven in generate-sources: unpacks the aar dependencies (their classes.jar and
# libs/*.jar into target/classes, the test ones into target/test-classes) and runs Debian's aapt
# over the app's resources and every aar's resources, which makes R for the app and each library
# package and the resource apk that Robolectric loads.
set -euo pipefail
base="$1"; target="$2"
unpack() {   # $1 = folder of aars, $2 = classes folder; prints each unpacked aar folder
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar-x/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -q -o "$jar" -d "$2"
    done
    echo "$dir"
  done
}
unpack "$target/test-aars" "$target/test-classes" > /dev/null
res=(-S "$base/src/main/res"); pkgs=()
for dir in $(unpack "$target/aars" "$target/classes"); do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
