# Maven's Android build step: puts the classes of the AARs in target/aar in target/classes, and
# makes R (compiled there too) and the resource APK target/app.apk with Debian's aapt.
set -e
cd target

# Firebase Cloud Messaging's POMs name AARs without type, so Maven can't resolve the set: it is copied flat.
copy() {
    group=$1
    shift
    for item; do
        ls aar/${item%%:*}-[0-9]* >/dev/null 2>&1 ||
            mvn -q org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy -Dartifact=$group:$item -DoutputDirectory=aar
    done
}
copy com.google.firebase firebase-messaging:22.0.0:aar firebase-common:20.0.0:aar firebase-components:17.0.0:aar \
    firebase-datatransport:18.0.0:aar firebase-encoders-json:18.0.0:aar firebase-iid-interop:17.1.0:aar \
    firebase-installations:17.0.0:aar firebase-installations-interop:17.0.0:aar \
    firebase-measurement-connector:19.0.0:aar firebase-encoders:17.0.0 firebase-annotations:16.0.0
copy com.google.android.datatransport transport-api:3.0.0:aar transport-backend-cct:3.0.0:aar transport-runtime:3.0.0:aar
copy com.google.android.gms play-services-basement:17.0.0:aar play-services-cloud-messaging:16.0.0:aar \
    play-services-tasks:17.0.0:aar play-services-stats:17.0.0:aar
copy javax.inject javax.inject:1

res= packages=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    unzip -qo $aar -d $dir
    [ ! -f $dir/classes.jar ] || unzip -qo $dir/classes.jar -d classes
    [ ! -d $dir/res ] || res="$res -S $dir/res"
    packages=$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $dir/AndroidManifest.xml)
done
for jar in aar/*.jar; do unzip -qo $jar -d classes; done
mkdir -p gen
aapt package -f -m -J gen -M ../src/main/AndroidManifest.xml -S ../src/main/res $res --auto-add-overlay \
    --extra-packages ${packages#:} -I /usr/share/android-framework-res/framework-res.apk -F app.apk
javac -nowarn -d classes $(find gen -name R.java)
