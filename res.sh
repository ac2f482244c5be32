#!/usr/bin/env bash
# Called by the pom in generate-sources, after dependency:copy-dependencies has put every AAR into target/aar.
# 1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes, where javac and the tests see them
# 2. links src/main/res with the AARs' res/ through Debian's aapt: R.java for the app and for every AAR package,
#    and target/resources.ap_, the binary resources that Robolectric loads
# 3. writes com/android/tools/test_config.properties, which tells Robolectric where those are
set -euo pipefail
t=target
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
S=(); P=()
for a in $t/aar/*.aar; do
  d=$t/aar/$(basename "$a" .aar); mkdir -p "$d"; (cd "$d" && unzip -qo "../$(basename "$a")")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd $t/classes && unzip -qo "../../$j" -x 'META-INF/*')
  done
  if [ -d "$d/res" ]; then
    S+=(-S "$d/res"); P+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
P+=(com.lannoria.family.lib_process_approval com.telvebex.module.common)
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$extra" -F $t/resources.ap_
rm -f $t/generated-sources/r/com/lannoria/family/Manifest.java  # the given Manifest.java stands
printf 'android_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.lannoria.family\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" "$PWD/$t/resources.ap_" > $t/test-classes/com/android/tools/test_config.properties
