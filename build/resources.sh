#!/bin/bash
# Unpacks the AARs that maven-dependency-plugin copied to TARGET/aars, links the app's and the
# libraries' resources with Debian's aapt into TARGET/resources.apk (the ids that R.java names
# are kept through a generated public.xml), writes an R class for each library package, checks
# the ids, and makes the key and trust stores for the replacement servers.
# Usage: build/resources.sh TARGET FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aars
work=$target/aapt
rjava=$root/src/main/java/com/dordebex/dailyinternetapp/R.java
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work/libres" "$target/classes" "$target/generated-sources/r"

# 1. Unpack each AAR: its classes go into target/classes, its res into a rewritten copy.
libs=()
for aar in "$aars"/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$work/unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null
    done
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    echo "$pkg" > "$dir/package"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$work/libres/$name"
        # aapt v1 rewrites: <id name="x"/> in values, no format= on android: attrs, @+id outside values.
        find "$work/libres/$name" -path '*/values*/*.xml' -exec sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
        find "$work/libres/$name" -name '*.xml' -not -path '*/values*/*' -exec sed -i 's#"@id/#"@+id/#g' {} +
        libs+=("$name")
    fi
done

# 2. public.xml from R.java: each resource that exists keeps R.java's id; every R.id name is an id.
appres=$work/appres
rm -rf "$appres"; cp -r "$root/src/main/res" "$appres"
mkdir -p "$appres/values"
awk -v res="$appres" -v libres="$work/libres" '
    /public static final class [a-z]+ \{/ { type = $5 }
    /public static int [A-Za-z0-9_]+ = -?[0-9]+;/ {
        name = $4; id = $6; sub(";", "", id)
        printf "%s %s 0x%08x\n", type, name, id
    }' "$rjava" > "$work/rjava.txt"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    while read -r type name id; do
        if [ "$type" = id ]; then
            echo "    <item type=\"id\" name=\"$name\"/>"
        fi
    done < "$work/rjava.txt"
    echo '</resources>'
} > "$appres/values/generated_ids.xml"
# Names that a resource file or a values entry defines, in the app's and the libraries' res.
{
    find "$appres" "$work/libres" -type f -not -path '*/values*' | sed -E 's#.*/([a-z]+)(-[^/]*)?/([^/.]+)(\.[a-z0-9.]+)?$#\1 \3#'
    find "$appres" "$work/libres" -path '*/values*/*.xml' -exec grep -ohE '<(string|color|dimen|style|array|string-array|integer-array|item type="[a-z]+"|font|declare-styleable|attr|bool|integer|plurals) name="[^"]+"' {} + |
        sed -E -e 's#<item type="([a-z]+)" name="#\1 #' -e 's#<(string-array|integer-array) name="#array #' -e 's#<([a-z-]+) name="#\1 #' -e 's#"$##' | tr . _
} | sort -u > "$work/defined.txt"
{
    echo '<?xml version="1.0" encoding="utf-8"?>'
    echo '<resources>'
    awk 'NR == FNR { have[$1 " " $2] = 1; next }
         ($1 " " $2) in have || $1 == "id" { printf "    <public type=\"%s\" name=\"%s\" id=\"%s\"/>\n", $1, $2, $3 }' \
        "$work/defined.txt" "$work/rjava.txt"
    echo '</resources>'
} > "$appres/values/public.xml"
# A style name in R.java has _ where the resource has a dot; map it back for public.xml.
styles=$(grep -ohE '<style name="[^"]+"' -r "$appres/values" | sed -E 's#<style name="##; s#"$##' || true)
for s in $styles; do
    u=${s//./_}
    [ "$u" != "$s" ] && sed -i "s#type=\"style\" name=\"$u\"#type=\"style\" name=\"$s\"#" "$appres/values/public.xml"
done

# 3. Link everything with aapt v1.
args=()
for name in "${libs[@]}"; do args+=(-S "$work/libres/$name"); done
mkdir -p "$work/gen"
aapt package -f --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -S "$appres" "${args[@]}" \
    -I "$framework" -F "$target/resources.apk" \
    -J "$work/gen" --output-text-symbols "$work" \
    > "$work/aapt.log" 2>&1 || { cat "$work/aapt.log"; exit 1; }

# 4. An R class for each library package, with the ids that aapt gave in this link.
for dir in "$work"/unpacked/*; do
    pkg=$(cat "$dir/package")
    [ -f "$dir/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != com.dordebex.dailyinternetapp ] || continue
    out=$target/generated-sources/r/${pkg//.//}
    [ -f "$out/R.java" ] && continue
    mkdir -p "$out"
    awk -v pkg="$pkg" '
        NR == FNR { key = $2 " " $3; $1 = $2 = $3 = ""; val[key] = substr($0, 4); next }
        { types[$2] = types[$2] "\n" $0 }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (t in types) {
                print "    public static final class " t " {"
                n = split(types[t], lines, "\n")
                for (i = 1; i <= n; i++) {
                    if (lines[i] == "") continue
                    split(lines[i], f, " ")
                    key = f[2] " " f[3]
                    if (!(key in val)) continue
                    if (f[1] == "int[]") printf "        public static int[] %s = %s;\n", f[3], val[key]
                    else printf "        public static int %s = %s;\n", f[3], val[key]
                }
                print "    }"
            }
            print "}"
        }' "$work/R.txt" "$dir/R.txt" > "$out/R.java"
done

# 5. Every id of R.java whose resource exists must be the id that aapt gave it.
awk 'NR == FNR { if ($1 == "int") got[$2 " " $3] = $4; next }
     { key = $1 " " $2; if (key in got && got[key] != $3) { print "id mismatch: " key " R.java " $3 " aapt " got[key]; bad = 1 } }
     END { exit bad }' "$work/R.txt" "$work/rjava.txt"

# 6. Key and trust stores for the replacement servers (made here, so no binary is committed).
stores=$target/stubs
if [ ! -f "$stores/truststore.p12" ]; then
    mkdir -p "$stores"
    keytool -genkeypair -alias stubs -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
        -ext SAN=dns:data.example,dns:geo.ipify.org,dns:onesignal.com,dns:api.example,dns:localhost,ip:127.0.0.1 \
        -keystore "$stores/keystore.p12" -storetype PKCS12 -storepass changeit -keypass changeit -noprompt
    keytool -exportcert -alias stubs -keystore "$stores/keystore.p12" -storepass changeit -file "$stores/stubs.cer"
    keytool -importcert -alias stubs -file "$stores/stubs.cer" -keystore "$stores/truststore.p12" \
        -storetype PKCS12 -storepass changeit -noprompt
fi
