#!/usr/bin/env bash
# Run by Maven (generate-sources). Unpacks the AARs that target/aars holds, rewrites the ones built on
# the old support libraries to androidx (build/Jetify.java), puts the library classes on the class
# path (target/classes; the test-only ones in target/test-aar-classes), compiles the app's and the
# libraries' resources with Debian's aapt into target/app.apk with R for every package but androidx.core
# (its R is src/main/java/androidx/core/R.java, whose ids res/values/public.xml pins), and tells
# Robolectric where they are (target/test-config).
# Argument: the class path that holds Jetifier.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/jetified" "$T/test-aar-classes" "$T/generated-sources/r" "$T/test-config"
mkdir -p "$T/aar" "$T/jetified" "$T/classes" "$T/test-aar-classes" "$T/generated-sources/r" \
    "$T/test-config/com/android/tools" "$T/assets"

jetify=()
for aar in "$T"/aars/*.aar; do
  case "$(basename "$aar")" in
    OneSignal-*|filepicker-*) jetify+=("$aar" "$T/jetified/$(basename "$aar")") ;;
  esac
done
java -cp "$1" build/Jetify.java "${jetify[@]}"

res=()
packages=()
for aar in "$T"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  [ -f "$T/jetified/$name.aar" ] && aar=$T/jetified/$name.aar
  dir=$T/aar/$name
  mkdir -p "$dir"
  (cd "$dir" && jar xf "$aar")
  case "$name" in
    monitor-*|espresso-*) classes=$T/test-aar-classes ;;
    *) classes=$T/classes
       package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
       if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
         res+=(-S "$dir/res")
         [ "$package" = androidx.core ] || packages+=("$package")
       fi ;;
  esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$classes" && jar xf "$jar")
  done
done
rm -rf "$T/classes/META-INF"

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/app.apk" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/app.apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$T/assets
android_custom_package=com.sg.R12A.clubclimaver
PROPS
