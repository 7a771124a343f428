#!/usr/bin/env bash
# Android resources without Gradle: puts each unpacked AAR's classes on the compile classpath (target/classes),
# then compiles src/main/res with the AARs' res using Debian's aapt against API 29's framework-res.apk, making
# the app's R (final ids), each library's R (--extra-packages) and target/resources.ap_, the apk Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p "$T/classes" "$T/generated-sources/r"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
    d="${a%.aar}/"
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    for j in "$d"classes.jar "$d"libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d"res ]; then
        # aapt 10 does not know the <id name="x"/> shorthand of newer AARs.
        { grep -rl '<id name=' "$d"res || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
        res+=(-S "$d"res)
    fi
    pkgs+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
