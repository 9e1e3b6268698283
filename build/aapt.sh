#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks every AAR one folder each, puts their classes on the
# class path and has Debian's aapt make R (for the app and each AAR's package) and the resource
# package from src/main/res and every AAR's res.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
for aar in "$aars"/*.aar; do
  rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
done
mkdir -p "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
while IFS= read -r -d '' manifest; do
  dir=$(dirname "$manifest")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n 1)")
  fi
done < <(find "$aars" -name AndroidManifest.xml -print0 | sort -z)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
