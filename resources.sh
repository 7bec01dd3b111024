#!/bin/bash
# Builds R.java and the resource package from src/main/res and the res folders of the AAR dependencies.
set -e
T=${1:-target}
rm -rf $T/generated-sources/r; mkdir -p $T/classes $T/generated-sources/r
res=(); pkgs=()
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename $a .aar); rm -rf $d; unzip -qo $a -d $d
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  # aapt reads android attributes only without a format of their own
  [ -f "$d/res/values/values.xml" ] && sed -i -E -e 's/<attr format="[a-z|]+" name="android:/<attr name="android:/g' -e 's/<id name=/<item type="id" name=/g' $d/res/values/*.xml
  sed -i 's|"@id/|"@+id/|g' $d/res/layout*/*.xml 2>/dev/null || true; [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
A=$(cd $T && pwd)
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$A/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.hardy.stream
P
