#!/usr/bin/env python3
"""The Android part of the Maven build, run by exec-maven-plugin at generate-sources.

  build/android.py <project dir> <build dir> <app package> <out-of-build list>

1. Copies src/main/java to <build>/compile-src, leaving out the files that build/out-of-build.txt
   names (the files that don't compile yet; patterns relative to src/main/java, `dir/` or `dir/**`
   for a whole folder, `*` and `?` as in a shell).
2. Unpacks the AARs that Maven copied to <build>/aar/{main,test}: their classes.jar and libs/*.jar
   go into <build>/classes (test-only AARs into <build>/test-classes), their res into a copy that
   Debian's aapt 10 (API 29) can read.
3. Links src/main/res with the AARs' res against framework-res.apk: R.java for the app's package,
   one small R per library package whose classes extend the app's, and <build>/resources.ap_,
   which Robolectric loads through com/android/tools/test_config.properties.
"""
import fnmatch
import hashlib
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
RES_TYPES = ('anim', 'animator', 'array', 'attr', 'bool', 'color', 'dimen', 'drawable', 'font',
             'fraction', 'id', 'integer', 'interpolator', 'layout', 'menu', 'mipmap', 'navigation',
             'plurals', 'raw', 'string', 'style', 'styleable', 'transition', 'xml')


def read_patterns(path):
    if not os.path.exists(path):
        return []
    out = []
    for line in open(path, encoding='utf-8'):
        line = line.split('#', 1)[0].strip()
        if line:
            out.append(line)
    return out


def left_out(rel, patterns):
    for p in patterns:
        if p.endswith('/**'):
            p = p[:-2]
        if p.endswith('/'):
            if rel.startswith(p):
                return True
        elif fnmatch.fnmatchcase(rel, p):
            return True
    return False


def copy_sources(base, target, out_list):
    src = os.path.join(base, 'src', 'main', 'java')
    dst = os.path.join(target, 'compile-src')
    patterns = read_patterns(out_list)
    wanted = set()
    for root, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), src).replace(os.sep, '/')
            if not left_out(rel, patterns):
                wanted.add(rel)
    # Copy only what changed, and drop what is no longer wanted, so that kotlinc sees the same tree.
    for root, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), dst).replace(os.sep, '/')
            if rel not in wanted:
                os.remove(os.path.join(root, f))
    for rel in wanted:
        s, d = os.path.join(src, rel), os.path.join(dst, rel)
        if not os.path.exists(d) or os.path.getmtime(d) != os.path.getmtime(s) \
                or os.path.getsize(d) != os.path.getsize(s):
            os.makedirs(os.path.dirname(d), exist_ok=True)
            shutil.copy2(s, d)
    print(f'android.py: {len(wanted)} source files in the build')


def framework_attrs(target):
    cache = os.path.join(target, 'framework-attrs.txt')
    if not os.path.exists(cache):
        out = subprocess.run(['aapt', 'dump', 'resources', FRAMEWORK], capture_output=True,
                             text=True, check=True).stdout
        names = sorted(set(re.findall(r'android:attr/(\w+)', out)))
        with open(cache, 'w') as f:
            f.write('\n'.join(names))
    return set(open(cache).read().split())


def aar_list(target, kind):
    d = os.path.join(target, 'aar', kind)
    return sorted(f for f in os.listdir(d) if f.endswith('.aar')) if os.path.isdir(d) else []


def unpack_aar(target, name):
    """Extracts one AAR into <build>/aar-x/<name>/ once; returns that folder."""
    out = os.path.join(target, 'aar-x', name[:-4])
    if os.path.exists(os.path.join(out, '.done')):
        return out
    shutil.rmtree(out, ignore_errors=True)
    os.makedirs(out)
    with zipfile.ZipFile(os.path.join(target, 'aar', 'test', name)
                         if os.path.exists(os.path.join(target, 'aar', 'test', name))
                         else os.path.join(target, 'aar', 'main', name)) as z:
        for m in z.namelist():
            if m.startswith('res/') or m.startswith('assets/') \
                    or m in ('AndroidManifest.xml', 'classes.jar', 'R.txt') \
                    or (m.startswith('libs/') and m.endswith('.jar')):
                z.extract(m, out)
    open(os.path.join(out, '.done'), 'w').close()
    return out


