#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin copied, puts
# their classes on the class paths and makes R with Debian's aapt. $1: framework-res.apk.
set -e
t=target
rm -rf $t/aar-x
res=
pkgs=
for pair in aars:classes test-aars:test-classes; do
  from=$t/${pair%%:*}
  to=$t/${pair##*:}
  mkdir -p $to
  for aar in $from/*.aar; do
    [ -e "$aar" ] || continue
    x=$t/aar-x/$(basename $aar .aar)
    mkdir -p $x
    unzip -qo $aar -d $x
    [ ! -f $x/classes.jar ] || unzip -qo $x/classes.jar -d $to
    [ $from = $t/aars ] || continue
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $x/AndroidManifest.xml | head -1)
    [ -d $x/res ] || continue
    res="$res -S $x/res"
    # aapt v1 rejects the newer <id name="x"/> tag.
    sed -i 's#<id name="\([^"]*\)" */>#<item type="id" name="\1"/>#g' $x/res/values*/*.xml
  done
done
mkdir -p $t/generated-sources/aapt
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$1" -S src/main/res $res \
  --extra-packages ${pkgs#:} -J $t/generated-sources/aapt -F $t/app-resources.ap_
