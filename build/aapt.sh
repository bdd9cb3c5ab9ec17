#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied the AARs to target/aar/<scope>/.
# 1. Unpacks each AAR (dagger-android-support's jetified). Its classes.jar (and libs/*.jar) go into target/classes,
#    or target/test-classes for test-scope AARs: Maven puts those folders on the class paths of kotlinc, javac and surefire.
# 2. Runs Debian's aapt over src/main/res and every AAR's res/ (the support library's aside): writes R.java for the app and, with
#    the same ids, for each AAR's package (--extra-packages), and target/resources.ap_, which
#    Robolectric loads through com/android/tools/test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
command -v aapt >/dev/null && command -v unzip >/dev/null && [ -f /usr/share/android-framework-res/framework-res.apk ] ||
  { echo "aapt.sh needs: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
res=() pkgs=()
# the AARs' assets (threetenabp's time-zone data, …) are merged into one folder, as an Android build merges them
rm -rf target/assets && mkdir -p target/assets
mkdir -p target/classes target/test-classes/com/android/tools target/generated-sources/r
for aar in target/aar/*/*.aar; do
  d=${aar%.aar} out=target/classes
  [[ $aar == target/aar/test/* ]] && out=target/test-classes
  rm -rf "$d" && unzip -q -o "$aar" -d "$d"
  # dagger-android-support 2.23 is built on the support library's Fragment; the app hands it androidx ones. As an
  # Android build with enableJetifier does, the Jetifier (copied to target/jetifier) rewrites its classes to androidx.
  if [[ $aar == */com.google.dagger.dagger-android-support-* ]]; then
    java -cp 'target/jetifier/*' build/Jetify.java "$d/classes.jar" "$d/jetified.jar" && mv "$d/jetified.jar" "$d/classes.jar"
  fi
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
  done
  # The support library (android.support.*, android.arch.*) defines the same attributes as androidx
  # in older formats: its resources stay out, and its packages get R classes from the merged set.
  if [ -d "$d/res" ] && [[ $aar != */com.android.support.* && $aar != */android.arch.* ]]; then
    res+=(-S "$d/res")
    # aapt 1 (Android 10) rejects three things aapt2-built AARs hold: the <id> tag, a format on an
    # android: attr in a styleable (constraintlayout), and android:lStar (API 31, unknown to the API 29
    # framework-res), which androidx.core's styleable ColorStateListItem names: a local attr
    # "android_lStar" keeps the field R.styleable.ColorStateListItem_android_lStar that core reads.
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E -e 's/<id name=/<item type="id" name=/' \
      -e 's/(<attr[^>]*) format="[^"]*"([^>]*name="android:)/\1\2/' \
      -e 's/(<attr[^>]*name="android:[^"]*"[^>]*) format="[^"]*"/\1/' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
    # and it wants an id defined before a layout names it with @id/ (material's layouts do): @+id/ defines it
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i 's|"@id/|"@+id/|g' {} +
  fi
  if [ -d "$d/assets" ]; then cp -r "$d/assets/." target/assets/; fi
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)")
done
# the app's Compose module names its strings as br.com.aldevo.compose.R
pkgs+=(br.com.aldevo.compose)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A target/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J target/generated-sources/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F target/resources.ap_
echo "android_resource_apk=$PWD/target/resources.ap_" > target/test-classes/com/android/tools/test_config.properties
