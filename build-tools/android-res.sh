#!/usr/bin/env bash
# android-res.sh <basedir> <builddir> <aar-list>  (exec-maven-plugin, generate-sources)
# Unpacks AARs (classes -> target/classes), links app + AAR res with Debian aapt, writes R.java,
# target/resources.ap_ and test_config.properties for Robolectric.
set -euo pipefail
base=$1; out=$2; list=$3; fw=/usr/share/android-framework-res/framework-res.apk
ex=$out/aar; gen=$out/generated-sources/aapt; stamp=$out/aapt.stamp; shim=$out/framework-shim
command -v aapt >/dev/null && [ -f "$fw" ] || { echo "apt-get install aapt android-framework-res" >&2; exit 1; }
if [ -f "$stamp" ] && [ -f "$out/resources.ap_" ] && [ -z "$(find "$list" "$0" "$base/src/main/AndroidManifest.xml" \
     "$base/src/main/res" -newer "$stamp" -print -quit)" ]; then echo "android-res.sh: up to date"; exit 0; fi
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi; }
rm -rf "$ex" "$gen"; mkdir -p "$ex" "$gen" "$out/classes" "$out/test-classes/com/android/tools" "$shim/res/values"
res=(); pkgs=()
IFS=: read -r -a aars < "$list" || true                      # no trailing newline
for a in "${aars[@]}"; do
  d=$ex/$(basename "$a" .aar); unz "$a" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$out/classes"; done
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  # aapt2 syntax that aapt v1 rejects; material 1.6 percent dimens; -v31+ dirs need API 31 framework colors
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E -e 's#<id name=#<item type="id" name=#g' \
    -e 's#(<attr) format="[^"]*" (name="android:[^"]*")#\1 \2#g' \
    -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item type="dimen" format="fraction" name="\1">\2</item>#g' {} +
  find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  rm -rf "$d"/res/*-v3[1-9] "$d"/res/*-v3[1-9]-*
  res+=(-S "$d/res"); pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -f "$out/classes/META-INF/MANIFEST.MF"
# shim package "android" with attrs newer than API 29 at their real IDs (android.R.attr of android-all 35)
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$shim/AndroidManifest.xml"
echo '<resources><attr name="lStar" format="float"/><public type="attr" name="lStar" id="0x01010647"/></resources>' \
  > "$shim/res/values/attrs.xml"
aapt package -f -x -M "$shim/AndroidManifest.xml" -S "$shim/res" -F "$shim.apk" > "$out/aapt.log" 2>&1
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
  "${assets[@]}" -I "$fw" -I "$shim.apk" -J "$gen" -F "$out/resources.ap_" >> "$out/aapt.log" 2>&1 \
  || { grep -v 'ResourceType W' "$out/aapt.log" >&2; exit 1; }   # 'ResourceType W' lines: from the shim, harmless
# library R classes = empty subclasses of the app's R classes (fields resolve via the superclass);
# the app's own other packages (sdk, androidx common) get theirs the same way
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1); appR=$gen/${app//.//}/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$appR"
kinds=$(sed -n -E 's/.*public static class ([a-z_]+) \{.*/\1/p' "$appR")
for p in $(printf '%s\n' "${pkgs[@]}" norravio.android.sdk norravio.androidx.common | sort -u | grep -vx "$app"); do
  mkdir -p "$gen/${p//.//}"
  { echo "package $p; public final class R {"; for k in $kinds; do echo "public static final class $k extends $app.R.$k {}"; done
    echo "}"; } > "$gen/${p//.//}/R.java"
done
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\n' "$base/src/main/AndroidManifest.xml" \
  "$out/resources.ap_" > "$out/test-classes/com/android/tools/test_config.properties"
touch "$stamp"
