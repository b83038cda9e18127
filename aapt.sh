#!/usr/bin/env bash
# Builds the app's resources as an Android build would, from the AARs that Maven copied to
# target/aar: puts their classes on the class path, compiles src/main/res with their res/ into
# target/caishuzi.apk with Debian's aapt, and generates and compiles the library packages' R classes.
set -euo pipefail
out=target
res=() packages=()
for aar in $out/aar/main/*.aar $out/aar/test/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    if [[ $aar == */test/* ]]; then
        unzip -qo "$dir/classes.jar" -d $out/test-classes
        continue
    fi
    unzip -qo "$dir/classes.jar" -d $out/classes
    if [ -d "$dir/res" ]; then
        # This aapt does not know the <id> tag.
        sed -i -E 's#<id name="([^"]*)"/>#<item type="id" name="\1"/>#g' "$dir"/res/values*/*.xml
        res+=(-S "$dir/res")
    fi
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)
    if [ -s "$dir/R.txt" ] && [ "$pkg" != androidx.fragment ]; then
        packages+=("$pkg")
    fi
done

# Pins the ids that the committed R classes hold: each resource of the project's that src/main/res
# ships, and each of androidx.fragment's but its attrs and anims, which aapt places itself.
pins() {
    awk '/static final class/ { type = $5 }
        /public static int [A-Za-z0-9_]+ = [0-9]+;/ && type !~ /^(attr|anim|styleable)$/ {
            name = $4; if (type == "style") gsub("_", ".", name)
            printf "%s %s 0x%08x\n", type, name, $6 }' "$1"
}
mkdir -p $out/public/values
{
    echo '<resources>'
    {
        pins src/main/java/cn/midetix/caishuzi/R.java | while read -r type name id; do
            if grep -rqE "(name=\"|@\+id/)$name\"" src/main/res || [ -e "src/main/res/$type/$name.xml" ]; then
                echo "$type $name $id"
            fi
        done
        pins src/main/java/androidx/fragment/R.java
    } | while read -r type name id; do
        echo "<public type=\"$type\" name=\"$name\" id=\"$id\"/>"
        if [ "$type" = id ]; then echo "<item type=\"id\" name=\"$name\"/>"; fi
    done
    echo '</resources>'
} > $out/public/values/public.xml

rm -rf $out/generated-sources/r && mkdir -p $out/generated-sources/r
extra=$(IFS=:; echo "${packages[*]:1}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S $out/public -S src/main/res "${res[@]}" \
    -J $out/generated-sources/r --custom-package "${packages[0]}" --extra-packages "$extra" \
    -F $out/caishuzi.apk
javac --release 17 -d $out/classes $(find $out/generated-sources/r -name R.java)
