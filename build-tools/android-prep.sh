#!/usr/bin/env bash
# Called by Maven (maven-antrun-plugin, phase generate-sources) after
# maven-dependency-plugin:copy-dependencies put every resolved AAR in target/aar-files/.
#  1. unpack each AAR into target/aar/<artifactId>/ (classes.jar, res/, AndroidManifest.xml, ...)
#  2. run Debian's aapt over src/main/res, stubs/res and every AAR's res/:
#       R.java for the app package and for every AAR package -> target/generated-sources/r
#       binary resources that Robolectric loads              -> target/resources.ap_
# Usage: build-tools/android-prep.sh [basedir] [builddir]
set -euo pipefail
BASE=$(cd "${1:-.}" && pwd)
OUT=${2:-$BASE/target}
AAPT=${AAPT:-aapt}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

command -v "$AAPT" >/dev/null 2>&1 || { echo "android-prep.sh: '$AAPT' not found (apt-get install aapt android-framework-res)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "android-prep.sh: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

# 1. unpack AARs (plexus-archiver, used by maven-dependency-plugin's unpack goals, has no 'aar' unarchiver)
mkdir -p "$OUT/aar"
shopt -s nullglob
for aar in "$OUT"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dest="$OUT/aar/$name"
  if [ ! -d "$dest" ] || [ "$aar" -nt "$dest" ]; then
    rm -rf "$dest"; mkdir -p "$dest"
    if command -v unzip >/dev/null 2>&1; then
      unzip -q -o "$aar" -d "$dest"
    else
      (cd "$dest" && "${JAVA_HOME:-/usr}/bin/jar" xf "$aar")
    fi
  fi
done

# 2. aapt. App resources first: with several -S, aapt gives the leftmost directory priority;
#    --auto-add-overlay lets the later (library) directories add new resources.
GEN="$OUT/generated-sources/r"
rm -rf "$GEN"; mkdir -p "$GEN"
resdirs=(-S "$BASE/src/main/res" -S "$BASE/stubs/res")
pkgs=()
for d in "$OUT"/aar/*/; do
  [ -d "${d}res" ] && resdirs+=(-S "${d}res")
  if [ -f "${d}AndroidManifest.xml" ]; then
    p=$(tr '\n' ' ' < "${d}AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
extra=""
[ ${#pkgs[@]} -gt 0 ] && extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${resdirs[@]}" \
  -A "$BASE/src/main/assets" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$OUT/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
