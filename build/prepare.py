#!/usr/bin/env python3
"""Build step run by Maven (generate-sources), from the project root.

1. Copies src/main/java to target/generated-sources/staged, leaving out what staging.txt names.
2. Puts the classes of every AAR that Maven unpacked (target/aars/<artifact>) into target/classes,
   and deletes the project's classes of earlier builds there.
3. Merges src/main/res with the AARs' res folders (the app first; the first definition of a
   resource wins), leaving out what Debian's aapt and its API 29 framework can't link.
   Debian's aapt has no navigation resource type: navigation graphs are linked as xml resources
   (@navigation/ references become @xml/) and R gets a navigation class with their ids.
4. Merges src/main/assets with the AARs' assets (the app's first), as Android's build does.
5. Runs aapt: R.java for the app and for every library package (target/generated-sources/r),
   and the resource APK (target/resources.ap_, with the assets) that Robolectric loads, named in
   com/android/tools/test_config.properties.
"""
import os, re, shutil, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

ROOT = os.getcwd()
TARGET = os.path.join(ROOT, 'target')
SRC = os.path.join(ROOT, 'src', 'main', 'java')
STAGED = os.path.join(TARGET, 'generated-sources', 'staged')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
CLASSES = os.path.join(TARGET, 'classes')
AAR_FILES = os.path.join(TARGET, 'aar-files')
AARS = os.path.join(TARGET, 'aars')
MERGED = os.path.join(TARGET, 'merged-res')
MERGED_ASSETS = os.path.join(TARGET, 'merged-assets')
MANIFEST = os.path.join(ROOT, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(ROOT, 'src', 'main', 'res')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
MAX_API = 29  # the framework that Debian's aapt links against
ANDROID_NS = 'http://schemas.android.com/apk/res/android'
# library R classes that the code uses, whose resources the app itself defines
EXTRA_PACKAGES = ['com.gallarix.core', 'butterknife']


def staging_entries():
    out = []
    with open(os.path.join(ROOT, 'staging.txt')) as f:
        for line in f:
            line = line.split('#', 1)[0].strip()
            if line:
                out.append(line.rstrip('/'))
    return out


def stage_sources():
    left_out = staging_entries()

    def staged(rel):
        return not any(rel == e or rel.startswith(e + '/') for e in left_out)

    wanted = set()
    for d, _, files in os.walk(SRC):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), SRC).replace(os.sep, '/')
            if staged(rel):
                wanted.add(rel)
    for d, _, files in os.walk(STAGED):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), STAGED).replace(os.sep, '/')
            if rel not in wanted:
                os.remove(os.path.join(d, name))
    for rel in wanted:
        src, dst = os.path.join(SRC, rel), os.path.join(STAGED, rel)
        if os.path.exists(dst) and os.path.getmtime(dst) >= os.path.getmtime(src):
            continue
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)


def aar_dirs():
    """Unpacks each AAR that Maven copied (its classes, libs, res and manifest)."""
    out = []
    for name in sorted(os.listdir(AAR_FILES)) if os.path.isdir(AAR_FILES) else []:
        aar = os.path.join(AARS, name[:-4])
        if not os.path.isdir(aar):
            with zipfile.ZipFile(os.path.join(AAR_FILES, name)) as z:
                for n in z.namelist():
                    if n in ('classes.jar', 'AndroidManifest.xml', 'R.txt') or n.startswith(('libs/', 'res/')):
                        z.extract(n, aar)
            os.makedirs(aar, exist_ok=True)
        out.append(aar)
    return out


LIBRARY_FILES = set()

