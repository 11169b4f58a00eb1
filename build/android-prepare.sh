#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  - unzips classes.jar (and libs/*.jar) of every unpacked AAR into target/classes
#    (test-scope AARs into target/test-classes)
#  - runs Debian's aapt (v1) over the app's res + every AAR's res -> R.java + resources.ap_
set -euo pipefail
BASE=$1; TARGET=$2; FWRES=$3
AAR_MAIN=$TARGET/aar/main
AAR_TEST=$TARGET/aar/test
CLASSES=$TARGET/classes
TEST_CLASSES=$TARGET/test-classes
RGEN=$TARGET/generated-sources/r
mkdir -p "$CLASSES" "$TEST_CLASSES" "$RGEN" "$TARGET/empty-sourcepath"

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FWRES" ] || { echo "$FWRES missing: apt-get install -y android-framework-res" >&2; exit 1; }

# unzip every copied foo.aar into foo/ (only when the .aar is newer)
for a in "$AAR_MAIN"/*.aar "$AAR_TEST"/*.aar; do
  [ -f "$a" ] || continue
  d=${a%.aar}
  if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; fi
done

explode() { # $1 = dir of unpacked AARs, $2 = destination class dir
  local d j
  [ -d "$1" ] || return 0
  for d in "$1"/*/; do
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -qo "$j" -d "$2" -x 'META-INF/*'
    done
  done
}
STAMP=$TARGET/.aar-classes.stamp
if [ ! -f "$STAMP" ] || [ -n "$(find "$TARGET/aar" -newer "$STAMP" -name classes.jar 2>/dev/null | head -1)" ]; then
  explode "$AAR_MAIN" "$CLASSES"
  explode "$AAR_TEST" "$TEST_CLASSES"
  touch "$STAMP"
fi

# aapt: app res first (first -S wins), then each AAR's res
RES_ARGS=(-S "$BASE/src/main/res")
PKGS=()
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASE/src/main/AndroidManifest.xml" | head -1)
for d in "$AAR_MAIN"/*/; do
  [ -d "$d" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "${d}res"); fi
  # a library whose R.txt is non-empty references <its package>.R at run time
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && [ "$p" != "$APP_PKG" ] && PKGS+=("$p")
  fi
done
# the app's own R packages (those its sources import; hand-written R.java packages stay out)
while read -r p; do [ -n "$p" ] && PKGS+=("$p"); done < "$BASE/build/r-packages.txt"
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  "${RES_ARGS[@]}" \
  -I "$FWRES" \
  -J "$RGEN" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$TARGET/resources.ap_"
echo "aapt: R.java for $APP_PKG ${EXTRA:+and $EXTRA}"

# kotlinx.android.synthetic replacement (the compiler plugin is gone since Kotlin 1.8):
# for every layout imported as kotlinx.android.synthetic.main.<layout>.* in a .kt file,
# write extension properties View/Activity/Fragment.<id> -> findViewById(R.id.<id>)
SYN=$TARGET/generated-sources/synthetic
rm -rf "$SYN"; mkdir -p "$SYN"
LAYOUTS=$(grep -rhoE 'kotlinx\.android\.synthetic\.main\.[A-Za-z0-9_]+' --include='*.kt' "$BASE/src/main/java" 2>/dev/null | sed 's/.*\.//' | sort -u || true)
for L in $LAYOUTS; do
  F=$(ls "$BASE"/src/main/res/layout*/"$L".xml 2>/dev/null | head -1)
  [ -n "$F" ] || { echo "synthetic: layout $L not found" >&2; continue; }
  mkdir -p "$SYN/kotlinx/android/synthetic/main/$L"
  APP_PKG=$APP_PKG LAYOUT=$L perl -0777 -ne '
    BEGIN { $pkg = $ENV{APP_PKG}; $layout = $ENV{LAYOUT}; }
    print "\@file:Suppress(\"UNCHECKED_CAST\", \"DEPRECATION\")\npackage kotlinx.android.synthetic.main.$layout\n\nimport $pkg.R\n\n";
    my %seen;
    while (/<([A-Za-z_][\w.]*)\b((?:[^>"]|"[^"]*")*?)\bandroid:id\s*=\s*"\@\+id\/(\w+)"/g) {
      my ($tag, $id) = ($1, $3);
      next if $seen{$id}++;
      my $t = $tag =~ /\./ ? $tag
            : $tag =~ /^(View|ViewStub|SurfaceView|TextureView|ViewGroup)$/ ? "android.view.$tag"
            : $tag eq "WebView" ? "android.webkit.WebView"
            : $tag =~ /^(include|merge|fragment|requestFocus|view)$/ ? "android.view.View"
            : "android.widget.$tag";
      my $n = "`$id`";
      print "inline val android.app.Activity.$n: $t get() = findViewById<$t>(R.id.$id)!!\n";
      print "inline val android.app.Dialog.$n: $t get() = findViewById<$t>(R.id.$id)!!\n";
      print "inline val android.view.View.$n: $t get() = findViewById<$t>(R.id.$id)!!\n";
      print "inline val android.support.v4.app.Fragment.$n: $t get() = view!!.findViewById<$t>(R.id.$id)!!\n";
    }' "$F" > "$SYN/kotlinx/android/synthetic/main/$L/$L.kt"
done

