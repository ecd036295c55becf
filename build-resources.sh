#!/usr/bin/env bash
# Run by Maven (pom.xml, generate-sources) after the AARs were copied to target/aar-files:
# unpacks each AAR, puts its classes into target/classes, compiles the app's resources with the
# AARs' through Debian's aapt into the R classes and target/resources.ap_, and writes the
# test_config.properties through which Robolectric loads them.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD
target=$top/target
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || {
  echo "build-resources.sh: needs Debian's aapt and android-framework-res (apt-get install aapt android-framework-res)" >&2
  exit 1
}

rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" \
  "$target/test-classes/com/android/tools"

res=(-S "$top/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  if [ -f "$dir/classes.jar" ]; then
    (cd "$target/classes" && jar xf "$dir/classes.jar")
  fi
  if [ -d "$dir/res" ]; then
    # This aapt does not know the <id name="x"/> tag.
    find "$dir/res" -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
rm -rf "$target/classes/META-INF"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m -M "$top/src/main/AndroidManifest.xml" "${res[@]}" --auto-add-overlay \
  -I "$framework" -F "$target/resources.ap_" -J "$target/generated-sources/r" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_resources=$top/src/main/res
android_merged_assets=$top/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.zensarel.trading.manager
EOF
