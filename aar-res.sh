#!/usr/bin/env bash
# AARs + Android resources for Maven, no Gradle/SDK. exec-maven-plugin runs it in generate-sources:
#   bash aar-res.sh target/aars.txt target/aars-test.txt pkg.one:pkg.two
# $1/$2: ':'-separated .aar paths (dependency:build-classpath; main scopes / all scopes); $3: packages
# besides the manifest's whose code uses its own R. Unpacks aars (classes.jar -> target/classes, or
# target/test-classes for test-only aars), fixes aapt2-only res idioms, runs aapt (-> target/app-res.ap_
# + R.java for app, $3 and aar packages), javacs R into target/classes, writes Robolectric's config.
set -euo pipefail
MAIN_LIST=$1 TEST_LIST=$2 EXTRA_PKGS=${3:-}
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=src/main/AndroidManifest.xml
T=target W=target/aar GEN=target/generated-sources/r APK=target/app-res.ap_
CFG=target/test-classes/com/android/tools/test_config.properties

for tool in aapt unzip; do
  command -v $tool >/dev/null || { echo "aar-res.sh: no $tool: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
done
[ -f "$FRAMEWORK" ] || { echo "aar-res.sh: no $FRAMEWORK: apt-get install android-framework-res" >&2; exit 1; }

# Up to date? (same aar lists and packages, no newer res/manifest/script, outputs present)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $MANIFEST | head -1)
STAMP=$T/aar-res.stamp
key="$(cat "$MAIN_LIST" "$TEST_LIST") $EXTRA_PKGS"
if [ -f $STAMP ] && [ "$(cat $STAMP)" = "$key" ] && [ -f $APK ] && [ -f $CFG ] && [ -f $T/classes/${APP_PKG//.//}/R.class ] &&
   [ -z "$(find $MANIFEST src/main/res src/main/assets "$0" -newer $STAMP 2>/dev/null | head -1)" ]; then
  echo "aar-res.sh: up to date"; exit 0
fi

# New R ids: javac inlines R constants, so every class compiled before is stale. Start the
# class dirs afresh; the compiler plugins then recompile all sources (main and test).
rm -rf $W $GEN $T/classes $T/test-classes; mkdir -p $W $GEN $T/classes "$(dirname $CFG)"
IFS=: read -r -a all_aars < "$TEST_LIST" || true
res_args=() aar_pkgs=() n=0
for aar in "${all_aars[@]}"; do
  [ -n "$aar" ] || continue
  d=$W/$(basename "$aar" .aar) out=$T/test-classes main=
  case ":$(cat "$MAIN_LIST"):" in *":$aar:"*) out=$T/classes main=1 ;; esac
  unzip -qo "$aar" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
  n=$((n + 1))
  [ -n "$main" ] || continue
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  aar_pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done

# aapt2-isms that aapt v1 rejects; res dirs qualified -v30 and up can only name framework symbols
# newer than Debian's API-29 framework-res.apk, so they are dropped (their older variants stay)
find $W -type d -path '*/res/*' | { grep -E -- '-v(3[0-9]|[4-9][0-9])(-|$)' || true; } | xargs -r rm -rf
find $W -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
  -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
  -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
  -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
find $W -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#="@id/#="@+id/#g'

# R packages: the extra app packages + each aar package that some unpacked class uses as <pkg>/R$...
used=$(grep -rhoa '[A-Za-z0-9_/$]*/R\$[a-z]*' $T/classes | sed 's#/R\$.*##; s#/#.#g' | sort -u || true)
r_pkgs=$( { tr ':' '\n' <<<"$EXTRA_PKGS"; printf '%s\n' "${aar_pkgs[@]}" | grep -Fx -f <(echo "$used") || true; } |
          { grep -v -Fx -e "$APP_PKG" -e '' || true; } | sort -u | paste -sd: - )

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
app_res=(); [ -d src/main/res ] && app_res=(-S src/main/res)
aapt package -f -m --auto-add-overlay -M $MANIFEST "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J $GEN -F $APK --output-text-symbols $T ${r_pkgs:+--extra-packages "$r_pkgs"}

"${JAVA_HOME:+$JAVA_HOME/bin/}javac" -nowarn -encoding UTF-8 --release 17 -d $T/classes $(find $GEN -name '*.java')

cat > $CFG <<EOF
android_merged_manifest=$PWD/$MANIFEST
android_merged_resources=$PWD/src/main/res
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$PWD/$APK
android_custom_package=$APP_PKG
EOF
echo "$key" > $STAMP
echo "aar-res.sh: $n aars; R for $APP_PKG:$r_pkgs"
