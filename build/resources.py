#!/usr/bin/env python3
"""The resource step of the Maven build (called by build/android.groovy in generate-sources).

Debian's aapt v1 links the app's res/ with every AAR's res/ against Debian's framework-res.apk (API 29)
and a small extension package holding the public android.R symbols of android-all (API 35) that API 29
lacks. The hand-kept R classes src/main/java/androidx/{fragment,navigation/common}/R.java keep their
numbers: aapt is asked for them through a public.xml (with the attr and anim type ids swapped, since aapt
v1 wants attr first), and the two type ids are swapped back in the linked table and compiled XML files.
R classes are written for the app and each library package; Robolectric finds the APK through
com/android/tools/test_config.properties.
Usage: resources.py PROJECT_DIR AAR_LIST_FILE ANDROID_ALL_JAR
"""
import os, re, shutil, struct, subprocess, sys, zipfile

FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
KEPT = ['androidx/fragment/R.java', 'androidx/navigation/common/R.java']
ANDROID_NS = 'http://schemas.android.com/apk/res/android'


def run(*cmd, **kw):
    r = subprocess.run(cmd, capture_output=True, text=True, **kw)
    if r.returncode != 0:
        sys.exit('failed: %s\n%s%s' % (' '.join(cmd), r.stdout[-5000:], r.stderr[-5000:]))
    return r.stdout


def write(path, text):
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)


# --- res/ folders rewritten into what aapt v1 reads ---------------------------------------------------

