#!/usr/bin/env bash
# The Android half of the Maven build. exec-maven-plugin runs it in generate-sources, from the
# project directory, after maven-dependency-plugin copied the AARs to target/aar/{main,test}.
#  1. unpack each AAR; its classes.jar (and libs/*.jar) go into target/classes (main AARs) or
#     target/test-classes (test AARs), which Maven already has on the compile/test class paths;
#  2. aapt: R.java for the app and for every library package that has resources (their code
#     reads its own R at run time), plus the binary resource APK target/app.ap_;
#  3. javac the R classes into target/classes, where the Kotlin compiler then finds them;
#  4. tell Robolectric where the manifest and the resource APK are.
set -euo pipefail

FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
APP_PACKAGE=${APP_PACKAGE:-com.evnenex}
T=target

for scope in main test; do
  classes=$T/classes
  [ "$scope" = test ] && classes=$T/test-classes
  mkdir -p "$classes"
  for aar in "$T/aar/$scope"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
    done
  done
done

# Library resources: each main AAR whose R.txt is not empty.
res_args=()
packages=()
for dir in "$T"/aar/main/*/; do
  [ -s "$dir/R.txt" ] || continue
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  [ -d "$dir/res" ] || continue
  # aapt (v1) does not know aapt2's <id name="x"/> shorthand; and its framework (API 29) has
  # no android:lStar (API 31, in androidx.core's ColorStateListItem styleable): a private attr
  # stands in, which keeps the field R.styleable.ColorStateListItem_android_lStar that core reads.
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
  res_args+=(-S "$dir/res")
done

gen=$T/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -I "$FRAMEWORK_RES" \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$gen" \
  -F "$T/app.ap_"

find "$gen" -name R.java > "$T/r-sources.txt"
javac -nowarn -encoding UTF-8 --release 17 -d "$T/classes" @"$T/r-sources.txt"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$APP_PACKAGE
EOF
