#!/usr/bin/env bash
# Run by Maven (generate-sources) after the library AARs were copied to target/aars: puts each AAR's
# classes.jar and libs/*.jar onto the class path (target/classes; the first copy of a class wins),
# then runs Debian's aapt over the app's res and a copy of every library's res, writing R.java for
# the app and for each library package (target/gen) and the resources that Robolectric loads
# (target/resources.ap_).
set -euo pipefail
cd "$(dirname "$0")/../target"
rm -rf aar gen && mkdir -p aar gen classes
res=() packages=()
for file in aars/*.aar; do
  dir=aar/$(basename "$file" .aar)
  unzip -qo "$file" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qn "$jar" -d classes
  done
  if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    # The support library's res goes first, so that its layouts win over androidx's of the same name.
    case $file in aars/com.android.support.*) res=(-S "$dir/res" "${res[@]}") ;; *) res+=(-S "$dir/res") ;; esac
  fi
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
# aapt 1 refuses an enum or flag attr defined twice (the first definition is kept, later ones become
# references), the <id name=.../> tags of aapt 2, and android:lStar, which API 29 does not know.
# One perl reads all the files, so that it sees every definition.
perl -0pi -e '
  s{<attr\b[^>]*?\bname="([^"]+)"[^>/]*>(?:\s|<!--.*?-->|<(?:enum|flag)\b[^>]*/>)*</attr>}{$seen{$1}++ ? qq(<attr name="$1"/>) : $&}gse;
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{\s*android:lStar="[^"]*"}{}g;
  s{<attr name="android:lStar"\s*/>}{}g;' $(find aar/*/res -name '*.xml' | sort)
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -J gen -F resources.ap_
