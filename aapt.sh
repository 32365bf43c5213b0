#!/usr/bin/env bash
# Run by Maven (generate-sources) from the project's root. Unpacks the AARs that
# maven-dependency-plugin copied to target/aar: their classes go to target/classes (androidx.test's,
# which only Robolectric uses, to target/aar/test-classes, on the tests' class path). Then aapt makes R for the app and for the
# support libraries whose classes use resources, and the resource package that Robolectric loads.
set -e
T=target
for aar in "$T"/aar/*.aar; do
    d="${aar%.aar}"
    rm -rf "$d"; mkdir -p "$d"
    unzip -q -o "$aar" 'classes.jar' 'libs/*' 'res/*' -d "$d" 2>/dev/null || [ $? -eq 11 ]
    case "$(basename "$d")" in androidx*) out="$T/aar/test-classes" ;; *) out="$T/classes" ;; esac
    mkdir -p "$out"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$out"; fi
    done
done
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res \
    -S "$T/aar/com.android.support.appcompat-v7/res" -S "$T/aar/com.android.support.support-compat/res" \
    -S "$T/aar/com.android.support.coordinatorlayout/res" \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
