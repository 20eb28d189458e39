#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the dependency plugin copied
# into target/aar (their classes into target/classes, those of target/aar-test into
# target/test-classes) and links the resources with Debian's aapt: the app's R in
# client.signage.androidapp, one R per library package, and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=/usr/share/android-framework-res/framework-res.apk
unpacked=target/aar-unpacked
rm -rf "$unpacked" target/generated-sources/r
mkdir -p "$unpacked" target/classes target/test-classes target/generated-sources/r

unpack_classes() { # aar folder, destination
  for jar in "$1"/classes.jar "$1"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}

res_args=()
packages=client.signageplayer.androidapp.pdooh
for aar in target/aar/*.aar; do
  dir="$unpacked/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" target/classes
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || continue
  # aapt 1 knows only <item type="id">, and wants @+id/ where a layout names an id first.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
  # API 29's framework has no android:lStar (androidx.core 1.7+): an attribute of the library's own
  # takes its place, so the styleable keeps its ColorStateListItem_android_lStar index.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/g' {} +
  find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's/"@id\//"@+id\//g' {} +
  res_args+=(-S "$dir/res")
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  case "$package" in
    androidx.recyclerview|androidx.lifecycle.runtime) ;; # their R classes are in src/main/java
    *) packages="$packages:$package" ;;
  esac
done
for aar in target/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  dir="$unpacked/test-$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  unpack_classes "$dir" target/test-classes
done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" --custom-package client.signage.androidapp --extra-packages "$packages" \
  -J target/generated-sources/r -F target/resources.ap_
