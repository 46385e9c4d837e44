#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars (classes into the class paths, res for aapt),
# makes R and the resource APK with aapt, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-aar-classes $T/test-classes/com/android/tools $T/generated-sources/r
res=()
ABS_CLASH='itemBackground|navigationMode|displayOptions|background|windowMinWidthMajor|windowMinWidthMinor|actionBarSize'
for aar in $(find $T/aars -name '*.aar' | sort); do
    dir=$T/aar/$(dirname "${aar#$T/aars/}" | tr / .)
    out=$T/classes
    case "$aar" in */androidx/test/*) out=$T/test-aar-classes ;; esac
    if [ ! -d "$dir" ]; then
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # stubs/android/support/v4/app/Watson.java replaces ActionBarSherlock's Watson.
            if [ -f "$jar" ]; then unzip -qo "$jar" -d $out -x 'META-INF/*' 'android/support/v4/app/Watson*' || [ $? -eq 11 ]; fi
        done
        case "$aar" in */actionbarsherlock/*)
            # ActionBarSherlock defines 7 attributes that appcompat defines in another format:
            # its own definitions go, its styleables refer to appcompat's.
            perl -0pi -e 's{^    <attr name="(?:'"$ABS_CLASH"')"[^>]*/>\n}{}mg;
                s{<attr name="('"$ABS_CLASH"')"[^>]*?(?:/>|>.*?</attr>)}{<attr name="$1" />}sg' "$dir/res/values/values.xml" ;;
        esac
    fi
    if [ "$out" = $T/classes ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
    fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ \
    --extra-packages com.dradera:com.dradera.common:android.support.v7.appcompat:android.support.design:android.support.compat:android.support.coreui:android.support.coreutils:android.support.mediacompat:android.support.coordinatorlayout:android.support.v7.recyclerview:android.support.v7.cardview:android.support.transition:android.support.fragment:android.support.v4:android.support.graphics.drawable:android.support.slidingpanelayout:android.support.swiperefreshlayout:android.support.asynclayoutinflater:android.support.v7.viewpager:android.support.customview:android.support.drawerlayout:android.support.loader:com.daimajia.swipe:com.actionbarsherlock
cat > $T/test-classes/com/android/tools/test_config.properties <<EOP
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.dradera.ap
EOP
