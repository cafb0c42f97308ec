#!/usr/bin/env bash
# Run by Maven at generate-sources: puts the AARs' classes where javac and the tests find them,
# compiles the resources with aapt into R and resources.ap_, and writes Robolectric's config.
set -euo pipefail
cd "$(dirname "$0")"
t=target
read_list() { [ -f "$1" ] && tr ':' '\n' < "$1" | grep -v '^$' || true; }

if [ ! -f $t/aar/.done ]; then
  rm -rf $t/aar && mkdir -p $t/aar $t/classes $t/test-classes
  main=$(read_list $t/aars-main.txt)
  n=0
  for aar in $(read_list $t/aars-test.txt); do
    n=$((n + 1)); dir=$t/aar/$n
    unzip -qo "$aar" -d $dir
    dest=$t/test-classes
    if grep -qxF "$aar" <<< "$main"; then dest=$t/classes; echo "$n" >> $t/aar/main; fi
    for jar in $dir/classes.jar $dir/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $dest
    done
  done
  touch $t/aar/.done
fi

# Each distinct res/ tree once (androidx core and coordinatorlayout repeat support 28's).
res_args=() packages=() seen=""
for n in $(cat $t/aar/main); do
  dir=$t/aar/$n
  packages+=("$(grep -o 'package="[^"]*"' $dir/AndroidManifest.xml | cut -d'"' -f2)")
  [ -d $dir/res ] && [ -n "$(ls -A $dir/res)" ] || continue
  sum=$(cd $dir/res && find . -type f | sort | xargs md5sum | md5sum | cut -c1-32)
  case "$seen" in *"$sum"*) continue ;; esac
  seen="$seen $sum"
  res_args+=(-S $dir/res)
done
mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F $t/resources.ap_

mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.raldetra.mandmdemo
EOF

# The stub server's certificate, trusted by the tests' JVM.
if [ ! -f $t/stub-truststore.p12 ]; then
  keytool -importcert -noprompt -alias stub -file stubs/server.crt -keystore $t/stub-truststore.p12 \
    -storetype PKCS12 -storepass changeit > /dev/null
fi
