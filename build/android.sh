#!/usr/bin/env bash
# Android side of the build, run by Maven (antrun) in generate-sources:
# unpacks the AARs onto the class path, links the resources with Debian's aapt into the apk that
# Robolectric reads, compiles the native stand-in and writes Robolectric's test_config.properties.
# Usage: build/android.sh <target dir> <java home>
set -euo pipefail
target=$1
jhome=$2
base=$(pwd)
framework=/usr/share/android-framework-res/framework-res.apk

mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r" "$target/native"

# AARs: classes.jar onto the class path, res/ and AndroidManifest.xml beside it
res_args=()
packages=()
for aar in "$target"/aar/*.aar; do
    [ -e "$aar" ] || continue
    dir=${aar%.aar}
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
            # Kotlin finds top-level functions (e.g. core-ktx's extensions) through these
            unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
        fi
        # Debian's aapt is old: it knows <item type="id"/>, not <id/>
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
        fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
done

# resources: the app's own first, then the AARs' as overlays
app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
# Part M's R classes come from the app's own resources
packages+=(com.meltatec.sdk com.meltatec.omgbase com.meltatec.omgfacebook com.meltatec.omgfirebase)
extra=$(IFS=:; echo "${packages[*]:-}")
rm -rf "$target/generated-sources/r"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
    -I "$framework" ${extra:+--extra-packages "$extra"} \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

# the committed R.java files keep their ids (res/values/public.xml pins them): drop the generated copies
while read -r committed; do
    rel=${committed#src/main/java/}
    rm -f "$target/generated-sources/r/$rel"
done < <(find src/main/java -name R.java)

# the native libraries' stand-ins: stubs/native/<name>.c -> lib<name>.so
for c in stubs/native/*.c; do
    gcc -shared -fPIC -O1 -I"$jhome/include" -I"$jhome/include/linux" \
        -o "$target/native/lib$(basename "$c" .c).so" "$c"
done

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=hk.pelmerio.defender
PROPS
