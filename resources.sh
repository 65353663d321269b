#!/usr/bin/env bash
# Called by pom.xml before the compile: unpacks the support library's AARs (their classes onto
# the class path, their res/ beside the app's), has aapt write every R.java and the resource apk,
# and tells Robolectric where that apk and the manifest are.
set -euo pipefail
target=$1
gen=$target/generated-sources/r
mkdir -p "$target/aar" "$target/classes" "$target/test-classes/com/android/tools" "$gen"
res=(-S src/main/res)
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  rm -rf "$dir" && unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
done
for aar in "$target"/test-aars/*.aar; do
  unzip -q -o -p "$aar" classes.jar > "$target/test.jar" && unzip -q -o "$target/test.jar" -d "$target/test-classes" -x 'META-INF/*'
done
packages=android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coordinatorlayout
packages=$packages:android.support.v7.recyclerview:android.support.transition:android.support.v7.cardview:android.support.mediacompat
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$target/resources.ap_" \
  --extra-packages "$packages"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$(realpath "$target/resources.ap_")
android_merged_manifest=$(realpath src/main/AndroidManifest.xml)
android_custom_package=com.rs.filemanager
PROPS
