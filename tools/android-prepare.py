#!/usr/bin/env python3
"""Android glue for a plain-Maven build (no Gradle, no Android SDK); run by exec-maven-plugin at generate-sources.

1. Unpacks classes.jar (and libs/*.jar) of every AAR that maven-dependency-plugin copied into
   target/aar/main (-> target/classes) and target/aar/test (-> target/test-classes).
2. Copies the AARs' res/ folders, rewritten so that Debian's aapt v1 (framework of API 29) accepts
   them: drops -v30+ folders, turns <id> into <item type="id">, inlines aapt2 <macro>s, writes
   <dimen>30%</dimen> as a fraction item, removes duplicate <attr> lines in a <declare-styleable>,
   drops android: attributes that API 29 lacks, and turns @id/ into @+id/ outside values (aapt v1
   rejects an id used above the line that defines it).
   A framework attribute newer than API 29 inside a <declare-styleable> (android:lStar) is replaced
   by a stand-in attr so that the styleable keeps its slot.
3. Runs aapt once over src/main/res plus all library res folders: target/android/resources.ap_ (with
   the manifest and src/main/assets), the app's R.java and R.txt; then writes one R.java per library
   package from the library's R.txt with the app's values (as AGP does).
4. Writes target/test-classes/com/android/tools/test_config.properties, which Robolectric reads.
5. Copies the app's sources (src/main/java, less the files that build-excluded.txt names) and the library
   stand-ins (stubs/android) into target/app-src, the one source folder that kotlinc and javac compile.
"""
import argparse, glob, io, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"   # Debian android-framework-res: API 29
MAX_API = 29
FIRST = ("com.google.android.material.", "androidx.appcompat.appcompat-")  # overlay priority after the app

p = argparse.ArgumentParser()
p.add_argument("--package", required=True)
p.add_argument("--basedir", required=True)
p.add_argument("--target", required=True)
p.add_argument("--gen", required=True)
a = p.parse_args()
if not shutil.which("aapt") or not os.path.exists(FRAMEWORK):
    sys.exit("android-prepare: needs Debian's aapt and android-framework-res: apt-get install -y aapt android-framework-res")
T = a.target
W = os.path.join(T, "android")
# 5: the sources that are in the build
SRC = os.path.join(T, "app-src")
shutil.rmtree(SRC, ignore_errors=True)
excluded = set()
with open(os.path.join(a.basedir, "build-excluded.txt"), encoding="utf-8") as f:
    for line in f:
        line = line.split("#", 1)[0].strip()
        if line:
            excluded.add(line)
copied = 0
for root in ("src/main/java", "stubs/android"):
    top = os.path.join(a.basedir, root)
    for d, _, fs in os.walk(top):
        for n in fs:
            rel = os.path.relpath(os.path.join(d, n), top)
            if root == "src/main/java" and rel in excluded:
                continue
            os.makedirs(os.path.join(SRC, os.path.dirname(rel)), exist_ok=True)
            shutil.copyfile(os.path.join(d, n), os.path.join(SRC, rel))
            copied += 1
print(f"android-prepare: {copied} source files in the build, {len(excluded)} excluded")

for d in (W, a.gen):
    shutil.rmtree(d, ignore_errors=True)
    os.makedirs(d)


def unpack_jar(data, out, seen_modules, origin):
    with zipfile.ZipFile(io.BytesIO(data)) as jar:
        for e in jar.infolist():
            n = e.filename
            if e.is_dir() or n.upper() == "META-INF/MANIFEST.MF" or n.endswith("module-info.class"):
                continue
            if n.endswith(".kotlin_module"):
                if n in seen_modules and seen_modules[n] != origin:
                    # Two libraries under one module name: each keeps its own file, or the
                    # compiler sees only the top-level functions of the last one.
                    e.filename = f"META-INF/{origin}.kotlin_module"
                seen_modules[n] = origin
            jar.extract(e, out)


# 1 + 2a: classes and raw resources
libs = []  # (name, package, res dir)
for scope, out in (("main", os.path.join(T, "classes")), ("test", os.path.join(T, "test-classes"))):
    os.makedirs(out, exist_ok=True)
    modules = {}
    for aar in sorted(glob.glob(os.path.join(T, "aar", scope, "*.aar"))):
        name = os.path.basename(aar)[:-4]
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    unpack_jar(z.read(n), out, modules, name)
            if scope != "main":
                continue
            pkg = re.search(rb'package="([^"]+)"', z.read("AndroidManifest.xml")).group(1).decode()
            has_symbols = "R.txt" in names and z.read("R.txt").strip()
            res = [n for n in names if n.startswith("res/") and not n.endswith("/")]
            if res:
                z.extractall(os.path.join(W, "raw", name), res)
            if res or has_symbols:
                libs.append((name, pkg, os.path.join(W, "raw", name, "res") if res else None))

# 2b: make library resources palatable to aapt v1 / API 29
fw = subprocess.run(["aapt", "dump", "resources", FRAMEWORK], capture_output=True, text=True, check=True).stdout
FW_ATTRS = set(re.findall(r"spec resource 0x0101[0-9a-f]{4} android:attr/(\w+):", fw))


def too_new(folder):
    m = re.search(r"-v(\d+)$", folder)
    return m and int(m.group(1)) > MAX_API


def unknown_android_attr(name):
    return name not in FW_ATTRS


STANDIN = "api29_missing_"
missing = set()
libres = [r for _, _, r in libs if r]
macros = {}
for r in libres:
    for f in glob.glob(os.path.join(r, "values*", "*.xml")):
        for m in re.finditer(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding="utf-8").read(), re.S):
            macros[m.group(1)] = m.group(2).strip()


