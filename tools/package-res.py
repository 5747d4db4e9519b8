#!/usr/bin/env python3
"""Packages the app's resources with Debian's aapt into target/resources.ap_.

The given R.java keeps its numbers: a copy of src/main/res gets values/public.xml, which pins every
resource that res/ defines to the id that R.java gives it. The dark skin (src/main/skin) is packaged
first, with aapt's own ids, into target/assets, the app package's assets. Run by Maven in generate-resources.
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
framework = "/usr/share/android-framework-res/framework-res.apk"
VALUE_TYPES = {"string-array": "array"}


def r_ids():
    ids, kind = {}, None
    for line in open(os.path.join(root, "src/main/java/com/galbeza/sleephelper/R.java"), encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined(res):
    found = set()
    for folder in sorted(os.listdir(res)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(res, folder))):
            path = os.path.join(res, folder, name)
            if name.endswith(".xml"):
                text = open(path, encoding="utf-8").read()
                found.update(("id", i) for i in re.findall(r"@\+id/(\w+)", text))
            if kind != "values":
                found.add((kind, name.split(".")[0]))
                continue
            for item in ET.parse(path).getroot():
                tag, name = item.tag, item.get("name")
                if tag == "declare-styleable":
                    found.update(("attr", a.get("name")) for a in item if not a.get("name").startswith("android:"))
                else:
                    found.add((VALUE_TYPES.get(tag, tag), name))
    return found


def package(res, manifest, out, assets):
    ids, found = r_ids(), sorted(defined(res))
    lines = []
    for kind, name in found:
        key = (kind, name.replace(".", "_"))
        if key in ids:
            lines.append('  <public type="%s" name="%s" id="0x%08x" />' % (kind, name, ids[key]))
    with open(os.path.join(res, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(lines))
    # aapt reads public.xml before the layouts, so ids made only by @+id/ are declared first.
    with open(os.path.join(res, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(
            '  <item type="id" name="%s" />' % name for kind, name in found if kind == "id"))
    subprocess.run(["aapt", "package", "-f", "-M", manifest, "-S", res, "-I", framework, "-F", out, "-A", assets],
                   check=True)


def package_skin(assets):
    """The dark skin file that SkinPrefs names: a resource package that SkinResources reads by name."""
    skin = os.path.join(root, "src/main/skin")
    subprocess.run(["aapt", "package", "-f", "-M", os.path.join(skin, "AndroidManifest.xml"), "-S",
                    os.path.join(skin, "res"), "-I", framework, "-F",
                    os.path.join(assets, "SleepHelperDrakTheme.skin")], check=True)


def main():
    assets = os.path.join(target, "assets")
    shutil.rmtree(assets, ignore_errors=True)
    os.makedirs(assets)
    package_skin(assets)
    res = os.path.join(target, "res")
    shutil.rmtree(res, ignore_errors=True)
    shutil.copytree(os.path.join(root, "src/main/res"), res)
    os.makedirs(os.path.join(res, "values"), exist_ok=True)
    package(res, os.path.join(root, "src/main/AndroidManifest.xml"), os.path.join(target, "resources.ap_"), assets)


if __name__ == "__main__":
    sys.exit(main())
