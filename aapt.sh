#!/bin/bash
# Builds the resources with Debian's aapt: the R classes of the app, its libraries and every aar,
# the resource apk that Robolectric reads, and the aars' classes unpacked where javac sees them.
# Called by pom.xml: aapt.sh <copied aars> <R source dir> <target dir>
set -e
aars=$1 gen=$2 target=$3
cd "$(dirname "$0")"
mkdir -p "$gen" "$target/classes" "$target/test-config/com/android/tools"
res=() packages=obtetro.com.promotionlibrary:com.obtetro.gpcommonlibrary
for aar in $(find "$aars" -name '*.aar' | sort); do
  dir=${aar%.aar}
  [ "$dir" -nt "$aar" ] || unzip -qo "$aar" -d "$dir"
  manifest=$dir/AndroidManifest.xml
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
  -F "$target/resources.ap_" --extra-packages "$packages"
cat > "$target/test-config/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dorreto
PROPS
