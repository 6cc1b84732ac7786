#!/usr/bin/env bash
# Run by exec-maven-plugin at generate-sources, after maven-dependency-plugin has copied every
# AAR the project resolves to target/aar-files/{main,test}/<group>.<artifact>-<version>.aar.
#  0. copies src/main/java, less the files of the pom's not-yet-built list, to the source root;
#  1. unzips each AAR to target/aar/<group>.<artifact>-<version>/ and puts its classes.jar
#     (and libs/*.jar) into target/classes (test AARs: target/test-classes), so that kotlinc,
#     javac and surefire see them: Maven puts no AAR on a class path;
#  2. runs aapt over the app's res/ and every AAR's res/: R.java for the app package and for
#     each library package that has an R (--extra-packages), and the resource APK that
#     Robolectric loads (binary resources mode, see src/test/resources-filtered).
set -euo pipefail
: "${AAPT:=aapt}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
: "${BASEDIR:?}" "${TARGET:?}" "${CLASSES:?}" "${TEST_CLASSES:?}" "${R_PACKAGE:?}"

AARS="$TARGET/aar"
OUT="$TARGET/aapt"
GEN="$TARGET/generated-sources/r"
mkdir -p "$AARS" "$CLASSES" "$TEST_CLASSES" "$OUT"

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES not found: apt-get install android-framework-res" >&2; exit 1; }

# aapt (v1) wants the first use of an id in a file to be "@+id/x"; aapt2 also takes "@id/x"
# before the view that declares it. Outside values/, make every "@id/x" an "@+id/x".
fix_forward_ids() {
  find "$1" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
}

# ---- 0. the sources: src/main/java less the pom's not-yet-built list ----
APP_SRC="$TARGET/generated-sources/app"
rm -rf "$APP_SRC" && mkdir -p "$APP_SRC" && cp -r "$BASEDIR/src/main/java/." "$APP_SRC/"
for f in ${NOT_YET_BUILT:-}; do rm -f "$APP_SRC/$f"; done

# ---- 1. unzip the AARs, their classes onto the class paths ----
for scope in main test; do
  [ "$scope" = main ] && dest="$CLASSES" || dest="$TEST_CLASSES"
  for aar in "$TARGET/aar-files/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    dir="$AARS/$(basename "$aar" .aar)"
    [ -f "$dir/.done" ] && [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir" 'classes.jar' 'libs/*' 'res/*' 'assets/*' 'AndroidManifest.xml' 'R.txt' 2>/dev/null || [ $? -eq 11 ]
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$dest"; fi
    done
    # AARs are made for aapt2; turn what aapt (v1) rejects into what it takes:
    #   res/*-v30 and above: framework attributes that framework-res.apk (API 29) lacks
    #   <id name="x"/>                           ->  <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/>    ->  <attr name="android:x"/>   (declare-styleable)
    #   "@id/x" before its "@+id/x"              ->  "@+id/x"
    #   <attr name="android:lStar"/> (API 31)    ->  left out; R gets ColorStateListItem_android_lStar
    #                                                as an alias of ColorStateListItem_lStar (below)
    if [ -d "$dir/res" ]; then
      for q in "$dir"/res/*-v[0-9]*; do
        [ -d "$q" ] || continue
        api=$(basename "$q" | sed -n 's/.*-v\([0-9]\+\)$/\1/p')
        if [ -n "$api" ] && [ "$api" -gt 29 ]; then echo "aapt: leaving out ${q#$AARS/}"; rm -rf "$q"; fi
      done
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="android:\([^"]*\)"#<attr name="android:\1"#g' \
        -e 's#<attr name="android:\([^"]*\)" format="[^"]*"#<attr name="android:\1"#g' \
        -e '/<attr name="android:lStar"\/>/d' {} +
      fix_forward_ids "$dir/res"
    fi
    touch "$dir/.done"
  done
done

# ---- 2. aapt ----
# nothing to do when no input is newer than the last output
if [ -f "$OUT/resources.ap_" ] && [ -d "$GEN" ] && [ -z "$(find "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" \
     $( [ -d "$BASEDIR/src/main/assets" ] && echo "$BASEDIR/src/main/assets" ) "$TARGET/aar-files" "$0" \
     -newer "$OUT/resources.ap_" -print -quit)" ]; then
  echo "aapt: resources are up to date"
  exit 0
fi
res_args=()
packages=()
for dir in "$AARS"/*/; do
  dir=${dir%/}
  if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  # --extra-packages: each library whose classes read their own R class (<package>/R$...)
  if [ -s "$dir/R.txt" ] && [ -f "$dir/classes.jar" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    n=$(unzip -p "$dir/classes.jar" '*.class' | grep -ac "${pkg//.//}/R\\\$" || true)
    if [ "${n:-0}" -gt 0 ]; then packages+=("$pkg"); fi
  fi
done

assets_args=()
if [ -d "$BASEDIR/src/main/assets" ]; then assets_args=(-A "$BASEDIR/src/main/assets"); fi

# aapt (v1) knows no res/navigation/ folder: stage the app's res/ with the navigation graphs
# under res/xml/ and every @navigation/ reference turned into @xml/; R.navigation is added to
# the app's R.java below (the same ids as R.xml).
APP_RES="$OUT/app-res"
rm -rf "$APP_RES" && cp -r "$BASEDIR/src/main/res" "$APP_RES"
nav_names=()
if [ -d "$APP_RES/navigation" ]; then
  mkdir -p "$APP_RES/xml"
  for f in "$APP_RES"/navigation/*.xml; do
    nav_names+=("$(basename "$f" .xml)")
    mv "$f" "$APP_RES/xml/"
  done
  rmdir "$APP_RES/navigation"
  grep -rl '@navigation/' "$APP_RES" | xargs -r sed -i 's#@navigation/#@xml/#g'
fi
fix_forward_ids "$APP_RES"

# and the app's own packages that read an R of their own (the pom's EXTRA_R_PACKAGES)
packages+=(${EXTRA_R_PACKAGES:-})
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$GEN" && mkdir -p "$GEN"
(
set -x
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -I "$FRAMEWORK_RES" \
  -S "$APP_RES" "${res_args[@]}" \
  "${assets_args[@]}" \
  --custom-package "$R_PACKAGE" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$OUT/resources.ap_"
)

# androidx.core reads R.styleable.ColorStateListItem_android_lStar, left out above: the app's lStar
find "$GEN" -name R.java -print0 | xargs -0 perl -i -pe \
  's{^(\s*public static final int )ColorStateListItem_lStar(\s*=\s*\d+;)}{$1ColorStateListItem_lStar$2\n$1ColorStateListItem_android_lStar$2}'

# aapt writes a javadoc table for every styleable: 2.4 MB per R.java; without comments 0.4 MB
find "$GEN" -name R.java -print0 | xargs -0 perl -0777 -i -pe 's{/\*.*?\*/}{}gs; s{\n\s*\n}{\n}g'

if [ ${#nav_names[@]} -gt 0 ]; then
  R_JAVA="$GEN/${R_PACKAGE//.//}/R.java"
  {
    echo "    public static final class navigation {"
    for n in "${nav_names[@]}"; do echo "        public static final int $n=R.xml.$n;"; done
    echo "    }"
  } > "$OUT/navigation.part"
  sed -i "/^public final class R {/r $OUT/navigation.part" "$R_JAVA"
fi
echo "aapt: R.java for $R_PACKAGE and ${#packages[@]} library packages; $(( ${#res_args[@]} / 2 )) library res folders"
