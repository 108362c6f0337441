#!/bin/bash
# Packs the manifest and resources (the app's and the pull-to-refresh library's) with Debian's aapt into
# target/resources.ap_, every resource at the id the committed R.java gives it, and writes the library's R.
# Usage: aapt.sh PROJECT_DIR
set -e
base=$1
out=$base/target
fw=/usr/share/android-framework-res/framework-res.apk
rjava=$base/src/main/java/com/prirara/mfxm/R.java
mkdir -p $out/ptr $out/aapt-public/values $out/generated-sources/r
(cd $out/ptr && jar xf ../library-2.1.1.apklib)
pack() {
	aapt package -f --auto-add-overlay -M $base/src/main/AndroidManifest.xml -I $fw -A $base/src/main/assets "$@" \
		-S $base/src/main/res -S $out/ptr/res
}
# Pass 1: what is defined.
rm -f $out/aapt-public/values/public.xml
pack -F $out/pass1.ap_
aapt dump resources $out/pass1.ap_ | sed -n 's/.* com\.prirara\.mfxm:\([a-z]*\)\/\([A-Za-z0-9_]*\):.*/\1 \2/p' | sort -u > $out/defined.txt
# Pass 2: each defined resource that R.java names keeps R.java's id.
awk 'FNR == NR { defined[$1 " " $2] = 1; next }
	/public static final class/ { type = $5 }
	/public static final int [A-Za-z0-9_]+=0x/ {
		split($5, kv, "="); id = kv[2]; sub(/;.*/, "", id)
		if ((type " " kv[1]) in defined) {
			if (type == "id") print "  <item type=\"id\" name=\"" kv[1] "\"/>"
			print "  <public type=\"" type "\" name=\"" kv[1] "\" id=\"" id "\"/>"
		}
	}' $out/defined.txt $rjava > $out/public.lines
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'; cat $out/public.lines; echo '</resources>'; } > $out/aapt-public/values/public.xml
pack -S $out/aapt-public -F $out/resources.ap_ -J $out/generated-sources/r --custom-package com.handmark.pulltorefresh.library
# This aapt writes the custom package's R at the top of -J.
mkdir -p $out/generated-sources/r/com/handmark/pulltorefresh/library
mv $out/generated-sources/r/R.java $out/generated-sources/r/com/handmark/pulltorefresh/library/R.java
