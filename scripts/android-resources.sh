#!/usr/bin/env bash
# Build step (generate-sources): puts the support AARs' classes on the class path and makes R with aapt.
# Compile AARs (target/aar/main) go into target/classes, test AARs (target/aar/test) into target/test-classes.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

unpack() { # $1 aar, $2 classes dir
  local name dir; name=$(basename "$1" .aar); dir="$T/aar/x/$name"
  mkdir -p "$dir"; (cd "$dir" && unzip -qo "../../../../$1")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$2" && unzip -qo "$OLDPWD/$jar" -x 'META-INF/*' || [ $? -eq 11 ])
  done
  return 0
}
res_args=(); packages=()
for aar in "$T"/aar/main/*.aar; do
  unpack "$aar" "$T/classes"
  dir="$T/aar/x/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$T"/aar/test/*.aar; do [ -f "$aar" ] && unpack "$aar" "$T/test-classes"; done

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/android/resources.ap_"

rm -f "$T/generated-sources/r/com/alderia/unitedconstruction/Manifest.java"  # the hand-kept src copy stays
abs=$(pwd)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$abs/$T/android/resources.ap_
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_custom_package=com.alderia.unitedconstruction
PROPS
