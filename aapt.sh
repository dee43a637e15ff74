#!/bin/sh
# Run by Maven after dependency:copy-dependencies put every AAR (transitive, all scopes) in target/aar/.
# Puts AAR classes on the class path, runs aapt for the app + every library package with resources,
# writes the resource apk and Robolectric's build-system-API properties.
set -e
T=$PWD/target; S=""; P=""
mkdir -p $T/classes/com/android/tools $T/r
for a in $T/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    sed -i 's#<id name=\("[^"]*"\) */>#<item type="id" name=\1/>#g' $d/res/values*/*.xml  # aapt2-only shorthand
    S="$S -S $d/res"
    P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  ${P:+--extra-packages ${P#:}} -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/r -F $T/resources.ap_
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zenmeza.ycxiaobu
P
