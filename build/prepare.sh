#!/usr/bin/env bash
# Run by the pom (generate-sources): puts the classes of each AAR on the class path (target/classes),
# takes LinePageIndicator's sources and res from the viewpagerindicator apklib, and has aapt make R
# and target/resources.ap_ from the app's res and assets plus the res of appcompat-v7, support-compat
# and the indicator.
set -euo pipefail
T=target
mkdir -p $T/classes $T/aar $T/generated-sources/r $T/generated-sources/vpi/com/viewpagerindicator
for aar in $T/deps/*.aar; do
  name=$(basename "$aar" .aar)
  if unzip -l "$aar" classes.jar >/dev/null 2>&1; then
    unzip -p "$aar" classes.jar > $T/aar/$name.jar
    unzip -qo $T/aar/$name.jar -d $T/classes -x 'META-INF/*' >/dev/null 2>&1 || [ $? -eq 11 ]
  fi
  unzip -qo "$aar" 'res/*' -d $T/aar/$name 2>/dev/null || true
done
vpi=$(ls $T/deps/*library-*.apklib)
unzip -qo "$vpi" 'res/*' -d $T/aar/viewpagerindicator
unzip -qoj "$vpi" 'src/com/viewpagerindicator/LinePageIndicator.java' 'src/com/viewpagerindicator/PageIndicator.java' \
  -d $T/generated-sources/vpi/com/viewpagerindicator
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res \
  -S $T/aar/*appcompat-v7-*/res -S $T/aar/*support-compat-*/res -S $T/aar/viewpagerindicator/res \
  --extra-packages android.support.v7.appcompat:android.support.compat:com.viewpagerindicator \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r -F $T/resources.ap_
