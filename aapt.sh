# Unpacks the AARs Maven resolved into target/classes and makes R with aapt v1, which reads neither <id> nor
# android:lStar (API 31).
set -e
cd target
mkdir -p aar classes r
for a in "$@"; do
  d=aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes
  v=$d/res/values/values.xml
  [ -f "$v" ] || continue
  sed -i 's/<id name=/<item type="id" name=/; s/<attr name="android:lStar"/<attr format="float" name="android_lStar"/' "$v"
  res="$res -S $d/res"
  pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S ../src/main/res $res --extra-packages "${pkgs#:}" -J r -F app.ap_
javac -nowarn -d classes $(find r -name R.java)
