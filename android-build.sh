#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that
# maven-dependency-plugin copied to target/aar-files, puts their classes on the class path,
# zips the data folder into the asset WorldMap.zip and lets Debian's aapt make R and the
# resource apk that Robolectric reads (target/test-classes/com/android/tools/test_config.properties).
set -euo pipefail
base="$1"; target="$2"
aars="$target/aar"; assets="$target/assets"; gen="$target/generated-sources/r"
rm -rf "$aars" "$assets" "$gen"
mkdir -p "$aars" "$assets" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=(); packages=()
for aar in "$target"/aar-files/*.aar; do
    dir="$aars/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*'; done
    if [ -d "$dir/res" ]; then
        # aapt v1 does not know the <id name="..."/> shorthand.
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done

(cd "$base/src/main/worldmap" && jar --create --no-manifest --file "$assets/WorldMap.zip" WorldMap)

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S "$base/src/main/res" "${res_args[@]}" \
    -A "$assets" \
    --extra-packages "$extra" \
    -J "$gen" -F "$target/worldmapatlasquiz.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/worldmapatlasquiz.ap_
android_custom_package=com.zennenex.worldmapatlasquiz
PROPS
