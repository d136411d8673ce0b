#!/usr/bin/env bash
# Android build steps Maven has no plugin for: unpacks the AAR dependencies (their classes go to
# target/classes), packages the resources with aapt into target/resources.ap_, writes the app's R
# and one R per library package (the library's symbols with the app's ids), and the
# test_config.properties that Robolectric reads. Run by Maven in generate-sources.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T && exec 9> $T/.android-resources.lock && flock 9
# nothing to do while the packaged resources are newer than every input
if [ -f $T/resources.ap_ ] && [ -f $T/test-classes/com/android/tools/test_config.properties ] && [ -z "$(find src/main/res \
    src/main/assets src/main/AndroidManifest.xml pom.xml "$0" -newer $T/resources.ap_ -print -quit)" ]; then
  exit 0
fi
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
libres=()
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  [ -d "$d/res" ] && libres+=(-S "$d/res")
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${libres[@]}" -A src/main/assets -I $FRAMEWORK \
  -J $T/generated-sources/r -F $T/resources.ap_ --output-text-symbols $T
for d in $T/aar/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ "$pkg" = com.sydetor.fb.insta.downloader ] && continue
  out=$T/generated-sources/r/${pkg//.//}
  [ -f "$out/R.java" ] && continue
  mkdir -p "$out"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); app[k] = v; next }
    FNR == 1 { print "package " pkg ";\npublic final class R {" }
    { k = $2 " " $3; if (!(k in app)) next; v = app[k]
      if ($1 == "int[]") { gsub(/[{}]/, "", v); body[$2] = body[$2] "    public static final int[] " $3 " = {" v "};\n" }
      else body[$2] = body[$2] "    public static int " $3 " = " v ";\n" }
    END { for (t in body) print "  public static final class " t " {\n" body[t] "  }"; print "}" }
  ' $T/R.txt "$d/R.txt" > "$out/R.java"
done
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.sydetor.fb.insta.downloader
PROPS
