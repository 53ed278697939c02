#!/usr/bin/env bash
# Build step run by Maven at generate-sources (see pom.xml):
#  1. unpacks the AARs that Maven copied to target/aar-files and puts their classes into target/classes;
#  2. runs Debian's aapt: R.java for the app and every library package, and target/resources.ap_ for Robolectric;
#  3. copies src/main/java and stubs/ to target/java-src, less the files that build-excluded.txt lists.
# Usage: tools/android-prep.sh <app.package> <target dir>     (run from the project root)
set -euo pipefail
APP_PKG=$1
T=$2
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }

extract() { # extract <zip> <destdir> [members...]
  local zip=$1 dest=$2; shift 2
  mkdir -p "$dest"
  if command -v unzip >/dev/null; then unzip -qo "$zip" "$@" -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  else (cd "$dest" && jar xf "$zip" "$@"); fi
}

CLASSES=$T/classes
AARS=$T/aar
mkdir -p "$CLASSES" "$AARS"
STAMP=$T/aar/.stamp
if [ ! -f "$STAMP" ] || [ -n "$(find "$T/aar-files" -newer "$STAMP" -name '*.aar' | head -1)" ]; then
  for aar in "$T"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    d=$AARS/$name
    rm -rf "$d"; mkdir -p "$d"
    extract "$aar" "$d" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt'
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && extract "$(readlink -f "$j")" "$CLASSES"
    done
  done
  # AGP-era resource XML that aapt 1 rejects:
  #  <id name="x"/> -> <item type="id" name="x"/>; android: attrs can't be re-typed; forward "@id/" references
  find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
  find "$AARS" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'
  rm -f "$CLASSES"/META-INF/MANIFEST.MF "$CLASSES"/module-info.class
  touch "$STAMP"
fi

# library resource dirs (the app's own res first: first match wins) and library packages for --extra-packages
res_args=()
pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  has_res=0
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); has_res=1; fi
  if [ $has_res = 1 ] || [ -s "$d/R.txt" ]; then
    [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

RDIR=$T/generated-sources/r
rm -rf "$RDIR"; mkdir -p "$RDIR"
asset_args=()
[ -d src/main/assets ] && asset_args=(-A src/main/assets)
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${asset_args[@]}" \
  -I "$FW" \
  --extra-packages "$extra" \
  -J "$RDIR" \
  -F "$T/resources.ap_"

# The sources to compile: src/main/java and stubs/, less build-excluded.txt (paths under src/main/java)
SRC=$T/java-src
rm -rf "$SRC"; mkdir -p "$SRC"
cp -r src/main/java/. "$SRC"/
[ -d stubs ] && cp -r stubs/. "$SRC"/
if [ -f build-excluded.txt ]; then
  { grep -v '^\s*\(#\|$\)' build-excluded.txt || true; } | while read -r p; do rm -rf "${SRC:?}/$p"; done
fi

# A hand-written top-level R$<type>.java (com/chad/library/R$string.java) has the binary name of the nested class
# that aapt writes for that package: drop the nested class from the generated R.java and let the hand-written one stand.
find "$SRC" -name 'R$*.java' | while read -r f; do
  rel=${f#$SRC/}; dir=$(dirname "$rel"); type=$(basename "$f" .java); type=${type#R\$}
  gen=$RDIR/$dir/R.java
  [ -f "$gen" ] || continue
  awk -v t="$type" '
    $0 ~ "^    public static final class " t " \\{" {skip=1; next}
    skip && $0 ~ "^    }" {skip=0; next}
    !skip {print}' "$gen" > "$gen.tmp" && mv "$gen.tmp" "$gen"
done
echo "android-prep: R for $APP_PKG + $(echo "$extra" | tr ':' '\n' | wc -l) library packages; $(ls "$AARS" | wc -l) AARs"
