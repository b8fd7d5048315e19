# Puts the AARs on the class path and makes R with aapt.
cd target
for aar in dependency/*.aar; do
  dir=aar/$(basename $aar .aar)
  mkdir -p $dir classes generated-sources/r && (cd $dir && jar xf ../../$aar) && (cd classes && jar xf ../$dir/classes.jar)
  [ -d $dir/res ] && { sed -i "s/<id name=/<item type=\"id\" name=/" $dir/res/values*/*.xml 2>/dev/null; res="$res -S $dir/res"; }
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --extra-packages \
  ${packages#:} -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
