#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the classes of each AAR that the build resolved on the classpath
# (target/classes, or target/test-classes for test-only ones) and makes R with aapt from the app's
# resources and the AARs' resources.
set -e
t=target
mkdir -p $t/aar $t/classes $t/test-classes $t/generated-sources/r
res=() pkgs=()
for aar in $(tr ':' ' ' < $t/test-aars.txt); do
  d=$t/aar/$(basename "$aar" .aar) out=$t/test-classes
  rm -rf "$d" && unzip -qo "$aar" -d "$d"
  if grep -qF "$aar" $t/aars.txt; then
    out=$t/classes
    [ -d "$d/res" ] && res+=(-S "$d/res")
    [ -s "$d/R.txt" ] && pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $out; done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
