#!/usr/bin/env bash
# Unpacks the AAR dependencies (their classes.jar onto the class path) and runs Debian's aapt over
# src/main/res and the AARs' res/, giving R.java and resources.ap_ for Robolectric.
set -euo pipefail
target="$1"
gen="$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$gen"
res_args=()
packages=()
for aar in "$target"/aars/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -o -q "$aar" -d "$dir"
    fi
    if [ -f "$target/aars/main/$name.aar" ]; then
        out="$target/classes"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    else
        out="$target/test-classes"
    fi
    [ -f "$dir/classes.jar" ] && unzip -o -q "$dir/classes.jar" -d "$out" -x 'META-INF/*'
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res_args[@]}" \
    ${extra:+--extra-packages "$extra"} \
    -J "$gen" -F "$target/resources.ap_"
