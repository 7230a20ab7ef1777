#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that Maven copied to <out>/aars,
# puts their classes where javac and surefire see them, and makes the resource table
# (<out>/resources.ap_) and every R class with Debian's aapt (v1).
set -euo pipefail
out=$1
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$out/aar" "$out/generated-sources/r"
mkdir -p "$out/aar" "$out/classes" "$out/generated-sources/r"
res_dirs=()
packages=()
for aar in "$out"/aars/*.aar; do
  dir="$out/aar/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -qqo "$dir/classes.jar" -d "$out/classes" -x 'META-INF/*'
  fi
  if [ -d "$dir/res" ]; then
    # aapt v1 reads neither folders for API 26 and above nor the newer values syntax
    rm -rf "$dir"/res/*-v2[6-9] "$dir"/res/*-v2[6-9]-* "$dir"/res/*-v3[0-9] "$dir"/res/*-v3[0-9]-*
    find "$dir/res" -path '*/values*' -name '*.xml' -exec \
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g; /<macro /d' {} +
    res_dirs+=(-S "$dir/res")
  fi
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_dirs[@]}" \
  -A "$base/src/main/assets" -I "$framework" \
  -F "$out/resources.ap_" -J "$out/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# Robolectric finds the app's manifest and resources through this file on the test class path
mkdir -p "$out/test-classes/com/android/tools"
cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=hu.sytalin.jogtarmobil
PROPS