# What Android's build does with jetifier for a library still written against the old support
# library (the sliding-up panel, 3.4.0): its references to support classes are pointed at the
# AndroidX classes that replaced them. Only the classes such libraries use here are listed.
JETIFIER = [
    (b'android/support/v4/view/MotionEventCompat', b'androidx/core/view/MotionEventCompat'),
    (b'android/support/v4/view/VelocityTrackerCompat', b'androidx/core/view/VelocityTrackerCompat'),
    (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
    (b'android/support/v4/widget/ScrollerCompat', b'androidx/core/widget/ScrollerCompat'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
]


def jetify(data):
    """Rewrites the class file's UTF-8 constants (class names and descriptors) by JETIFIER. The
    constant pool is read entry by entry; the rest of the class refers to it by index only."""
    if b'android/support/' not in data:
        return data
    out, i = bytearray(data[:10]), 10
    count = int.from_bytes(data[8:10], 'big')
    n = 1
    while n < count:
        tag = data[i]
        if tag == 1:
            size = int.from_bytes(data[i + 1:i + 3], 'big')
            text = data[i + 3:i + 3 + size]
            for old, new in JETIFIER:
                text = text.replace(old, new)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            i += 3 + size
        else:
            size = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2,
                    17: 4, 18: 4, 19: 2, 20: 2}[tag]
            out += data[i:i + 1 + size]
            i += 1 + size
            if tag in (5, 6):
                n += 1
        n += 1
    return bytes(out + data[i:])


def extract_classes(aar):
    stamp = os.path.join(CLASSES, 'META-INF', 'aar-contents', os.path.basename(aar))
    if os.path.exists(stamp):
        LIBRARY_FILES.update(open(stamp).read().split())
        return
    names = []
    jars = [os.path.join(aar, 'classes.jar')]
    libs = os.path.join(aar, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for n in z.namelist():
                if n.endswith('/') or n == 'META-INF/MANIFEST.MF':
                    continue
                dst = os.path.join(CLASSES, n)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                with open(dst, 'wb') as f:
                    f.write(jetify(z.read(n)) if n.endswith('.class') else z.read(n))
                names.append(n)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    with open(stamp, 'w') as f:
        f.write('\n'.join(names))
    LIBRARY_FILES.update(names)


def drop_stale_classes():
    """Deletes the classes of earlier builds (not the libraries'), so that a class whose source
    went back on staging.txt can't stand in for it."""
    for d, _, files in os.walk(CLASSES):
        for name in files:
            rel = os.path.relpath(os.path.join(d, name), CLASSES).replace(os.sep, '/')
            if name.endswith('.class') and rel not in LIBRARY_FILES:
                os.remove(os.path.join(d, name))


def aar_package(aar):
    m = os.path.join(aar, 'AndroidManifest.xml')
    if not os.path.exists(m):
        return None
    return ET.parse(m).getroot().get('package')


_public_attrs = None


def public_attrs():
    """Names of the attributes that the API 29 framework makes public."""
    global _public_attrs
    if _public_attrs is None:
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True, text=True).stdout
        _public_attrs = set(re.findall(r'spec resource 0x0101\w+ android:attr/(\w+): flags=0x4', out))
    return _public_attrs


def too_new(qualifiers):
    m = re.search(r'(?:^|-)v(\d+)(?:-|$)', qualifiers)
    return bool(m and int(m.group(1)) > MAX_API)


def unknown_android_ref(value):
    if not value:
        return False
    for name in re.findall(r'\?(?:android:attr/|android:)(\w+)', value):
        if name not in public_attrs():
            return True
    return False


MACROS = {}
NAV_GRAPHS = set()


def clean(elem):
    """Drops android: attributes, items and styleable entries that API 29 does not have; inlines
    macros, which aapt does not know."""
    if elem.text and elem.text.strip().startswith('@macro/'):
        elem.text = MACROS.get(elem.text.strip()[7:], elem.text)
    if elem.text and elem.text.strip().startswith('@navigation/'):
        elem.text = elem.text.replace('@navigation/', '@xml/')
    for key in list(elem.attrib):
        if elem.attrib[key].startswith('@macro/'):
            elem.attrib[key] = MACROS.get(elem.attrib[key][7:], elem.attrib[key])
        if elem.attrib[key].startswith('@navigation/'):
            elem.attrib[key] = elem.attrib[key].replace('@navigation/', '@xml/')
        if elem.tag == 'attr' and key == 'format' and elem.get('name', '').startswith('android:'):
            del elem.attrib[key]
            continue
        if key.startswith('{%s}' % ANDROID_NS) and key.split('}')[1] not in public_attrs():
            del elem.attrib[key]
        elif unknown_android_ref(elem.attrib[key]):
            del elem.attrib[key]
    for child in list(elem):
        name = child.get('name', '')
        if child.tag in ('item', 'attr') and name.startswith('android:') and name[8:] not in public_attrs():
            elem.remove(child)
        elif child.tag == 'item' and unknown_android_ref(child.text):
            elem.remove(child)
        elif child.tag in ('overlayable', 'staging-public-group', 'staging-public-group-final'):
            elem.remove(child)
        else:
            clean(child)


def values_key(elem):
    tag = elem.tag
    if tag == 'item' and elem.get('type'):
        tag = elem.get('type')
    if tag in ('string-array', 'integer-array'):
        tag = 'array'
    return (tag, elem.get('name'))


def merge_resources(res_dirs):
    if os.path.isdir(MERGED):
        shutil.rmtree(MERGED)
    values = {}   # qualifier dir -> {key: element}
    files = set()
    later = []
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for qdir in sorted(os.listdir(res)):
            path = os.path.join(res, qdir)
            if not os.path.isdir(path) or too_new(qdir):
                continue
            out_qdir = re.sub(r'^navigation', 'xml', qdir)
            for name in sorted(os.listdir(path)):
                src = os.path.join(path, name)
                if qdir == 'values' or qdir.startswith('values-'):
                    if not name.endswith('.xml'):
                        continue
                    bucket = values.setdefault(qdir, {})
                    for child in ET.parse(src).getroot():
                        if not isinstance(child.tag, str) or child.tag in ('eat-comment', 'skip'):
                            continue
                        if child.tag == 'public':  # the app's own id pins only; a library's would clash
                            if res == APP_RES:
                                bucket[('public', child.get('type'), child.get('name'))] = child
                            continue
                        if child.tag == 'macro':
                            MACROS.setdefault(child.get('name'), (child.text or '').strip())
                            continue
                        if child.tag == 'dimen' and (child.text or '').strip().endswith('%'):
                            child.tag = 'item'  # aapt takes a fraction only as an item
                            child.attrib.update({'type': 'dimen', 'format': 'fraction'})
                        if child.tag == 'id':  # newer short form of <item type="id">
                            child.tag = 'item'
                            child.set('type', 'id')
                        key = values_key(child)
                        if key not in bucket:
                            bucket[key] = child
                    continue
                key = (out_qdir, os.path.splitext(name.replace('.9.png', '.png'))[0])
                if key in files:
                    continue
                files.add(key)
                if out_qdir != qdir:
                    NAV_GRAPHS.add(key[1])
                dst = os.path.join(MERGED, out_qdir, name)
                os.makedirs(os.path.dirname(dst), exist_ok=True)
                if name.endswith('.xml'):
                    later.append((src, dst))
                else:
                    shutil.copy2(src, dst)
    ids = values.setdefault('values', {})
    for src, dst in later:
        tree = ET.parse(src)
        clean(tree.getroot())
        tree.write(dst, encoding='utf-8', xml_declaration=True)
        # aapt wants an id declared before a layout names it with @id/ (no +)
        for name in re.findall(r'"@\+?id/(\w+)"', open(dst, encoding='utf-8').read()):
            if ('id', name) not in ids:
                ids[('id', name)] = ET.Element('item', {'type': 'id', 'name': name})
    for qdir, bucket in values.items():
        root = ET.Element('resources')
        for elem in bucket.values():
            clean(elem)
            root.append(elem)
        os.makedirs(os.path.join(MERGED, qdir), exist_ok=True)
        ET.ElementTree(root).write(os.path.join(MERGED, qdir, 'values.xml'), encoding='utf-8',
                                   xml_declaration=True)


def merge_assets():
    """src/main/assets, then each AAR's assets/ (the first file of a path wins)."""
    shutil.rmtree(MERGED_ASSETS, ignore_errors=True)
    os.makedirs(os.path.join(MERGED_ASSETS, 'assets'))
    app_assets = os.path.join(ROOT, 'src', 'main', 'assets')
    if os.path.isdir(app_assets):
        shutil.copytree(app_assets, os.path.join(MERGED_ASSETS, 'assets'), dirs_exist_ok=True)
    for name in sorted(os.listdir(AAR_FILES)) if os.path.isdir(AAR_FILES) else []:
        with zipfile.ZipFile(os.path.join(AAR_FILES, name)) as z:
            for n in z.namelist():
                if n.startswith('assets/') and not os.path.exists(os.path.join(MERGED_ASSETS, n)):
                    z.extract(n, MERGED_ASSETS)


def read_symbols(path):
    """R.txt: ({(type, name): value}, {styleable: (attribute ids, [(entry, index)])})."""
    table, styleables, current = {}, {}, None
    with open(path) as f:
        for line in f:
            parts = line.split(None, 3)
            if len(parts) < 4:
                continue
            kind, typ, name, value = parts
            if kind == 'int[]':
                current = styleables[name] = ([int(v, 0) for v in re.findall(r'0x[0-9a-fA-F]+|\d+', value)], [])
            elif typ == 'styleable' and current is not None:
                current[1].append((name, int(value)))
            else:
                table[(typ, name)] = int(value.strip(), 0)
    return table, styleables


def write_r(package, lines):
    path = os.path.join(R_DIR, *package.split('.'), 'R.java')
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w') as f:
        f.write('package %s;\n\npublic final class R {\n' % package)
        for typ in sorted(lines):
            f.write('  public static final class %s {\n' % typ)
            f.writelines(lines[typ])
            f.write('  }\n')
        f.write('}\n')


def library_r(package, lib, app):
    """A library's R with the symbols of its own R.txt and the ids that the app's linking gave
    them; a styleable keeps framework attributes newer than aapt's framework by their real id."""
    table, styleables = lib
    lines = {}
    for (typ, name), value in table.items():
        lines.setdefault(typ, []).append('    public static final int %s = 0x%x;\n' % (name, app.get((typ, name), 0)))
    out = lines.setdefault('styleable', [])
    for name, (vals, children) in styleables.items():
        entries = []
        for entry, index in children:
            attr = entry[len(name) + 1:]
            framework = index < len(vals) and vals[index] >> 16 == 0x0101
            attr_id = vals[index] if framework else app.get(('attr', attr), 0)
            entries.append((attr_id, entry))
        entries.sort()
        out.append('    public static final int[] %s = { %s };\n' % (name, ', '.join('0x%x' % a for a, _ in entries)))
        for i, (_, entry) in enumerate(entries):
            out.append('    public static final int %s = %d;\n' % (entry, i))
    write_r(package, lines)


def run_aapt(libraries):
    if os.path.isdir(R_DIR):
        shutil.rmtree(R_DIR)
    os.makedirs(R_DIR)
    apk = os.path.join(TARGET, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--no-version-vectors', '-M', MANIFEST, '-S', MERGED,
           '-A', os.path.join(MERGED_ASSETS, 'assets'), '-I', FRAMEWORK, '-J', R_DIR, '-F', apk,
           '--output-text-symbols', TARGET]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    app_package = ET.parse(MANIFEST).getroot().get('package')
    app = read_symbols(os.path.join(TARGET, 'R.txt'))[0]
    app_r_path = os.path.join(R_DIR, *app_package.split('.'), 'R.java')
    app_r = open(app_r_path).read()
    if NAV_GRAPHS:
        nav = '    public static final class navigation {\n%s    }\n' % ''.join(
            '        public static final int %s=0x%x;\n' % (n, app[('xml', n)]) for n in sorted(NAV_GRAPHS))
        app_r = app_r[:app_r.rindex('}')] + nav + '}\n'
        with open(app_r_path, 'w') as f:
            f.write(app_r)
    for package in EXTRA_PACKAGES:
        path = os.path.join(R_DIR, *package.split('.'), 'R.java')
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'w') as f:
            f.write(app_r.replace('package %s;' % app_package, 'package %s;' % package, 1))
    for package, rtxt in libraries:
        if package != app_package and package not in EXTRA_PACKAGES:
            library_r(package, read_symbols(rtxt), app)
    config = os.path.join(CLASSES, 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(config), exist_ok=True)
    with open(config, 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_custom_package=%s\n' % ET.parse(MANIFEST).getroot().get('package'))


def main():
    stage_sources()
    libraries, res_dirs = {}, [APP_RES]
    for aar in aar_dirs():
        extract_classes(aar)
        pkg = aar_package(aar)
        res = os.path.join(aar, 'res')
        if os.path.isdir(res):
            res_dirs.append(res)
        rtxt = os.path.join(aar, 'R.txt')
        if pkg and os.path.exists(rtxt) and os.path.getsize(rtxt):
            libraries.setdefault(pkg, rtxt)
    drop_stale_classes()
    merge_resources(res_dirs)
    merge_assets()
    run_aapt(sorted(libraries.items()))


if __name__ == '__main__':
    main()
