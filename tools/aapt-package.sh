#!/bin/sh
# Unpacks each AAR that Maven copied, then makes R.java for the app and for every library package,
# and the resource APK that Robolectric reads, with Debian's aapt.
# Usage: tools/aapt-package.sh <build dir> <framework-res.apk>
set -e
out="$1"
framework="$2"
for aar in "$out"/aar-files/*.aar; do
  dir="$out/aars/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
  fi
done
res_args=""
packages="com.braviria.techiapplib:com.razorpay"
for dir in "$out"/aars/*/; do
  [ -d "${dir}res" ] && res_args="$res_args -S ${dir}res"
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)
  [ -n "$package" ] && packages="$packages:$package"
done
mkdir -p "$out/generated-sources/r"
# The app's res comes first, so it wins over a library's resource of the same name.
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -J "$out/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res_args \
  --extra-packages "$packages" -I "$framework" -F "$out/resources.ap_"
