#!/bin/bash
# Android resources for a Maven build. Called by exec-maven-plugin in generate-sources:
#   build-res.sh <project basedir> <build directory> <aar list file>
# <aar list file>: the AARs in Maven's resolution order, ':'-separated, written by
# dependency:build-classpath with includeTypes=aar.
# It
#  1. unpacks every AAR's classes.jar (and libs/*.jar) into target/classes, which is on
#     the compile and the test class path;
#  2. runs Debian's aapt (v1) over src/main/res plus every AAR's res/, writing R.java for
#     the app and for every library package to target/generated-sources/r, and the
#     resource apk (with src/main/assets) to target/resources.ap_;
#  3. writes target/test-classes/com/android/tools/test_config.properties for Robolectric.
# Needs: apt-get install -y aapt android-framework-res (and unzip).
set -euo pipefail

BASE=$1
OUT=$2
LIST=$3
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
APK=$OUT/resources.ap_
GEN=$OUT/generated-sources/r
CLASSES=$OUT/classes
EXPLODED=$OUT/aar
TESTCFG=$OUT/test-classes/com/android/tools/test_config.properties

command -v "$AAPT" >/dev/null || { echo "build-res.sh: no $AAPT: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "build-res.sh: no $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

# Up to date? (the AAR list file is rewritten only when the dependencies change)
if [ -f "$APK" ] && [ -f "$TESTCFG" ] && [ -d "$GEN" ] && [ -f "$CLASSES/.aar-classes" ] && [ -z "$(find "$0" "$BASE/pom.xml" "$LIST" "$MANIFEST" "$BASE/src/main/res" "$BASE/src/main/assets" -newer "$APK" -print -quit)" ]; then
  exit 0
fi
rm -rf "$EXPLODED" "$GEN" "$APK"
mkdir -p "$EXPLODED" "$GEN" "$CLASSES" "$(dirname "$TESTCFG")"

res_args=(-S "$BASE/src/main/res")
packages=()
IFS=: read -r -a aars < "$LIST" || true
for aar in "${aars[@]}"; do
  [ -n "$aar" ] || continue
  dir=$EXPLODED/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$CLASSES"; fi
  done
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue

  # Make aapt2-era library resources acceptable to aapt v1:
  #  - res/*-v30 and newer folders may name framework resources newer than framework-res 29
  find "$dir/res" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended \
    -regex '.*-v(3[0-9]|[4-9][0-9])(-.*)?' -exec rm -rf {} +
  #  - <id name="x"/>                      -> <item type="id" name="x"/>
  #  - <dimen name="x">30%</dimen>          -> <item name="x" type="dimen" format="fraction">30%</item>
  #  - <attr format="..." name="android:x"/> (a format on a framework attr) -> <attr name="android:x"/>
  find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id +name="([^"]*)" */>#<item type="id" name="\1"/>#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' \
    -e 's#<attr +format="[^"]*" +name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr +name="(android:[^"]*)" +format="[^"]*"#<attr name="\1"#g' {} +
  #  - "@id/x" before its "@+id/x" (aapt2 allows forward references) -> "@+id/x"
  find "$dir/res" -name '*.xml' -not -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +

  res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
rm -f "$CLASSES/META-INF/MANIFEST.MF"
touch "$CLASSES/.aar-classes"

extra=()
if [ ${#packages[@]} -gt 0 ]; then extra=(--extra-packages "$(IFS=:; echo "${packages[*]}")"); fi

# With several -S the first wins: the app's res, then the AARs in Maven's order
# (a library before its dependencies). --extra-packages writes an R.java (with all ids)
# for each library package, as library code reads its own R (e.g. androidx.appcompat.R).
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" "${res_args[@]}" -A "$BASE/src/main/assets" -I "$FRAMEWORK" \
  -J "$GEN" "${extra[@]}" -F "$APK"

cat > "$TESTCFG" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
android_custom_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n 1)
EOF