def copy_res(src, dst, macros):
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            out = os.path.join(dst, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(out), exist_ok=True)
            if not name.endswith('.xml'):
                shutil.copyfile(path, out)
                continue
            text = open(path, encoding='utf-8').read()
            if os.path.basename(root).startswith('values'):
                text = re.sub(r'<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*(/>|>[^<]*</id>)', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<attr [^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', '', m.group(0)), text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                              r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
            else:
                text = text.replace('"@id/', '"@+id/')
            for _ in range(3):
                text = re.sub(r'@macro/([\w.]+)', lambda m: macros[m.group(1)], text)
            write(out, text)


def find_macros(dirs):
    macros = {}
    for d in dirs:
        for root, _, files in os.walk(d):
            for name in files:
                if name.endswith('.xml') and os.path.basename(root).startswith('values'):
                    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>',
                                         open(os.path.join(root, name), encoding='utf-8').read()):
                        macros[m.group(1)] = m.group(2).strip()
    return macros


# --- the extension package: android.R symbols of android-all that API 29's framework-res lacks ---------

VALUES = {'attr': '<attr name="%s"/>', 'color': '<color name="%s">#ff000000</color>',
          'string': '<string name="%s"></string>', 'id': '<item type="id" name="%s"/>',
          'bool': '<bool name="%s">false</bool>', 'dimen': '<dimen name="%s">0dp</dimen>',
          'integer': '<integer name="%s">0</integer>', 'array': '<array name="%s"/>',
          'drawable': '<drawable name="%s">#00000000</drawable>', 'style': '<style name="%s"/>'}


def extension(work, android_all):
    apk = os.path.join(work, 'android-ext.apk')
    if os.path.exists(apk):
        return apk
    public = set()
    for line in run('aapt', 'dump', 'resources', FRAMEWORK).splitlines():
        m = re.match(r'\s+spec resource 0x\w+ android:([\w-]+)/(\S+): flags=0x4', line)
        if m:
            public.add((m.group(1), m.group(2).replace('.', '_')))
    names = [n for n in zipfile.ZipFile(android_all).namelist() if re.match(r'android/R\$\w+\.class$', n)]
    types = [n[len('android/R$'):-len('.class')] for n in names]
    values, publics = [], []
    for t in types:
        if t == 'styleable':
            continue
        out = run('javap', '-constants', '-cp', android_all, 'android.R$' + t)
        for name, value in re.findall(r'int (\w+) = (-?\d+);', out):
            if (t, name) in public or t not in VALUES:
                continue
            values.append(VALUES[t] % name)
            publics.append('<public type="%s" name="%s" id="0x%08x"/>' % (t, name, int(value)))
    res = os.path.join(work, 'android-ext')
    write(res + '/res/values/values.xml', '<resources>\n%s\n</resources>\n' % '\n'.join(values))
    write(res + '/res/values/public.xml', '<resources>\n%s\n</resources>\n' % '\n'.join(publics))
    write(res + '/AndroidManifest.xml', '<manifest xmlns:android="%s" package="android"/>\n' % ANDROID_NS)
    run('aapt', 'package', '-f', '-x', '-M', res + '/AndroidManifest.xml', '-S', res + '/res', '-F', apk)
    return apk


# --- swapping the type ids 0x01 and 0x03 of package 0x7f -----------------------------------------------

def swap_id(v):
    if v >> 16 in (0x7f01, 0x7f03):
        return v ^ 0x00020000
    return v


def swap_value(buf, at):
    """A Res_value at `at` (size, res0, dataType, data): references and attributes."""
    if buf[at + 3] in (0x01, 0x02, 0x07, 0x08):
        struct.pack_into('<I', buf, at + 4, swap_id(struct.unpack_from('<I', buf, at + 4)[0]))


def swap_u32(buf, at):
    struct.pack_into('<I', buf, at, swap_id(struct.unpack_from('<I', buf, at)[0]))


def swap_table(data):
    buf = bytearray(data)
    _, header, size = struct.unpack_from('<HHI', buf, 0)
    pos = header
    while pos < size:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0200 and struct.unpack_from('<I', buf, pos + 8)[0] == 0x7f:
            swap_package(buf, pos, chead, csize)
        pos += csize
    return bytes(buf)


def swap_package(buf, start, head, size):
    type_strings = start + struct.unpack_from('<I', buf, start + 268)[0]
    offsets = type_strings + struct.unpack_from('<H', buf, type_strings + 2)[0]
    first, third = struct.unpack_from('<I', buf, offsets)[0], struct.unpack_from('<I', buf, offsets + 8)[0]
    struct.pack_into('<I', buf, offsets, third)
    struct.pack_into('<I', buf, offsets + 8, first)
    pos = start + head
    while pos < start + size:
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype in (0x0201, 0x0202) and buf[pos + 8] in (1, 3):
            buf[pos + 8] ^= 2
        if ctype == 0x0201:
            count, entries = struct.unpack_from('<II', buf, pos + 12)
            for i in range(count):
                off = struct.unpack_from('<I', buf, pos + chead + 4 * i)[0]
                if off == 0xFFFFFFFF:
                    continue
                entry = pos + entries + off
                esize, flags = struct.unpack_from('<HH', buf, entry)
                if flags & 1:
                    swap_u32(buf, entry + 8)
                    for j in range(struct.unpack_from('<I', buf, entry + 12)[0]):
                        swap_u32(buf, entry + esize + 12 * j)
                        swap_value(buf, entry + esize + 12 * j + 4)
                else:
                    swap_value(buf, entry + esize)
        pos += csize


def swap_xml(data):
    buf = bytearray(data)
    pos = struct.unpack_from('<H', buf, 2)[0]
    while pos < len(buf):
        ctype, chead, csize = struct.unpack_from('<HHI', buf, pos)
        if ctype == 0x0180:
            for at in range(pos + chead, pos + csize, 4):
                swap_u32(buf, at)
        elif ctype == 0x0102:
            ext = pos + chead
            start, asize, count = struct.unpack_from('<HHH', buf, ext + 8)
            for i in range(count):
                swap_value(buf, ext + start + i * asize + 12)
        elif ctype == 0x0104:
            swap_value(buf, pos + chead + 4)
        pos += csize
    return bytes(buf)


def swap_apk(apk):
    tmp = apk + '.tmp'
    with zipfile.ZipFile(apk) as zin, zipfile.ZipFile(tmp, 'w') as zout:
        for info in zin.infolist():
            data = zin.read(info)
            if info.filename == 'resources.arsc':
                data = swap_table(data)
            elif info.filename.endswith('.xml') and data[:2] == b'\x03\x00':
                data = swap_xml(data)
            zout.writestr(info, data)
    os.replace(tmp, apk)


# --- R classes -------------------------------------------------------------------------------------------

def read_symbols(path):
    """R.txt lines -> {(type, name): (javaType, value)} in file order."""
    symbols = {}
    for line in open(path, encoding='utf-8'):
        parts = line.split(' ', 3)
        if len(parts) == 4:
            symbols[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return symbols


def write_r(gen, package, keys, symbols):
    by_type = {}
    for key in keys:
        if key in symbols:
            by_type.setdefault(key[0], []).append((key[1],) + symbols[key])
    lines = ['package %s;' % package, '', 'public final class R {']
    for t, fields in by_type.items():
        lines.append('    public static final class %s {' % t)
        for name, jtype, value in fields:
            lines.append('        public static final %s %s = %s;' % (jtype, name, value))
        lines.append('    }')
    lines.append('}')
    write(os.path.join(gen, package.replace('.', '/'), 'R.java'), '\n'.join(lines) + '\n')


def kept_fields(project):
    """{(type, name): value} of the hand-kept R classes (ints only)."""
    fields = {}
    for path in KEPT:
        text = open(os.path.join(project, 'src/main/java', path), encoding='utf-8').read()
        for cls, body in re.findall(r'class (\w+) \{(.*?)\n    \}', text, re.S):
            for name, value in re.findall(r'int (\w+) = (\d+);', body):
                fields[(cls, name)] = int(value)
    return fields


def main(project, aar_list, android_all):
    target = os.path.join(project, 'target')
    work = os.path.join(target, 'res-work')
    aars = [line.strip() for line in open(aar_list) if line.strip()]
    res_dirs = [os.path.join(project, 'src/main/res')] + [os.path.join(a, 'res') for a in aars]
    res_dirs = [d for d in res_dirs if os.path.isdir(d)]
    shutil.rmtree(os.path.join(work, 'res'), ignore_errors=True)
    macros = find_macros(res_dirs)
    copies = []
    for i, d in enumerate(res_dirs):
        copies.append(os.path.join(work, 'res', '%03d' % i))
        copy_res(d, copies[-1], macros)

    kept = kept_fields(project)
    pinned = os.path.join(work, 'pinned')
    publics = ['<public type="%s" name="%s" id="0x%08x"/>' % (t, n, swap_id(v))
               for (t, n), v in kept.items() if t != 'styleable']
    write(pinned + '/values/public.xml', '<resources>\n%s\n</resources>\n' % '\n'.join(publics))

    ext = extension(work, android_all)
    apk = os.path.join(target, 'resources.apk')
    symbols_dir = os.path.join(work, 'symbols')
    os.makedirs(symbols_dir, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '--no-version-vectors',
           '-M', os.path.join(project, 'src/main/AndroidManifest.xml'), '-I', FRAMEWORK, '-I', ext, '-S', pinned]
    for c in copies:
        cmd += ['-S', c]
    assets = os.path.join(project, 'src/main/assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    run(*(cmd + ['-J', symbols_dir, '--output-text-symbols', symbols_dir, '-F', apk]))
    swap_apk(apk)

    r_txt = os.path.join(symbols_dir, 'R.txt')
    text = re.sub(r'0x7f0[13]\w{4}', lambda m: '0x%08x' % swap_id(int(m.group(0), 16)),
                  open(r_txt, encoding='utf-8').read())
    write(r_txt, text)
    symbols = read_symbols(r_txt)
    for (t, n), v in kept.items():
        linked = symbols.get((t, n))
        if t != 'styleable' and (linked is None or int(linked[1], 16) != v):
            sys.exit('kept R field %s.%s = 0x%08x, linked as %s' % (t, n, v, linked))

    gen = os.path.join(target, 'generated-sources', 'r')
    shutil.rmtree(gen, ignore_errors=True)
    manifest = open(os.path.join(project, 'src/main/AndroidManifest.xml'), encoding='utf-8').read()
    app_package = re.search(r'package="([^"]+)"', manifest).group(1)
    write_r(gen, app_package, list(symbols), symbols)
    packages = {}
    for a in aars:
        if os.path.exists(os.path.join(a, 'R.txt')):
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(a, 'AndroidManifest.xml'), encoding='utf-8').read()).group(1)
            packages.setdefault(pkg, []).extend(read_symbols(os.path.join(a, 'R.txt')))
    kept_packages = [k[:-len('/R.java')].replace('/', '.') for k in KEPT]
    for pkg, keys in packages.items():
        if pkg not in kept_packages and pkg != app_package:
            write_r(gen, pkg, list(dict.fromkeys(keys)), symbols)

    write(os.path.join(target, 'test-classes/com/android/tools/test_config.properties'),
          'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
          % (os.path.join(project, 'src/main/AndroidManifest.xml'), apk, app_package))


if __name__ == '__main__':
    main(*sys.argv[1:4])
