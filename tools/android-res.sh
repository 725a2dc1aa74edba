#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml).
#  - unpacks every AAR Maven resolved (lists written by dependency:build-classpath),
#  - puts each AAR's classes.jar (+ libs/*.jar) on the class path by extracting it into
#    target/classes (main AARs) or target/test-classes (test-only AARs, e.g. androidx.test:monitor),
#  - runs aapt (v1, Debian) over the app res/ + every AAR res/ -> R.java for the app package and
#    every AAR package, plus target/resources.ap_ (binary resources + binary manifest),
#  - writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
set -euo pipefail

BASE=$1; BUILD=$2; CLASSES=$3; TEST_CLASSES=$4; PKG=$5
AAPT=${6:-aapt}; FRAMEWORK_RES=${7:-/usr/share/android-framework-res/framework-res.apk}

MANIFEST=$BASE/src/main/AndroidManifest.xml
APP_RES=$BASE/src/main/res
AAR_DIR=$BUILD/aar
GEN=$BUILD/generated-sources/r
AP=$BUILD/resources.ap_

# --- 0. aapt + framework-res.apk (Debian: apt-get install aapt android-framework-res) -------------
if ! command -v "$AAPT" >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1; then
    echo "[android-res] installing aapt + android-framework-res with apt-get"
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -qq aapt android-framework-res >/dev/null \
      || { apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null; }
  else
    echo "[android-res] ERROR: need '$AAPT' and $FRAMEWORK_RES (apt-get install aapt android-framework-res)" >&2
    exit 1
  fi
fi

extract() { # extract <zip> <dest-dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# --- 1. unpack AARs, extract their classes --------------------------------------------------------
rm -rf "$AAR_DIR/main" "$AAR_DIR/test"
RES_ARGS=(); PKGS=()
unpack_list() { # unpack_list <main|test> <class-dir>
  local kind=$1 classes=$2 list=$AAR_DIR/$1-aars.txt i=0 aar name dir p
  [ -s "$list" ] || return 0
  IFS=: read -r -a aars < "$list" || true   # file has no trailing newline
  for aar in "${aars[@]}"; do
    [ -n "$aar" ] || continue
    i=$((i + 1)); name=$(printf '%02d-%s' "$i" "$(basename "$aar" .aar)")
    dir=$AAR_DIR/$kind/$name
    extract "$aar" "$dir"
    if [ -f "$dir/classes.jar" ]; then extract "$dir/classes.jar" "$classes"; fi
    if [ -d "$dir/libs" ]; then
      for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then extract "$j" "$classes"; fi; done
    fi
    if [ "$kind" = main ]; then
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES_ARGS+=(-S "$dir/res"); fi
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      if [ -n "$p" ]; then PKGS+=("$p"); fi
    fi
    echo "[android-res] $kind aar: $name${p:+ ($p)}"; p=
  done
}
unpack_list main "$CLASSES"
unpack_list test "$TEST_CLASSES"
rm -f "$CLASSES/META-INF/MANIFEST.MF" "$TEST_CLASSES/META-INF/MANIFEST.MF"   # from the classes.jar files

# --- 2. aapt: R.java for the app package and every library package, and the resource package ------
# aapt v1 does not know the <id name="x"/> shorthand that newer AARs (e.g. lifecycle-runtime 2.3+)
# use in values*.xml ("Found tag id where item is expected"); rewrite it. No-op for leanback 1.0.0.
for r in "${RES_ARGS[@]}"; do
  if [ -d "$r" ]; then
    grep -rlZ --include='*.xml' '<id name=' "$r"/values* 2>/dev/null \
      | xargs -0 -r sed -i 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g'  || true
  fi
done
rm -rf "$GEN"; mkdir -p "$GEN"
EXTRA=(); if [ ${#PKGS[@]} -gt 0 ]; then EXTRA=(--extra-packages "$(IFS=:; echo "${PKGS[*]}")"); fi
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${RES_ARGS[@]}" \
  -I "$FRAMEWORK_RES" \
  "${EXTRA[@]}" \
  -J "$GEN" \
  -F "$AP"
{ set +x; } 2>/dev/null

# --- 3. Robolectric binary-resources config (read from the test class path) ------------------------
mkdir -p "$TEST_CLASSES/com/android/tools"
cat > "$TEST_CLASSES/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$AP
android_custom_package=$PKG
PROPS
echo "[android-res] R classes: $(find "$GEN" -name R.java | wc -l), resources: $AP"
