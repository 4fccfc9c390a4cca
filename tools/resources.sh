#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven copied to target/aars, and puts its
# classes.jar (and libs/*.jar) onto the class path: target/classes, which compile and tests both read.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
# The stamps live in target/classes, so that a class path cleaned by hand is filled again.
stamps="$target/classes/META-INF/aars"
mkdir -p "$stamps"
# AARs whose classes alone are taken: support-compat's resources clash with androidx core's in aapt,
# and where both hold a class, androidx core's stays.
classes_only=" support-compat "
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    [ "$stamps/$(basename "$dir").done" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    overwrite=-o && [[ $classes_only == *" $(basename "$dir") "* ]] && overwrite=-n
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q "$overwrite" "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    touch "$stamps/$(basename "$dir").done"
done

# Resources, by Debian's aapt (aapt 1): the R classes of the app and of every library package whose
# R the code reads (one table, so each R class holds every id), and the resource package that
# Robolectric loads in binary mode (named in com/android/tools/test_config.properties).
# Skipped when nothing it reads changed since its last run (target/resources.stamp).
manifest=src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
# Written one level below the source root target/generated-sources/r, so that the pom's excludes of
# the tree's R.java copies (same path relative to their root) don't match the generated ones.
gen="$target/generated-sources/r/aapt"
apk="$target/resources.ap_"
# Library packages of this tree whose R the code reads, or whose R classes the tree held copies of.
packages=(
    amazon.fluid
    amazon.fluid.alexa
    amazon.speech.simclient.directive.client
    com.amazon.alexa.hint.client
    com.amazon.alexa.multimodal.service.utils
    com.amazon.android.uamp
    com.amazon.cardinal.ui
    com.amazon.custommediacontroller
    com.amazon.media.directive.orchestrator
    com.amazon.mediaplayer
    com.amazon.piestreamingservice
    com.amazon.rtcmediaplayer.module
    com.amazon.rtcsc.common
    com.amazon.webrtcmediaplayer.module
)
res_dirs=(-S src/main/res)
for dir in "$target"/aars/*/; do
    dir="${dir%/}"
    [ -f "$dir/AndroidManifest.xml" ] || continue
    [[ $classes_only == *" $(basename "$dir") "* ]] && continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt 1 reads an id only in the <item type="id" .../> form, not as <id .../>
        { grep -rlZ '<id name=' "$dir/res" || true; } |
            xargs -0 -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_dirs+=(-S "$dir/res")
    fi
    # an AAR whose R.txt lists resources reads their ids from the R class of its own package
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
stamp="$target/resources.stamp"
if [ ! -f "$stamp" ] || [ ! -f "$apk" ] || [ -n "$(find "$0" "$manifest" src/main/res "$target"/aars/*/res \
        "$target"/aars/*/R.txt -newer "$stamp" -print -quit 2>/dev/null)" ]; then
    rm -f "$stamp" && touch "$stamp.new"
    rm -rf "$gen" && mkdir -p "$gen"
    aapt package -f -m --auto-add-overlay -M "$manifest" "${res_dirs[@]}" -I "$framework" \
        -J "$gen" --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" -F "$apk"
    mv "$stamp.new" "$stamp"
fi
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPERTIES
android_resource_apk=$PWD/$apk
android_merged_manifest=$PWD/$manifest
android_custom_package=com.amazon.cardinal
PROPERTIES
