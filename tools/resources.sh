#!/usr/bin/env bash
# Build step (generate-sources): unpacks each AAR that Maven copied to target/aars, and puts its
# classes.jar (and libs/*.jar) onto the class path: target/classes, which compile and tests both read.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
mkdir -p "$target/classes"
for aar in "$target"/aars/*.aar; do
    dir="${aar%.aar}"
    [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$target/classes"
    done
    touch "$dir/.done"
done