def unpack_classes(aar_dir, classes_dir):
    jars = [os.path.join(aar_dir, 'classes.jar')]
    libs = os.path.join(aar_dir, 'libs')
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs))]
    for jar in jars:
        if not os.path.exists(jar):
            continue
        with zipfile.ZipFile(jar) as z:
            for m in z.namelist():
                if m.endswith('/') or re.match(r'META-INF/.*\.(SF|RSA|DSA|EC)$', m) \
                        or m in ('META-INF/MANIFEST.MF', 'module-info.class'):
                    continue
                data = z.read(m)
                if m.endswith('.class') and b'android/support/' in data:
                    data = rewrite_class(data, JETIFY_PAIRS)
                    for a, b in JETIFY:
                        m = m.replace(a, b)
                target = os.path.join(classes_dir, m)
                os.makedirs(os.path.dirname(target), exist_ok=True)
                with open(target, 'wb') as f:
                    f.write(data)


def version_of(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def fix_res(aar_dir, attrs, macros):
    """Copies an AAR's res into res-fixed/, in the form aapt 10 reads. Returns the styleable
    entries of framework attrs that API 29 lacks (dropped), as (styleable, attr) pairs."""
    src, dst = os.path.join(aar_dir, 'res'), os.path.join(aar_dir, 'res-fixed')
    dropped = []
    if not os.path.isdir(src):
        return None, dropped
    shutil.rmtree(dst, ignore_errors=True)
    for folder in sorted(os.listdir(src)):
        if version_of(folder) >= 30:
            continue
        for f in sorted(os.listdir(os.path.join(src, folder))):
            data = open(os.path.join(src, folder, f), 'rb').read()
            if f.endswith('.xml'):
                text = data.decode('utf-8')
                for name, value in macros.items():
                    text = text.replace('@macro/' + name, value)
                if folder.startswith('values'):
                    text, d = fix_values(text, attrs)
                    dropped += d
                else:
                    text = re.sub(r'\s+android:(\w+)="[^"]*"',
                                  lambda m: m.group(0) if m.group(1) in attrs else '', text)
                data = text.encode('utf-8')
            os.makedirs(os.path.join(dst, folder), exist_ok=True)
            open(os.path.join(dst, folder, f), 'wb').write(data)
    return (dst if os.path.isdir(dst) else None), dropped


def fix_values(text, attrs):
    dropped = []
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)">\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr\s[^>]*?name="(android:\w+)"[^>]*?/>', r'<attr name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">\s*(-?[\d.]+%p?)\s*</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)

    def styleable(m):
        body = m.group(2)

        def attr(a):
            if a.group(1) in attrs:
                return a.group(0)
            dropped.append((m.group(1), a.group(1)))
            return ''
        body = re.sub(r'\s*<attr name="android:(\w+)"\s*/>', attr, body)
        return m.group(0)[:m.start(2) - m.start(0)] + body + '</declare-styleable>'
    text = re.sub(r'<declare-styleable name="([^"]+)"[^>]*>(.*?)</declare-styleable>', styleable,
                  text, flags=re.S)
    text = re.sub(r'\s*<item name="android:(\w+)"[^>]*>[^<]*</item>',
                  lambda m: m.group(0) if m.group(1) in attrs else '', text)
    return text, dropped


def collect_macros(aar_dirs):
    macros = {}
    for d in aar_dirs:
        res = os.path.join(d, 'res')
        if not os.path.isdir(res):
            continue
        for folder in os.listdir(res):
            if not folder.startswith('values'):
                continue
            for f in os.listdir(os.path.join(res, folder)):
                text = open(os.path.join(res, folder, f), encoding='utf-8').read()
                for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                    macros[name] = value.strip()
    return macros


def collect_ids(res_dirs, out_dir):
    ids = set()
    for res in res_dirs:
        for root, _, files in os.walk(res):
            for f in files:
                if f.endswith('.xml'):
                    ids.update(re.findall(r'@\+?id/([\w.]+)',
                                          open(os.path.join(root, f), encoding='utf-8').read()))
    os.makedirs(os.path.join(out_dir, 'values'), exist_ok=True)
    with open(os.path.join(out_dir, 'values', 'ids.xml'), 'w') as f:
        f.write('<resources>\n')
        for i in sorted(ids):
            f.write(f'  <item type="id" name="{i}"/>\n')
        f.write('</resources>\n')


def manifest_package(aar_dir):
    p = os.path.join(aar_dir, 'AndroidManifest.xml')
    if not os.path.exists(p):
        return None
    m = re.search(r'package="([^"]+)"', open(p, encoding='utf-8').read())
    return m.group(1) if m else None


