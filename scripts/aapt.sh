#!/usr/bin/env bash
# Unpacks the AARs that Maven copied, puts their classes beside ours (the test AARs' beside the
# tests') and packages our resources with theirs through Debian's aapt: target/resources.ap_ and
# the R classes of this app and of each library.
set -euo pipefail
cd "$(dirname "$0")/../target"
resources=(-S ../src/main/res)
packages=()

unpack() { # the AAR, the folder its classes go to
    local dir="${1%.aar}"
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "../$(basename "$1")")
    (cd "$2" && jar xf "../$dir/classes.jar")
}

for aar in aar/*.aar; do
    unpack "$aar" classes
    [ ! -d "${aar%.aar}/res" ] || resources+=(-S "${aar%.aar}/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar%.aar}/AndroidManifest.xml")")
done
for aar in test-aar/*.aar; do
    unpack "$aar" test-classes
done

mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${resources[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F resources.ap_
