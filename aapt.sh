#!/usr/bin/env bash
# Run by the pom at generate-sources: unpacks the AARs that Maven copied to target/aar, puts their
# classes into target/classes, and makes with one aapt run every R class (the project's five and
# the AARs' own) and the resource package that Robolectric reads.
set -euo pipefail
aar=target/aar; classes=target/classes; r=target/generated-sources/r
mkdir -p "$classes" "$r"
packages=com.alpha.cnogamodule:com.velnovel.singular.mobile.dci:com.velnovel.singular.mobile.gci:com.velnovel.singular.mobile.sdk
res=()
[ -d src/main/assets ] && res+=(-A src/main/assets)
for f in "$aar"/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "../$(basename "$f")" classes.jar res AndroidManifest.xml)
  (cd "$classes" && jar xf "../../$d/classes.jar")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if [ -d "$d/res" ]; then
    # Debian's aapt knows no <id> element: the same id as an <item>
    find "$d/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}"\
  -J "$r" -F target/resources.ap_ --extra-packages "$packages"
