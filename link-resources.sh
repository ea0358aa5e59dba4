#!/bin/sh
# Run by the pom: puts the classes of the AARs in target/aar on the class path (target/classes)
# and links the app's and the AARs' resources with aapt into R classes and target/app.ap_,
# the resource package that Robolectric loads.
set -e
cd target
rm -rf aar-x gen
mkdir -p aar-x gen classes
res=
pkgs=
for aar in aar/*.aar; do
  dir=aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d classes
  done
  if [ -d "$dir/res" ]; then
    # aapt v1 refuses the short form <id name="x"/>
    find "$dir/res" -path '*/values*' -name '*.xml' \
      -exec sed -i 's|<id name="\([^"]*\)" */>|<item name="\1" type="id"/>|g' {} +
    res="$res -S $dir/res"
  fi
  if [ -s "$dir/R.txt" ]; then
    pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
  fi
done
aapt package -f -m --auto-add-overlay --no-crunch -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res $res -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "${pkgs#:}" -J gen -F app.ap_
javac -nowarn -d classes $(find gen -name R.java)
