#!/usr/bin/env python3
"""Does for Maven what the Android build would: fetches the libraries of android-libs.txt without their own
dependencies, unpacks them (AARs with their classes.jar) into target/classes (test ones into
target/test-classes), compiles the app's and the AARs' resources with Debian's aapt into target/resources.ap_
and the library R classes, and tells Robolectric where they are. Run by Maven in its initialize phase."""
import glob, os, re, shutil, subprocess, zipfile

T = "target"
FW = "/usr/share/android-framework-res/framework-res.apk"
libs = [l.split() for l in open("android-libs.txt") if l.strip()]

if not os.path.exists(f"{T}/libs.done"):
    os.makedirs(f"{T}/libs", exist_ok=True)
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>{t}</type>"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v, t in (x[0].split(":") for x in libs))
    open(f"{T}/libs/pom.xml", "w").write('<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId>'
                                         f'<version>1</version><dependencies>{deps}</dependencies></project>')
    subprocess.run(["mvn", "-q", "-B", "-f", f"{T}/libs/pom.xml", "dependency:copy-dependencies", "-Dmdep.prependGroupId=true",
                    "-DoutputDirectory=."], check=True)
    for x in libs:
        g, a, v, t = x[0].split(":")
        out = f"{T}/test-classes" if len(x) > 1 else f"{T}/classes"
        f = f"{T}/libs/{g}.{a}-{v}.{t}"
        if t == "jar":
            zipfile.ZipFile(f).extractall(out)
            continue
        d = f"{T}/aar/{g}.{a}"
        zipfile.ZipFile(f).extractall(d)
        for j in glob.glob(f"{d}/classes.jar") + glob.glob(f"{d}/libs/*.jar"):
            zipfile.ZipFile(j).extractall(out)
    open(f"{T}/libs.done", "w").close()

# Resources: the API-29 framework that aapt links against lacks newer attributes and -vNN folders.
known = set(re.findall(r"android:attr/(\w+)", subprocess.run(["aapt", "dump", "resources", FW], capture_output=True, text=True).stdout))
def clean(m):
    return m.group(0) if m.group(2) in known else ""
res, pkgs = ["-S", "src/main/res"], []
shutil.rmtree(f"{T}/res", ignore_errors=True)
for d in sorted(glob.glob(f"{T}/aar/*")):
    pkgs.append(re.search(r'package="([^"]+)"', open(f"{d}/AndroidManifest.xml").read()).group(1))
    for f in glob.glob(f"{d}/res/*/*"):
        sub = f.split("/")[-2]
        v = re.search(r"-v(\d+)", sub)
        if v and int(v.group(1)) > 29:
            continue
        name = os.path.basename(f)
        dst = f"{T}/res/{os.path.basename(d)}/{sub}/" + (re.sub(r"\W", "_", os.path.basename(d)) + "_" + name if sub.startswith("values") else name)
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        if f.endswith(".xml"):
            s = open(f, encoding="utf-8").read()
            s = re.sub(r'\s(android):(\w+)="[^"]*"', clean, s)
            s = re.sub(r'<item name="(android):(\w+)"[^>]*>[^<]*</item>', clean, s)
            s = re.sub(r'<attr name="(android):(\w+)"\s*/>', clean, s)
            s = re.sub(r'<id name="', '<item type="id" name="', s)
            open(dst, "w", encoding="utf-8").write(s)
        else:
            shutil.copy(f, dst)
    if os.path.isdir(f"{T}/res/{os.path.basename(d)}"):
        res += ["-S", f"{T}/res/{os.path.basename(d)}"]
gen = f"{T}/generated-sources/aapt"
os.makedirs(gen, exist_ok=True)
subprocess.run(["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", "src/main/AndroidManifest.xml",
                "-I", FW, *res, "--extra-packages", ":".join(pkgs), "-J", gen, "-F", f"{T}/resources.ap_",
                "--min-sdk-version", "24"], check=True)
os.remove(f"{gen}/com/quavotro/obrivo/R.java")  # the app's R stays the one in src/main/java
os.makedirs(f"{T}/test-classes/com/android/tools", exist_ok=True)
open(f"{T}/test-classes/com/android/tools/test_config.properties", "w").write(
    f"android_merged_manifest={os.path.abspath('src/main/AndroidManifest.xml')}\n"
    f"android_resource_apk={os.path.abspath(T + '/resources.ap_')}\nandroid_custom_package=com.quavotro.obrivo\n")
