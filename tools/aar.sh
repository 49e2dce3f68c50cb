#!/usr/bin/env bash
# Run by Maven (exec-maven-plugin, generate-sources): tools/aar.sh <basedir> <build dir>
# 1. Puts each AAR's classes.jar (and libs/*.jar) into target/classes; AARs only the tests use go
#    into target/test-classes. maven-dependency-plugin copied them to target/aar-main and aar-test.
# 2. Runs Debian's aapt once over the app's res (first, so res/values/public.xml pins ids) and every
#    library's res: R sources for com.ixrono.mart and each library package, target/resources.ap_
#    (the resource apk Robolectric loads) and target/R.txt.
set -euo pipefail

base=${1:-.}
target=${2:-$base/target}
fwres=/usr/share/android-framework-res/framework-res.apk
manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/r
aars=$target/aar
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$gen"

# Unpack one AAR into target/aar/<name> and its classes into $2 (once per AAR file).
unpack() {
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -f "$dir/.done" ] || [ "$aar" -nt "$dir/.done" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
      unzip -q -o "$dir/classes.jar" -d "$out"
    fi
    for jar in "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -q -o "$jar" -d "$out"
    done
    # aapt v1 does not know android:lStar (API 31), declared by androidx.core 1.7.0 and later.
    if [ -d "$dir/res" ]; then
      { grep -rlZ 'android:lStar' "$dir/res" --include='*.xml' || true; } |
        xargs -0 -r sed -i '/<attr name="android:lStar"/d'
    fi
    touch "$dir/.done"
  fi
}

for aar in "$target"/aar-main/*.aar; do
  [ -f "$aar" ] || continue
  unpack "$aar" "$target/classes"
done
for aar in "$target"/aar-test/*.aar; do
  [ -f "$aar" ] || continue
  [ -f "$target/aar-main/$(basename "$aar")" ] && continue
  unpack "$aar" "$target/test-classes"
done

# aapt: skipped when nothing it reads changed since the last run.
if [ -f "$target/resources.ap_" ] && [ -f "$target/R.txt" ] &&
   [ -z "$(find "$manifest" "$base/src/main/res" "$target/aar-main" -newer "$target/resources.ap_" -print -quit 2>/dev/null)" ]; then
  echo "aapt: resources up to date"
  exit 0
fi

args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar-main/*.aar; do
  [ -f "$aar" ] || continue
  dir=$aars/$(basename "$aar" .aar)
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    # androidx.cardview's R is committed in src/main/java and compiles as it is.
    [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ] && packages+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" -I "$fwres" "${args[@]}" \
  -J "$gen" -F "$target/resources.ap_" \
  --custom-package com.ixrono.mart --extra-packages "$extra" \
  --output-text-symbols "$target"

# Library bytecode reads R.styleable.ColorStateListItem_android_lStar, whose attr line was dropped
# above: give it the index of ColorStateListItem_lStar.
{ grep -rlZ 'ColorStateListItem_lStar' "$gen" --include=R.java || true; } |
  xargs -0 -r sed -i 's/^\(\s*\)public static \(final \)\?int ColorStateListItem_lStar\s*=\s*\([0-9]*\);/&\n\1public static \2int ColorStateListItem_android_lStar=\3;/'
echo "aapt: R for com.ixrono.mart and ${#packages[@]} library packages"
