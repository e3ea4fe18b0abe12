#!/bin/bash
# Resources step: unpacks the fetched AARs, links src/main/res with their res/ through Debian's
# aapt2 into R (for the app and each library package) and the resource apk that Robolectric reads,
# and copies the sources that build-files.txt lists into target/build-src.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
LIST=${2:-build-files.txt}
SET=${3:-}
AAR=target/aar
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $AAR $T/generated-sources/r

for f in $AAR/files/*; do
  name=$(basename "$f"); name=${name%.*}
  case "$f" in
    *.jar) cp -u "$f" $AAR/$name.jar ;;
    *.aar) if [ ! -d $AAR/$name ] || [ "$f" -nt $AAR/$name ]; then
             rm -rf $AAR/$name; mkdir -p $AAR/$name; unzip -qo "$f" -d $AAR/$name
             [ -f $AAR/$name/classes.jar ] || (cd $AAR/$name && zip -q classes.jar AndroidManifest.xml)
           fi ;;
  esac
done

# The stamp for the current AAR set: the pom's aars profile puts their classes on the class path
# once it stands.
[ -z "$SET" ] || touch $AAR/.set-$SET

libres=()
pkgs=()
for d in $AAR/*/; do
  d=${d%/}
  [ -f $d/AndroidManifest.xml ] || continue
  if [ -d $d/res ] && { [ ! -f $d/.fixed ] || [ $d/res -nt $d/.fixed ] || [ build/resources.sh -nt $d/.fixed ]; }; then
    # Three rewrites that only aapt2 does without.
    rm -rf $d/res-fixed; cp -r $d/res $d/res-fixed
    find $d/res-fixed -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    find $d/res-fixed -name '*.xml' -path '*/layout*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    find $d/res-fixed -name '*.xml' -path '*/values*' -exec perl -0pi -e 's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*" (name="android:[^"]*")/<attr $1/g' {} +
    # And a fourth: Debian's framework-res.apk is API 29, so folders for API 30 and later (which
    # name framework attributes and colours it lacks: glance's) are left out of the copy. Their layout folders stay:
    # they name none, and glance-appwidget's layout-v31/-v33 hold layouts that only stand there (box_start_top...).
    find $d/res-fixed -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' ! -name 'layout-*' -exec rm -rf {} +
    # The same for core's android:lStar (API 31) in its colour state list item; R below gives its index the one of lStar.
    find $d/res-fixed -name '*.xml' -path '*/values*' -exec sed -i '/<attr name="android:lStar"\/>/d' {} +
    touch $d/.fixed
  fi
  if [ -d $d/res-fixed ] && [ -n "$(ls $d/res-fixed)" ]; then
    libres+=(-S $d/res-fixed)
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)")
  fi
done

extra=$(IFS=:; echo "${pkgs[*]}")
# Debian's aapt2 (shipped with aapt) numbers the resource types as the code's numeric ids expect (anim at 0x7f01, attr at
# 0x7f04, the private attrs apart): each res folder is compiled, then linked with the app's own as the overlay.
rm -rf $T/aapt2; mkdir -p $T/aapt2
libzips=()
for ((i = 1; i < ${#libres[@]}; i += 2)); do
  aapt2 compile --dir "${libres[$i]}" -o $T/aapt2/lib$i.zip
  libzips+=($T/aapt2/lib$i.zip)
done
aapt2 compile --dir src/main/res -o $T/aapt2/app.zip
aapt2 link -o $T/resources.ap_ -I $FRAMEWORK --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  "${libzips[@]}" -R $T/aapt2/app.zip --java $T/generated-sources/r --extra-packages "$extra" 2>&1 | { grep -v "warn: generated id" || true; }
find $T/generated-sources/r -name R.java -exec sed -i -E \
  's/^(\s*public static (final )?int )ColorStateListItem_lStar=([0-9]+);/&\n\1ColorStateListItem_android_lStar=\3;/' {} +

# The sources in the build: each line of build-files.txt (or the list given) is a file or folder under src/main/java.
rm -rf $T/build-src; mkdir -p $T/build-src
{ grep -v '^\s*\(#\|$\)' "$LIST" || true; } | (cd src/main/java && xargs -r cp -r --parents -t "$OLDPWD/$T/build-src")
