#!/usr/bin/env bash
# usage: android-res.sh BASEDIR BUILD_DIR EXTRA_PACKAGES(colon-separated)
set -euo pipefail
BASE=$1; T=$2; EXTRA=${3:-}
FW=/usr/share/android-framework-res/framework-res.apk
for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "$tool missing: apt-get update && apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=(-S "$BASE/src/main/res")          # app first: the first -S wins on duplicates
[ -d "$BASE/src/main/assets" ] && res_args+=(-A "$BASE/src/main/assets")
pkgs=()
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  mkdir -p "$out"
  for aar in "$T/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d="${aar%.aar}"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
      rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]   # 11: nothing matched -x
    done
    if [ "$scope" = main ]; then
      [ -d "$d/res" ] && res_args+=(-S "$d/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
done
IFS=: read -r -a extra <<< "$EXTRA"
extra_pkgs=$(printf '%s\n' "${extra[@]}" "${pkgs[@]}" | sed '/^$/d' | sort -u | paste -sd: -)

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r" "$T/android"
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" "${res_args[@]}" \
  -J "$T/generated-sources/r" --extra-packages "$extra_pkgs" \
  -F "$T/android/resources.ap_"

# Tell Robolectric where the binary resources and the manifest are.
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/android/resources.ap_
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
PROPS