def stamp_of(paths):
    h = hashlib.sha1()
    for p in paths:
        for root, dirs, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), [], [os.path.basename(p)])]:
            dirs.sort()
            for f in sorted(files):
                fp = os.path.join(root, f)
                if os.path.exists(fp):
                    st = os.stat(fp)
                    h.update(f'{fp}:{st.st_size}:{st.st_mtime_ns}\n'.encode())
    return h.hexdigest()


def write_library_rs(r_java, gen, app_pkg, packages):
    text = open(r_java, encoding='utf-8').read()
    text = text.replace('public static final class', 'public static class')
    open(r_java, 'w', encoding='utf-8').write(text)
    types = re.findall(r'public static class (\w+) \{', text)
    for pkg in sorted(packages):
        if pkg == app_pkg:
            continue
        d = os.path.join(gen, *pkg.split('.'))
        os.makedirs(d, exist_ok=True)
        with open(os.path.join(d, 'R.java'), 'w') as f:
            f.write(f'/* Generated by build/android.py: the library\'s R reads the app\'s R. */\n'
                    f'package {pkg};\n\npublic final class R {{\n')
            for t in types:
                f.write(f'  public static final class {t} extends {app_pkg}.R.{t} {{}}\n')
            f.write('}\n')


def add_aliases(r_java, dropped):
    """core's code reads <Styleable>_android_lStar; with that framework attr gone from API 29,
    point such a field at the library's own attr of the same name (<Styleable>_lStar)."""
    text = open(r_java, encoding='utf-8').read()
    extra = []
    for styleable, attr in sorted(set(dropped)):
        field = f'{styleable}_android_{attr}'
        own = f'{styleable}_{attr}'
        value = re.search(rf'\bint {re.escape(own)} = (\d+);', text)
        if value and not re.search(rf'\bint {field}\b', text):
            extra.append(f'        public static final int {field} = {value.group(1)};\n')
    if extra:
        text = re.sub(r"(public static (?:final )?class styleable \{\n)", lambda m: m.group(1) + ''.join(extra),
                      text, count=1)
        open(r_java, 'w', encoding='utf-8').write(text)


# Old libraries built on the support library: their class references are moved to the AndroidX
# classes that took those names (as Android's own build tools do), so the served packages run here.
JETIFY = [('android/support/annotation/', 'androidx/annotation/'),
          ('android/support/v4/util/LongSparseArray', 'androidx/collection/LongSparseArray'),
          ('android/support/v4/util/SparseArrayCompat', 'androidx/collection/SparseArrayCompat'),
          ('android/support/v7/widget/LinearLayoutManager',
           'androidx/recyclerview/widget/LinearLayoutManager'),
          ('android/support/v7/widget/RecyclerView', 'androidx/recyclerview/widget/RecyclerView'),
          ('android/support/v4/view/BetterViewPager', 'androidx/viewpager/widget/BetterViewPager'),
          ('android/support/v4/view/PagerAdapter', 'androidx/viewpager/widget/PagerAdapter'),
          ('android/support/v4/view/ViewPager', 'androidx/viewpager/widget/ViewPager'),
          ('android/support/v4/view/accessibility/', 'androidx/core/view/accessibility/'),
          ('android/support/v4/app/NotificationCompat', 'androidx/core/app/NotificationCompat'),
          ('android/support/media/ExifInterface', 'androidx/exifinterface/media/ExifInterface')]
JETIFY_PAIRS = [(a.encode(), b.encode()) for a, b in JETIFY] + \
    [(a.replace('/', '.').encode(), b.replace('/', '.').encode()) for a, b in JETIFY]

# The parcelize compiler plugin on Maven Central is built for the embeddable compiler, whose
# IntelliJ classes live under org.jetbrains.kotlin.com.intellij; kotlin-maven-plugin runs the plain
# compiler, so a copy is written with those names put back.
UNSHADE_PAIRS = [(b'org/jetbrains/kotlin/com/intellij', b'com/intellij'),
                 (b'org.jetbrains.kotlin.com.intellij', b'com.intellij')]


