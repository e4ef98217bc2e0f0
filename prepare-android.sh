# Unpacks the AARs that Maven copied to target/aar onto the class paths, makes R with aapt and
# tells Robolectric where the manifest and the resources are.
set -e
cd "$(dirname "$0")/target"
mkdir -p classes test-classes/com/android/tools generated-sources/r
for aar in aar/*.aar; do
	dir=${aar%.aar}
	rm -rf "$dir"
	unzip -qo "$aar" -d "$dir"
	case $aar in
		*androidx.test*) out=test-classes ;;
		*) out=classes ;;
	esac
	[ ! -f "$dir/classes.jar" ] || unzip -qo "$dir/classes.jar" -d $out
done
res=
for name in appcompat-v7 support-compat coordinatorlayout; do
	res="$res -S aar/com.android.support.$name-28.0.0/res"
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
	-I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res $res \
	--extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout \
	-J generated-sources/r -F resources.ap_
cat > test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.ap_
android_custom_package=com.gm_tech.googleshortner
END
