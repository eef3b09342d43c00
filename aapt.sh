#!/bin/bash
# Run by exec-maven-plugin (cwd = project basedir, $1 = the build folder) right after maven-dependency-plugin copied every AAR to target/aars/.
#  1. unzips each AAR; puts its classes.jar (and libs/*.jar) into target/classes, where javac, kotlinc and surefire see them
#  2. one Debian aapt 1 run over app + AAR res: R.java for the app and (--extra-packages) for every AAR package,
#     and target/app.ap_ (resources.arsc + compiled res + assets) for Robolectric's binary resources
#  3. compiles the R classes into target/classes
set -euo pipefail
B=$PWD; T=${1:-$B/target}; GEN=$T/aapt; FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f $FW ] || { echo "aapt.sh: run apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf $GEN; mkdir -p $GEN/r $GEN/ids/values $T/classes
RES=(-S $B/src/main/res); PKGS=()
for a in $T/aars/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -qo $a -d $d
  for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && unzip -qo $j -d $T/classes; done
  PKGS+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  [ -n "$(ls -A $d/res 2>/dev/null)" ] || continue
  # aapt 1 knows no <id name=".."/> tag and rejects a format= on android: attrs inside declare-styleable
  find $d/res -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[ ]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  RES+=(-S $d/res)
done
# aapt 1 rejects forward references to ids (@id/x used before its @+id/x): declare every id up front
{ echo '<resources>'; grep -rhoE '@\+?id/[A-Za-z0-9_]+' $B/src/main/res $T/aars/*/res | sed -E 's#@\+?id/##' | sort -u \
    | sed 's#.*#<item type="id" name="&"/>#'; echo '</resources>'; } > $GEN/ids/values/ids.xml
ASSETS=(); [ -d $B/src/main/assets ] && ASSETS=(-A $B/src/main/assets)
aapt package -f -m --auto-add-overlay -M $B/src/main/AndroidManifest.xml "${RES[@]}" -S $GEN/ids "${ASSETS[@]}" \
  -I $FW -J $GEN/r --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F $T/app.ap_
javac -nowarn -d $T/classes $(find $GEN/r -name R.java)