def rewrite_class(data, pairs):
    """Replaces names in a class file's UTF-8 constants (the rest of the file stays as it is)."""
    out, count, pos = bytearray(data[:10]), int.from_bytes(data[8:10], 'big'), 10
    i = 1
    while i < count:
        tag = data[pos]
        if tag == 1:
            n = int.from_bytes(data[pos + 1:pos + 3], 'big')
            text = data[pos + 3:pos + 3 + n]
            for a, b in pairs:
                text = text.replace(a, b)
            out += bytes([1]) + len(text).to_bytes(2, 'big') + text
            pos += 3 + n
        else:
            size = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3,
                    17: 5, 18: 5, 19: 3, 20: 3}[tag]
            out += data[pos:pos + size]
            pos += size
            i += 1 if tag in (5, 6) else 0
        i += 1
    return bytes(out + data[pos:])


def unshade(src, dst):
    with zipfile.ZipFile(src) as zin, zipfile.ZipFile(dst, 'w', zipfile.ZIP_DEFLATED) as zout:
        for item in zin.infolist():
            data = zin.read(item)
            zout.writestr(item, rewrite_class(data, UNSHADE_PAIRS)
                          if item.filename.endswith('.class') else data)


def main():
    base, target, app_pkg, out_list = sys.argv[1:5]
    copy_sources(base, target, out_list)
    plugins = os.path.join(target, 'plugins')
    for jar in os.listdir(plugins) if os.path.isdir(plugins) else []:
        if jar.startswith('kotlin-parcelize-compiler') and jar.endswith('.jar'):
            unshade(os.path.join(plugins, jar), os.path.join(plugins, 'parcelize-compiler.jar'))

    main_aars = aar_list(target, 'main')
    test_only = [a for a in aar_list(target, 'test') if a not in main_aars]
    classes, test_classes = os.path.join(target, 'classes'), os.path.join(target, 'test-classes')
    dirs = {a: unpack_aar(target, a) for a in main_aars + test_only}
    for a in main_aars:
        unpack_classes(dirs[a], classes)
    os.makedirs(test_classes, exist_ok=True)
    for a in test_only:
        unpack_classes(dirs[a], test_classes)

    manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
    app_res = os.path.join(base, 'src', 'main', 'res')
    assets = os.path.join(base, 'src', 'main', 'assets')
    gen = os.path.join(target, 'generated-sources', 'r')
    apk = os.path.join(target, 'resources.ap_')
    stamp_file = os.path.join(target, 'aapt.stamp')
    stamp = stamp_of([manifest, app_res, assets, os.path.join(base, 'build', 'android.py')]) \
        + ' '.join(main_aars)
    if not (os.path.exists(stamp_file) and open(stamp_file).read() == stamp
            and os.path.exists(apk) and os.path.isdir(gen)):
        attrs = framework_attrs(target)
        macros = collect_macros(dirs[a] for a in main_aars)
        lib_res, dropped, packages = [], [], set()
        for a in main_aars:
            fixed, d = fix_res(dirs[a], attrs, macros)
            dropped += d
            if fixed:
                lib_res.append(fixed)
            pkg = manifest_package(dirs[a])
            if pkg:
                packages.add(pkg)
        ids_dir = os.path.join(target, 'aar-x', 'ids')
        collect_ids(lib_res, ids_dir)
        shutil.rmtree(gen, ignore_errors=True)
        os.makedirs(gen)
        cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-S', app_res]
        for r in [ids_dir] + lib_res:
            cmd += ['-S', r]
        # aapt takes one assets folder: the app's assets, then each AAR's (the app's win).
        merged = os.path.join(target, 'assets-merged')
        shutil.rmtree(merged, ignore_errors=True)
        for a in [assets] + [os.path.join(dirs[x], 'assets') for x in main_aars]:
            if os.path.isdir(a):
                shutil.copytree(a, merged, dirs_exist_ok=True)
        if os.path.isdir(merged):
            cmd += ['-A', merged]
        cmd += ['-I', FRAMEWORK, '-J', gen, '-F', apk]
        proc = subprocess.run(cmd, capture_output=True, text=True)
        if proc.returncode != 0:
            sys.stderr.write(proc.stdout + proc.stderr)
            sys.exit('android.py: aapt failed')
        r_java = os.path.join(gen, *app_pkg.split('.'), 'R.java')
        add_aliases(r_java, dropped)
        write_library_rs(r_java, gen, app_pkg, packages)
        open(stamp_file, 'w').write(stamp)

    cfg = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, 'test_config.properties'), 'w') as f:
        f.write(f'android_merged_manifest={os.path.abspath(manifest)}\n'
                f'android_resource_apk={os.path.abspath(apk)}\n'
                f'android_custom_package={app_pkg}\n')


if __name__ == '__main__':
    main()