def sanitize(text, values):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', "", text, flags=re.S)
    text = re.sub(r"@macro/([\w.]+)", lambda m: macros[m.group(1)], text)
    if values:
        text = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
        def styleable(m):
            seen, lines = set(), []
            for line in m.group(0).split("\n"):
                k = re.search(r'<attr\b[^>]*\bname="([^"]+)"', line)
                if k and k.group(1) in seen:
                    continue
                if k and k.group(1).startswith("android:") and unknown_android_attr(k.group(1)[8:]):
                    # keep the slot (library code reads R.styleable.X_android_lStar) under a stand-in attr
                    missing.add(k.group(1)[8:])
                    line = line.replace(k.group(0), f'<attr name="{STANDIN}{k.group(1)[8:]}"')
                    line = re.sub(r'\s+format="[^"]*"', "", line)
                if k:
                    seen.add(k.group(1))
                    if k.group(1).startswith("android:"):  # no format on framework attributes
                        line = re.sub(r'\s+format="[^"]*"', "", line)
                lines.append(line)
            return "\n".join(lines)
        text = re.sub(r"<declare-styleable.*?</declare-styleable>", styleable, text, flags=re.S)
        text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                      lambda m: "" if unknown_android_attr(m.group(1)) else m.group(0), text)
    else:
        text = re.sub(r'\s+android:(\w+)="[^"]*"', lambda m: "" if unknown_android_attr(m.group(1)) else m.group(0), text)
        text = text.replace('="@id/', '="@+id/')  # aapt v1 rejects an @id used above its @+id
    return text


res_dirs = []
for name, _, r in sorted(libs, key=lambda l: next((i for i, f in enumerate(FIRST) if l[0].startswith(f)), len(FIRST))):
    if not r:
        continue
    dst = os.path.join(W, "res", name)
    for folder in sorted(os.listdir(r)):
        if too_new(folder):
            continue
        os.makedirs(os.path.join(dst, folder))
        for f in os.listdir(os.path.join(r, folder)):
            src, out = os.path.join(r, folder, f), os.path.join(dst, folder, f)
            if f.endswith(".xml"):
                open(out, "w", encoding="utf-8").write(sanitize(open(src, encoding="utf-8").read(), folder.startswith("values")))
            else:
                shutil.copyfile(src, out)
    res_dirs.append(dst)

standin = os.path.join(W, "res", "zz-api29-standins", "values")
os.makedirs(standin)
with open(os.path.join(standin, "attrs.xml"), "w") as f:
    f.write("<resources>\n" + "".join(f'  <attr name="{STANDIN}{n}" format="reference"/>\n' for n in sorted(missing)) + "</resources>\n")
res_dirs.append(os.path.dirname(standin))

# 3: aapt
manifest = os.path.join(a.basedir, "src/main/AndroidManifest.xml")
apk = os.path.join(W, "resources.ap_")
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", FRAMEWORK,
       "-F", apk, "-J", a.gen, "--output-text-symbols", W]
app_res = os.path.join(a.basedir, "src/main/res")
for d in ([app_res] if os.path.isdir(app_res) else []) + res_dirs:
    cmd += ["-S", d]
assets = os.path.join(a.basedir, "src/main/assets")
if os.path.isdir(assets):
    cmd += ["-A", assets]
r = subprocess.run(cmd, capture_output=True, text=True)
if r.returncode:
    sys.exit("aapt failed:\n" + r.stdout + r.stderr)

# 3b: library R classes, AGP-style: each library's own R.txt symbols, with the app's ids.
# (aapt's --extra-packages would write every package a full copy of the app's R: 2.5 MB of source each.)
def read_symbols(text):
    out = {}
    for line in text.splitlines():
        m = re.match(r"(int(?:\[\])?) (\w+) (\w+) (.*)", line.strip())
        if m:
            out[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
    return out


app = read_symbols(open(os.path.join(W, "R.txt")).read())
stubbed = 0
for name, pkg, _ in libs:
    if pkg == a.package:
        continue
    with zipfile.ZipFile(os.path.join(T, "aar", "main", name + ".aar")) as z:
        lib = read_symbols(z.read("R.txt").decode()) if "R.txt" in z.namelist() else {}
    classes = {}
    for (typ, sym), (jtype, _) in sorted(lib.items()):
        key = (typ, sym)
        if key not in app and typ == "styleable" and "_android_" in sym:
            key = (typ, sym.replace("_android_", "_" + STANDIN, 1))
        if key in app:
            value = app[key][1]
        else:
            stubbed += 1
            value = "{ }" if jtype == "int[]" else "0"
        classes.setdefault(typ, []).append(f"    public static final {jtype} {sym} = {value};")
    d = os.path.join(a.gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "R.java"), "w") as f:
        f.write(f"package {pkg};\n\npublic final class R {{\n" + "".join(
            f"  public static final class {t} {{\n" + "\n".join(v) + "\n  }\n" for t, v in classes.items()) + "}\n")

# 4: Robolectric's build-system properties
props = os.path.join(T, "test-classes", "com", "android", "tools", "test_config.properties")
os.makedirs(os.path.dirname(props), exist_ok=True)
with open(props, "w") as f:
    f.write(f"android_resource_apk={apk}\nandroid_merged_manifest={manifest}\nandroid_custom_package={a.package}\n")
print(f"android-prepare: {len(libs)} library R classes ({stubbed} symbols absent from API-29 resources got 0), "
      f"{len(res_dirs)} res folders, {len(missing)} stand-in attrs, apk {os.path.getsize(apk)} bytes")
