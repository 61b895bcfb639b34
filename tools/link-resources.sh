#!/usr/bin/env bash
# Links the app's resources with those of its AARs using Debian's aapt (v1): writes R for every package into
# target/generated-sources/r and the resource table into target/resources.ap_, and unpacks each AAR's
# classes.jar into target/classes. Run by Maven (pom.xml, generate-sources) from the project root.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
rm -rf "$t/aar" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/classes" "$t/generated-sources/r" "$t/assets"
packages=()
for aar in "$t"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  d="$t/aar/$name"
  unzip -qo "$aar" -d "$d"
  if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$t/classes"; fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && [ -n "$pkg" ] && packages+=("$pkg") && res_dirs+=(-S "$d/res")
done
# aapt v1 does not know five aapt2-only forms: rewrite them.
macros=$(cat "$t"/aar/*/res/values/values.xml 2>/dev/null | perl -0ne 'while (/<macro name="([^"]+)">([^<]*)<\/macro>/g) { print "$1\t$2\n" }')
find "$t/aar" -path '*/res/*' -name '*.xml' -print0 | MACROS="$macros" xargs -0 perl -0pi -e '
  BEGIN { %m = map { split /\t/, $_, 2 } grep { length } split /\n/, $ENV{MACROS} }
  s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{\s*<macro name="[^"]+">[^<]*</macro>}{}g;
  s{\@macro/([\w.]+)}{$m{$1}}g;
  s{<attr format="[^"]*" name="(android:[^"]+)"\s*/>}{<attr name="$1"/>}g;
  s{<attr name="(android:[^"]+)" format="[^"]*"\s*/>}{<attr name="$1"/>}g;
  s{<dimen name="([^"]+)">([\d.]+%p?)</dimen>}{<item name="$1" type="dimen" format="fraction">$2</item>}g;
  s{"\@id/}{"\@+id/}g if $ARGV =~ m{/res/layout[^/]*/};
'
# These libraries use Android 12+ framework attributes (android:lStar, system colours), which Debian's Android 10
# framework-res.apk lacks, and aapt v1 cannot read the resources of android-all 15: link against those of
# android-all 14 (fetched by Maven into target/android14).
fw="$t/android14/framework-res.zip"
if [ ! -f "$fw" ]; then
  mkdir -p "$t/android14/fw" && unzip -qo "$t"/android14/android-all-*.jar AndroidManifest.xml resources.arsc -d "$t/android14/fw"
  (cd "$t/android14/fw" && jar cf0M ../framework-res.zip AndroidManifest.xml resources.arsc)
fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx 'com.server.auditor.ssh.client' | paste -sd: -)
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$fw" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$extra"
